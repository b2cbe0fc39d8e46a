/*
 * Footer bar that switches the main activity between the news feed and explore screens, starts a
 * camera stream, and shows a badge with the home news count. Tapping the tab that is already
 * selected scrolls that screen to the top, and tapping the other tab shows its screen. The
 * presenter listens on the shared presenter bus and pushes Global data into updateGlobalData. The
 * selected tab is kept in isHomeSelected so it survives view recreation, and onViewCreated
 * reapplies it once the icons are bound.
 */
package com.solrovex.excluslive.fragment.main.footer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.solrovex.excluslive.model.Global;

public class HomeFooterFragment extends AppFragment<HomeFooterView, HomeFooterPresenter> implements
    HomeFooterView {

  @BindView(R.id.image_home)
  ImageView homeImageView;

  @BindView(R.id.image_explore)
  ImageView exploreImageView;

  @BindView(R.id.text_home_notification)
  TextView notificationTextView;

  /**
   * Source of truth for which tab is active; it starts on home and is updated even when the views
   * are not bound.
   */
  private boolean isHomeSelected = true;

  @Override
  protected int getLayoutRes() {
    return R.layout.footer_newsfeed;
  }

  @Override
  public HomeFooterPresenter createPresenter() {
    return new HomeFooterPresenter(EventBusFactory.getInstance().getPresenterBus());
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The views are recreated without their icon state, so the remembered selection is redrawn
    // here.
    setHomeSelected(isHomeSelected);
  }

  @OnClick(R.id.view_news_feed)
  public void onHomeClicked() {
    // A second tap on the active tab scrolls it to the top instead of reopening it.
    if(isHomeSelected){
      getMainActivity().scrollNewsFeedToTop();
    }else{
      getMainActivity().showNewsFeed();
    }

    setHomeSelected(true);
  }

  @OnClick(R.id.view_explore)
  public void onExploreClicked() {
    if(!isHomeSelected){
      getMainActivity().scrollExploreToTop();
    }else {
      getMainActivity().showExplore();
    }
    setHomeSelected(false);
  }

  @OnClick(R.id.btn_start_stream)
  public void onStartStreamClicked() {
    getMainActivity().startCameraStream();
  }

  @Override
  public void updateGlobalData(Global global) {
    // A count of 3 shows the badge with text "3"; a count of 0 or less hides it with GONE, so it
    // takes no layout space.
    if (global.getHomeNewsCount() > 0) {
      notificationTextView.setVisibility(View.VISIBLE);
      notificationTextView.setText(String.valueOf(global.getHomeNewsCount()));
    } else {
      notificationTextView.setVisibility(View.GONE);
    }
  }

  public void setHomeSelected(boolean homeSelected) {
    isHomeSelected = homeSelected;
    // Before the views are bound only the flag is stored; onViewCreated applies it later.
    if (homeImageView == null) return;
    if (isHomeSelected) {
      homeImageView.setImageResource(R.drawable.ic_home_selected);
      exploreImageView.setImageResource(R.drawable.ic_explore_normal);
    } else {
      homeImageView.setImageResource(R.drawable.ic_home_normal);
      exploreImageView.setImageResource(R.drawable.ic_explore_selected);
    }
  }
}
