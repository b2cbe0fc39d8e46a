/*
 * Connects a SettingsFragment to the views of its inflated layout. The constructor looks up each
 * required view by id, stores seven of them in the fragment's fields, and attaches debounced click
 * listeners that forward taps to the fragment's handler methods. The eleven clickable views are
 * also kept in this object's own fields so that unbind can later detach their listeners.
 * Construction runs on the UI thread with the layout already inflated. unbind may run only once,
 * and after it the fragment's view fields are null.
 */
package com.solrovex.excluslive.fragment.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null here is how a second unbind call is detected.
   */
  private SettingsFragment target;

  /**
   * These three views are also stored on the fragment as image fields; the copies here exist so
   * unbind can remove their listeners.
   */
  private View twitterConnectView;
  private View facebookConnectView;
  private View googlePlusConnectView;
  /**
   * The remaining layouts are bound to methods only, not to fragment fields, so these references
   * are the only handle unbind has to reach them.
   */
  private View premiumFansLayout;
  private View receiveNotificationsLayout;
  private View mutedUsersLayout;
  private View bannedUsersLayout;
  private View feedbackLayout;
  private View privacyPolicyLayout;
  private View termOfServiceLayout;
  private View logOutLayout;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    // Reused for every lookup below; each block reassigns it before copying it into a field.
    View view;
    // If the id is absent from source, ButterKnife throws with this description in its message, so
    // a layout missing any of these views fails here at construction.
    view = Utils.findRequiredView(source, R.id.image_twitter_connect, "field 'imageTwitterConnect' and method 'onTwitterConnectClicked'");
    // castView checks that the found view is an ImageView, so a mismatched type in the layout
    // fails here rather than at first use.
    target.imageTwitterConnect = Utils.castView(view, R.id.image_twitter_connect, "field 'imageTwitterConnect'", ImageView.class);
    twitterConnectView = view;
    // The listener captures target, which is why unbind must remove it; the debouncing base class
    // filters rapid repeat taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTwitterConnectClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_facebook_connect, "field 'imageFacebookConnect' and method 'onFacebookConnectClicked'");
    target.imageFacebookConnect = Utils.castView(view, R.id.image_facebook_connect, "field 'imageFacebookConnect'", ImageView.class);
    facebookConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebookConnectClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_googleplus_connect, "field 'imageGooglePlusConnect' and method 'onGooglePlusConnectClicked'");
    target.imageGooglePlusConnect = Utils.castView(view, R.id.image_googleplus_connect, "field 'imageGooglePlusConnect'", ImageView.class);
    googlePlusConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGooglePlusConnectClicked();
      }
    });
    // The switches and count labels get no listeners here; taps are handled on their surrounding
    // layouts, which are bound further down.
    target.mSettingsReceiveNotifications = Utils.findRequiredViewAsType(source, R.id.switch_settings_receive_notifications, "field 'mSettingsReceiveNotifications'", Switch.class);
    target.mSettingsPremiumFans = Utils.findRequiredViewAsType(source, R.id.switch_settings_premium_fans, "field 'mSettingsPremiumFans'", Switch.class);
    target.textViewBannedUsersCount = Utils.findRequiredViewAsType(source, R.id.text_view_banned_users_count, "field 'textViewBannedUsersCount'", TextView.class);
    target.textViewMutedUsersCount = Utils.findRequiredViewAsType(source, R.id.text_view_muted_users_count, "field 'textViewMutedUsersCount'", TextView.class);
    // Only a method is bound to this layout, so the description names no field.
    view = Utils.findRequiredView(source, R.id.layout_settings_premium_fans, "method 'onPremiumFansLayoutClicked'");
    premiumFansLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPremiumFansLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_settings_receive_notifications, "method 'onReceiveNotificationClicked'");
    receiveNotificationsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReceiveNotificationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_settings_muted_users, "method 'onMutedUsersLayoutClicked'");
    mutedUsersLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMutedUsersLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_settings_banned_users, "method 'onBannedUsersLayoutClicked'");
    bannedUsersLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBannedUsersLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_settings_feedback, "method 'onFeedbackClicked'");
    feedbackLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeedbackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setting_privacy_policy, "method 'onPrivacyPolicyClicked'");
    privacyPolicyLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivacyPolicyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setting_term_of_service, "method 'onTermOfServiceClicked'");
    termOfServiceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTermOfServiceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_log_out, "method 'onLogOutClicked'");
    logOutLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogOutClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the fragment's own fields are nulled.
    SettingsFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these stops the fragment from holding views after its layout is torn down; code that
    // reads them after unbind sees null.
    target.imageTwitterConnect = null;
    target.imageFacebookConnect = null;
    target.imageGooglePlusConnect = null;
    target.mSettingsReceiveNotifications = null;
    target.mSettingsPremiumFans = null;
    target.textViewBannedUsersCount = null;
    target.textViewMutedUsersCount = null;

    // Removing each listener drops the anonymous class that captures the fragment; the stored view
    // reference is then released.
    twitterConnectView.setOnClickListener(null);
    twitterConnectView = null;
    facebookConnectView.setOnClickListener(null);
    facebookConnectView = null;
    googlePlusConnectView.setOnClickListener(null);
    googlePlusConnectView = null;
    premiumFansLayout.setOnClickListener(null);
    premiumFansLayout = null;
    receiveNotificationsLayout.setOnClickListener(null);
    receiveNotificationsLayout = null;
    mutedUsersLayout.setOnClickListener(null);
    mutedUsersLayout = null;
    bannedUsersLayout.setOnClickListener(null);
    bannedUsersLayout = null;
    feedbackLayout.setOnClickListener(null);
    feedbackLayout = null;
    privacyPolicyLayout.setOnClickListener(null);
    privacyPolicyLayout = null;
    termOfServiceLayout.setOnClickListener(null);
    termOfServiceLayout = null;
    logOutLayout.setOnClickListener(null);
    logOutLayout = null;
  }
}
