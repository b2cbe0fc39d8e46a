/*
 * Callbacks that LiveChatPresenter uses to push chat lines, likes, balance and the profile into
 * the screen.
 */
package com.solrovex.excluslive.fragment.camera.livechat;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.model.live.LiveChatLine;

public interface LiveChatView extends MvpView {

    void addMessage(LiveChatLine line);

    void addLike();

    void updateBalance(int balance);

    void setData(User data);
}
