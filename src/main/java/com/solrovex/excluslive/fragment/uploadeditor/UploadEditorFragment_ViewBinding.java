/*
 * Binds UploadEditorFragment's view fields to the views with matching ids inside the source view,
 * and routes clicks on the three share buttons to the fragment's handlers through debounced
 * listeners. Each share view is kept in a field so unbind can detach its listener later. unbind
 * nulls the fragment's fields and listeners, and a second call throws IllegalStateException
 * because target is already cleared.
 */
package com.solrovex.excluslive.fragment.uploadeditor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class UploadEditorFragment_ViewBinding implements Unbinder {
  private UploadEditorFragment target;

  private View shareFacebookView;
  private View shareTwitterView;
  private View shareGoogleView;

  @UiThread
  public UploadEditorFragment_ViewBinding(final UploadEditorFragment target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is absent or has
    // the wrong type.
    target.mainImage = Utils.findRequiredViewAsType(source, R.id.main_image, "field 'mainImage'", ImageView.class);
    target.premiumSwitch = Utils.findRequiredViewAsType(source, R.id.switch_premium, "field 'premiumSwitch'", Switch.class);
    target.captionEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_caption, "field 'captionEditText'", EditText.class);

    // Looked up as a plain View first, because the same view serves as both the icon field and the
    // click source.
    View facebookView = Utils.findRequiredView(source, R.id.btn_share_facebook, "field 'shareFacebookButton' and method 'onClickButtonShareFacebook'");
    target.shareFacebookButton = Utils.castView(facebookView, R.id.btn_share_facebook, "field 'shareFacebookButton'", ImageView.class);
    shareFacebookView = facebookView;
    // DebouncingOnClickListener ignores a rapid repeat tap, so one tap flips the share flag only
    // once.
    facebookView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickButtonShareFacebook();
      }
    });
    View twitterView = Utils.findRequiredView(source, R.id.btn_share_twitter, "field 'shareTwitterButton' and method 'onClickButtonShareTwitter'");
    target.shareTwitterButton = Utils.castView(twitterView, R.id.btn_share_twitter, "field 'shareTwitterButton'", ImageView.class);
    shareTwitterView = twitterView;
    twitterView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickButtonShareTwitter();
      }
    });
    View googleView = Utils.findRequiredView(source, R.id.btn_share_google, "field 'shareGoogleButton' and method 'onClickButtonShareGoogle'");
    target.shareGoogleButton = Utils.castView(googleView, R.id.btn_share_google, "field 'shareGoogleButton'", ImageView.class);
    shareGoogleView = googleView;
    googleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickButtonShareGoogle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadEditorFragment target = this.target;
    // Guards against a double unbind, using the cleared target as the marker.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind fails at the guard above.
    this.target = null;

    target.mainImage = null;
    target.premiumSwitch = null;
    target.captionEditText = null;
    target.shareFacebookButton = null;
    target.shareTwitterButton = null;
    target.shareGoogleButton = null;

    // Detaching the listeners drops the views' references to the fragment through the click
    // callbacks.
    shareFacebookView.setOnClickListener(null);
    shareFacebookView = null;
    shareTwitterView.setOnClickListener(null);
    shareTwitterView = null;
    shareGoogleView.setOnClickListener(null);
    shareGoogleView = null;
  }
}
