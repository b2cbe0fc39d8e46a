/*
 * Callbacks through which the presenter pushes banned and muted counts, the loaded user and live
 * stream stats into the settings screen.
 */
package com.solrovex.excluslive.fragment.camera.setting;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.model.live.StreamStats;

public interface LiveSettingView extends MvpView {
    void showBannedCount(long bannedCount);
    void showMutedCount(long mutedCount);

    void setUser(User user);
    void updateStreamStats(StreamStats streamStats);
}
