/*
 * Butter Knife binding for AuthFragment. The constructor assigns the six annotated view fields and
 * attaches debounced click listeners. These listeners call joinWithFacebook, joinWithTwitter and
 * joinWithGoogle from the show-buttons, and onLoginButtonGoogleClicked from the Google SDK button.
 * The clicked views are kept in fields so unbind can detach their listeners after clearing the
 * fragment's references.
 */
package com.solrovex.excluslive.fragment.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.solrovex.excluslive.R;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.yqritc.scalablevideoview.ScalableVideoView;

public class AuthFragment_ViewBinding implements Unbinder {
  private AuthFragment target;

  /**
   * These four views are kept only so unbind can remove their click listeners.
   */
  private View googleLoginButtonView;

  private View facebookShowView;

  private View twitterShowView;

  private View googleShowView;

  @UiThread
  public AuthFragment_ViewBinding(final AuthFragment target, View source) {
    this.target = target;

    target.mLoginButtonFacebook = Utils.findRequiredViewAsType(source, R.id.loginButton_facebook, "field 'mLoginButtonFacebook'", LoginButton.class);
    View view;
    // The description names both the field and the method, so a missing view produces an error
    // naming both.
    view = Utils.findRequiredView(source, R.id.loginButton_google, "field 'mLoginButtonGoogle' and method 'onLoginButtonGoogleClicked'");
    // castView checks that the view found for loginButton_google is a SignInButton before
    // assigning the field.
    target.mLoginButtonGoogle = Utils.castView(view, R.id.loginButton_google, "field 'mLoginButtonGoogle'", SignInButton.class);
    googleLoginButtonView = view;
    // Butter Knife's debouncing listener ignores extra clicks that come right after one it has
    // already handled, so a fast double tap starts one sign-in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginButtonGoogleClicked();
      }
    });
    target.mLoginButtonTwitter = Utils.findRequiredViewAsType(source, R.id.loginButton_twitter, "field 'mLoginButtonTwitter'", TwitterLoginButton.class);
    target.loginScalableVideoView = Utils.findRequiredViewAsType(source, R.id.scalable_video_view_login, "field 'loginScalableVideoView'", ScalableVideoView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'loadingView'", FrameLayout.class);
    target.imgLoading = Utils.findRequiredViewAsType(source, R.id.image_loading, "field 'imgLoading'", ImageView.class);
    // The show-buttons are bound for their click handlers only; the fragment has no fields for
    // them.
    view = Utils.findRequiredView(source, R.id.loginButton_facebook_show, "method 'joinWithFacebook'");
    facebookShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.joinWithFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.loginButton_twitter_show, "method 'joinWithTwitter'");
    twitterShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.joinWithTwitter();
      }
    });
    view = Utils.findRequiredView(source, R.id.loginButton_google_show, "method 'joinWithGoogle'");
    googleShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.joinWithGoogle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthFragment target = this.target;
    // Unbinding a second time throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginButtonFacebook = null;
    target.mLoginButtonGoogle = null;
    target.mLoginButtonTwitter = null;
    target.loginScalableVideoView = null;
    target.loadingView = null;
    target.imgLoading = null;

    // Removing the listeners stops the views from calling into the fragment after unbind.
    googleLoginButtonView.setOnClickListener(null);
    googleLoginButtonView = null;
    facebookShowView.setOnClickListener(null);
    facebookShowView = null;
    twitterShowView.setOnClickListener(null);
    twitterShowView = null;
    googleShowView.setOnClickListener(null);
    googleShowView = null;
  }
}
