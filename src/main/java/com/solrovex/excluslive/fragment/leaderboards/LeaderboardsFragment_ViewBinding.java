/*
 * Links LeaderboardsFragment's viewPager and tabLayout fields to the views with ids view_pager and
 * tab_layout in the given view, and clears both links on unbind.
 */
package com.solrovex.excluslive.fragment.leaderboards;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class LeaderboardsFragment_ViewBinding implements Unbinder {
  private LeaderboardsFragment target;

  @UiThread
  public LeaderboardsFragment_ViewBinding(LeaderboardsFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has the wrong type, so a layout lacking
    // either view fails here.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaderboardsFragment target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
