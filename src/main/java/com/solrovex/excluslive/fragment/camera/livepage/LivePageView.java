/*
 * Empty MVP view contract for the live page, adding nothing to MvpView.
 */
package com.solrovex.excluslive.fragment.camera.livepage;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface LivePageView extends MvpView{

}
