/*
 * Calls the presenter makes on the tokens screen to pass the user record and request balance or
 * promotion refreshes.
 */
package com.solrovex.excluslive.fragment.tokens;

import com.solrovex.core.view.BaseView;
import com.solrovex.excluslive.model.IapItem;
import com.solrovex.excluslive.model.User;

public interface TokensView extends BaseView<IapItem> {
    void setData(User model);
    void showDataUser();
    void updateCurrentUserData();
    void updateCurrentPromotion();
}
