/*
 * Declares the callback the presenter uses, once the server answers, to leave the status screen.
 */
package com.solrovex.excluslive.fragment.webview.maintenance;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface MaintenanceView extends MvpView {

    void startAuthActivity();
}
