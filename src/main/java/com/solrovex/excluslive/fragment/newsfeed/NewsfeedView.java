/*
 * Callbacks the newsfeed presenter drives: the current user, global counts, removal of a deleted
 * item, and subscription state across a user's items.
 */
package com.solrovex.excluslive.fragment.newsfeed;

import com.solrovex.core.view.BaseView;
import com.solrovex.excluslive.model.Global;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;

public interface NewsfeedView extends BaseView<Media> {
    void setUserData(User user);

    void updateGlobalData(Global globalData);

    void finishDeletingMedia(long mediaId);

    void onUpdateSubscribeStatus(long idolId, boolean b);
}
