/*
 * Declares the calls the presenter makes on the explore screen beyond the base list view: pause
 * and resume of the top video, reload on filter change, and subscribe-status updates.
 */
package com.solrovex.excluslive.fragment.explore;

import com.solrovex.core.view.BaseView;
import com.solrovex.excluslive.model.Media;

public interface ExploreView extends BaseView<Media> {

    void pauseTopMedia();

    void resumeTopMedia();

    void onFilterChanged();

    void onUpdateSubscribeStatus(long idolId, boolean isSubscribe);
}
