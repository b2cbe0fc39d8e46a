/*
 * Binds the popup fragment's pager and three buttons from its view and routes button clicks to the
 * fragment's click handlers. The constructor looks up each view by id, casts it into the
 * fragment's field and attaches a debouncing listener; unbind reverses this, and may run only once
 * per binding.
 */
package com.solrovex.excluslive.fragment.userpopup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class UserPopupFragment_ViewBinding implements Unbinder {
  private UserPopupFragment target;

  /**
   * The button views are kept so unbind can remove their listeners after the fragment fields are
   * cleared.
   */
  private View followButtonView;

  private View messageButtonView;

  private View subscribeButtonView;

  @UiThread
  public UserPopupFragment_ViewBinding(final UserPopupFragment target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // A missing view makes findRequiredView throw, with the given text naming the field and
    // method.
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'followButton' and method 'onFollowClicked'");
    target.followButton = Utils.castView(view, R.id.btn_follow, "field 'followButton'", Button.class);
    followButtonView = view;
    // Butter Knife's debouncing listener ignores clicks that follow too closely on an earlier one,
    // so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFollowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_message, "field 'messageButton' and method 'onMessageClicked'");
    target.messageButton = Utils.castView(view, R.id.btn_message, "field 'messageButton'", Button.class);
    messageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMessageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_subscribe, "field 'subscribeButton' and method 'onSubscribeClicked'");
    target.subscribeButton = Utils.castView(view, R.id.btn_subscribe, "field 'subscribeButton'", Button.class);
    subscribeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubscribeClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPopupFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.followButton = null;
    target.messageButton = null;
    target.subscribeButton = null;

    // Removing the listeners leaves the views without a reference to this binding or the fragment.
    followButtonView.setOnClickListener(null);
    followButtonView = null;
    messageButtonView.setOnClickListener(null);
    messageButtonView = null;
    subscribeButtonView.setOnClickListener(null);
    subscribeButtonView = null;
  }
}
