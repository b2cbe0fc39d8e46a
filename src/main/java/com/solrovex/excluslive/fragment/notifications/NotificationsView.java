/*
 * View contract for the notifications screen, with no methods of its own.
 */
package com.solrovex.excluslive.fragment.notifications;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface NotificationsView extends MvpView {
}
