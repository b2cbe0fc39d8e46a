/*
 * View contract for the fan list, adding nothing to the shared user list contract.
 */
package com.solrovex.excluslive.fragment.fans;

import com.solrovex.excluslive.fragment.common.UserListView;
import com.solrovex.excluslive.model.Fan;

public interface FansView extends UserListView<Fan> {}
