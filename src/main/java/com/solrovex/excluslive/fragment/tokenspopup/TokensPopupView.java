/*
 * Contract through which the token popup presenter hands loaded purchasable packs to its view.
 */
package com.solrovex.excluslive.fragment.tokenspopup;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.solrovex.excluslive.model.IapItem;

import java.util.List;

public interface TokensPopupView extends MvpView {
    void setData(List<IapItem> iapItems);
}
