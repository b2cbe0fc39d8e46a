/*
 * View contract adding a callback the presenter uses to reload the list after a change.
 */
package com.solrovex.excluslive.fragment.bannedusers;

import com.solrovex.core.view.BaseView;
import com.solrovex.excluslive.model.BannedViewer;

public interface BannedUsersView extends BaseView<BannedViewer> {
    void reshowView();
}
