/*
 * User-list view that is also told when a media share succeeds.
 */
package com.solrovex.excluslive.fragment.sharemedia;

import com.solrovex.excluslive.fragment.common.UserListView;
import com.solrovex.excluslive.model.User;

public interface ShareMediaView extends UserListView<User> {

    void onShareMediaSuccess();

}
