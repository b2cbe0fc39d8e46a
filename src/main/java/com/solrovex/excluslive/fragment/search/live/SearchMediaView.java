/*
 * Media list view contract for search results. It adds nothing to BaseView.
 */
package com.solrovex.excluslive.fragment.search.live;

import com.solrovex.core.view.BaseView;
import com.solrovex.excluslive.model.Media;

public interface SearchMediaView extends BaseView<Media> {
}
