/*
 * Gives BaseRecyclerPresenter the service it uses to load banners. Each presenter creates one
 * BannerService in its constructor, and getService returns that same instance every time.
 */
package com.solrovex.excluslive.fragment.banner;

import android.util.Log;

import com.solrovex.core.presenter.BaseRecyclerPresenter;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.model.Banner;
import com.solrovex.excluslive.service.BannerService;

import org.greenrobot.eventbus.EventBus;

public class BannerPresenter extends BaseRecyclerPresenter<Banner, BannerView> {

  private static final String TAG = "BannerPresenter";
  private BannerService bannerService;

  public BannerPresenter(EventBus presenterBus) {
    super(presenterBus);
    Log.d(TAG, "constructor " + this.toString());
    bannerService = new BannerService();
  }

  @Override
  protected BaseListService getService() {
    return bannerService;
  }
}
