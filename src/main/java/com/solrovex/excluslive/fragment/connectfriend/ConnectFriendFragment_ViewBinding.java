/*
 * Connects the fragment's three connect buttons to its click handlers and detaches them again. The
 * constructor looks up each button by id and attaches a debouncing listener that calls the
 * matching fragment method. unbind removes those listeners, drops every reference, and throws if
 * it is called a second time.
 */
package com.solrovex.excluslive.fragment.connectfriend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class ConnectFriendFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, where a null value marks the bindings as already released.
   */
  private ConnectFriendFragment target;

  /**
   * Kept so that unbind can remove the listener from each button.
   */
  private View viewConnectViaFacebook;
  private View viewConnectViaTwitter;
  private View viewConnectViaGooglePlus;

  @UiThread
  public ConnectFriendFragment_ViewBinding(final ConnectFriendFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source; the text describes the missing binding in that
    // error.
    view = Utils.findRequiredView(source, R.id.connect_via_facebook, "method 'onClickConnectViaFacebook'");
    viewConnectViaFacebook = view;
    // The debouncing listener suppresses rapid repeated clicks, so a double tap does not start the
    // login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConnectViaFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_via_twitter, "method 'onClickConnectViaTwitter'");
    viewConnectViaTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConnectViaTwitter();
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_via_google_plus, "method 'onClickConnectViaGoogle'");
    viewConnectViaGooglePlus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConnectViaGoogle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectFriendFragment target = this.target;
    // A second unbind call fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewConnectViaFacebook.setOnClickListener(null);
    viewConnectViaFacebook = null;
    viewConnectViaTwitter.setOnClickListener(null);
    viewConnectViaTwitter = null;
    viewConnectViaGooglePlus.setOnClickListener(null);
    viewConnectViaGooglePlus = null;
  }
}
