/*
 * Wires the fragment's TabLayout and ViewPager from the inflated root view at construction and
 * nulls both on unbind. Both views are required, so the layout must contain tab_layout and
 * view_pager.
 */
package com.solrovex.excluslive.fragment.uploadmedia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class UploadMediaFragment_ViewBinding implements Unbinder {
  private UploadMediaFragment target;

  @UiThread
  public UploadMediaFragment_ViewBinding(UploadMediaFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    // Each lookup also checks the view's type; a view with that id but another class fails here.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadMediaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // From here on this binding is spent: both fields are released below and any further unbind
    // throws.
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
