/*
 * Callbacks the main presenter drives: show or stop the live stream, go to authentication, and
 * offer an update.
 */
package com.solrovex.excluslive.activity.main;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.solrovex.excluslive.model.ClientInfo;

public interface MainView extends MvpView {
    void showLiveStreamView();

    void stopCurrentLiveStream();

    void goToAuthAcitivity();

    void suggestUpdate(ClientInfo clientInfo);
}
