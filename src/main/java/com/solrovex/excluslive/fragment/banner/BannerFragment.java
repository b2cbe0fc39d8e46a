/*
 * Shows banners in a pull-to-refresh recycler list by giving BaseRecyclerFragment its
 * banner-specific parts. Those parts are a BannerPresenter on the shared presenter event bus, a
 * BannerAdapter built on the host activity, and the fragment_banner layout.
 */
package com.solrovex.excluslive.fragment.banner;

import android.os.Bundle;
import android.view.View;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.core.fragment.BaseRecyclerFragment;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.model.Banner;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class BannerFragment
  extends BaseRecyclerFragment<Banner, PtrFrameLayout, BannerView, BannerPresenter>
  implements BannerView {

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public BannerPresenter createPresenter() {
    return new BannerPresenter(EventBusFactory.getInstance().getPresenterBus());
  }

  @Override
  protected BaseListAdapter<Banner> createAdapter() {
    return new BannerAdapter(getActivity());
  }

  @Override
  protected String getErrorMessage(Throwable error, boolean isLoadMore) {
    // Load errors give an empty message, both on a first load and on a load-more failure.
    return "";
  }

  @Override
  public int getLayoutRes() {
    return R.layout.fragment_banner;
  }
}
