/*
 * Connects ProfileFragment's annotated fields and click handlers to views found in a given root
 * view. The constructor looks up each required view and assigns it to the fragment, then sets
 * debouncing click listeners on the upload and subscribe buttons that call onClickUploadMedia and
 * onSubscribe. The two button views are kept so unbind can detach their listeners, and unbind
 * clears every reference.
 */
package com.solrovex.excluslive.fragment.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * Held only so unbind can remove the upload button's listener; view2131230806 does the same for
   * the subscribe button.
   */
  private View view2131230808;

  private View view2131230806;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
    target.uploadViewContainer = Utils.findRequiredViewAsType(source, R.id.view_upload_media_container, "field 'uploadViewContainer'", ViewGroup.class);
    target.subscribeViewContainer = Utils.findRequiredViewAsType(source, R.id.view_subscriber_container, "field 'subscribeViewContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_upload, "method 'onClickUploadMedia'");
    view2131230808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUploadMedia();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_subscribe, "method 'onSubscribe'");
    view2131230806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubscribe();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.uploadViewContainer = null;
    target.subscribeViewContainer = null;

    view2131230808.setOnClickListener(null);
    view2131230808 = null;
    view2131230806.setOnClickListener(null);
    view2131230806 = null;
  }
}
