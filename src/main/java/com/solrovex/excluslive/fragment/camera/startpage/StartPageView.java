/*
 * Callbacks through which the presenter hands loaded tags and the current user back to the screen.
 */
package com.solrovex.excluslive.fragment.camera.startpage;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.solrovex.excluslive.model.Tag;
import com.solrovex.excluslive.model.User;

import java.util.List;

public interface StartPageView extends MvpView {
    void showTags(List<Tag> tags);
    void setUser(User user);
}
