/*
 * Contract through which the presenter hands Global data to the footer.
 */
package com.solrovex.excluslive.fragment.main.footer;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.solrovex.excluslive.model.Global;

public interface HomeFooterView extends MvpView {
  void updateGlobalData(Global globalData);
}
