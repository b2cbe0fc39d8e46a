/*
 * View contract for the gifters screen; it adds nothing to the shared user-list view.
 */
package com.solrovex.excluslive.fragment.gifters;

import com.solrovex.excluslive.fragment.common.UserListView;
import com.solrovex.excluslive.model.TopUser;

public interface GiftersView extends UserListView<TopUser> {

}
