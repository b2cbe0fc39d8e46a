/*
 * A view contract with no methods, for screens needing no callbacks.
 */
package com.solrovex.excluslive.fragment.common;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public class EmptyView implements MvpView {
}
