/*
 * Butter Knife binding for StartPageFragment. The constructor finds each required view in the
 * source tree, fills the fragment's bound fields, and routes button clicks and the premium
 * switch's checked changes to fragment methods. unbind reverses this: it clears the fields,
 * removes every listener and drops the target, so a second call throws.
 */
package com.solrovex.excluslive.fragment.camera.startpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class StartPageFragment_ViewBinding implements Unbinder {
  private StartPageFragment target;

  /**
   * Kept only so unbind can remove the listeners; the settings button has a listener but no field
   * on the fragment.
   */
  private View startStreamView;
  private View closeView;
  private View premiumSwitchView;
  private View facebookSharingView;
  private View twitterSharingView;
  private View settingsView;

  @UiThread
  public StartPageFragment_ViewBinding(final StartPageFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong type; the quoted description goes into
    // that error message.
    target.captionEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_caption, "field 'captionEditText'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.btn_start_stream, "field 'startButton' and method 'onStartStreamClicked'");
    target.startButton = view;
    startStreamView = view;
    // Butter Knife's debouncing listener ignores another click that arrives before the pending one
    // is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onStartStreamClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'closeButton' and method 'onCloseClick'");
    target.closeButton = view;
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_premium, "field 'premiumSwitch' and method 'onPremiumSwitchChanged'");
    // The switch is looked up once and cast, because the same view backs both the field and the
    // listener.
    target.premiumSwitch = Utils.castView(view, R.id.switch_premium, "field 'premiumSwitch'", Switch.class);
    premiumSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onPremiumSwitchChanged();
      }
    });
    target.facebookSharingActiveImageView = Utils.findRequiredViewAsType(source, R.id.image_facebook_sharing_active, "field 'facebookSharingActiveImageView'", ImageView.class);
    target.twitterSharingActiveImageView = Utils.findRequiredViewAsType(source, R.id.image_twitter_sharing_active, "field 'twitterSharingActiveImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.image_facebook_sharing, "field 'facebookSharingImageView' and method 'onImageFacebookSharingClicked'");
    target.facebookSharingImageView = Utils.castView(view, R.id.image_facebook_sharing, "field 'facebookSharingImageView'", ImageView.class);
    facebookSharingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onImageFacebookSharingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_twitter_sharing, "field 'twitterSharingImageView' and method 'onImageTwitterSharingClicked'");
    target.twitterSharingImageView = Utils.castView(view, R.id.image_twitter_sharing, "field 'twitterSharingImageView'", ImageView.class);
    twitterSharingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onImageTwitterSharingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_settings, "method 'onSettingsClick'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StartPageFragment target = this.target;
    // Guards against a second unbind after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.captionEditText = null;
    target.startButton = null;
    target.closeButton = null;
    target.premiumSwitch = null;
    target.facebookSharingActiveImageView = null;
    target.twitterSharingActiveImageView = null;
    target.facebookSharingImageView = null;
    target.twitterSharingImageView = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listener classes.
    startStreamView.setOnClickListener(null);
    startStreamView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    ((CompoundButton) premiumSwitchView).setOnCheckedChangeListener(null);
    premiumSwitchView = null;
    facebookSharingView.setOnClickListener(null);
    facebookSharingView = null;
    twitterSharingView.setOnClickListener(null);
    twitterSharingView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
  }
}
