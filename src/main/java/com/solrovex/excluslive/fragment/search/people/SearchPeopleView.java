/*
 * View contract for people search, adding nothing to UserListView.
 */
package com.solrovex.excluslive.fragment.search.people;

import com.solrovex.excluslive.fragment.common.UserListView;
import com.solrovex.excluslive.model.User;

public interface SearchPeopleView extends UserListView<User>{
}
