/*
 * Wires UserInfoFragment's annotated fields to views in the inflated layout and connects two click
 * targets, and unbind reverses this. The nine display views are looked up and assigned as fields.
 * The card layout and the report icon are looked up only to attach debouncing listeners that call
 * onLayoutUserPopupInfoClicked and onReportClicked, and they are kept so unbind can detach them.
 */
package com.solrovex.excluslive.fragment.userpopup.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class UserInfoFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses the null to reject a second call.
   */
  private UserInfoFragment target;

  /**
   * Holds the card layout view, which has no field in the fragment, only so its listener can be
   * removed.
   */
  private View view2131231069;

  /**
   * Holds the report icon view for the same reason.
   */
  private View view2131231008;

  @UiThread
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the type differs, so binding either sets
    // all fields or fails.
    target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'backgroundImageView'", ImageView.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'avatarImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'nameTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'descriptionTextView'", TextView.class);
    // ageContainer is bound as a plain View, since the fragment only changes its visibility.
    target.ageContainer = Utils.findRequiredView(source, R.id.view_age_container, "field 'ageContainer'");
    target.ageTextView = Utils.findRequiredViewAsType(source, R.id.text_age, "field 'ageTextView'", TextView.class);
    target.levelTextView = Utils.findRequiredViewAsType(source, R.id.text_level, "field 'levelTextView'", TextView.class);
    target.followerCountTextView = Utils.findRequiredViewAsType(source, R.id.text_follower_count, "field 'followerCountTextView'", TextView.class);
    target.photoCountTextView = Utils.findRequiredViewAsType(source, R.id.text_photo_count, "field 'photoCountTextView'", TextView.class);
    // Bound for its click only; the error text therefore names just the method.
    view = Utils.findRequiredView(source, R.id.layout_user_popup_info, "method 'onLayoutUserPopupInfoClicked'");
    view2131231069 = view;
    // The debouncing listener ignores a repeated click that comes before the first is handled, so
    // a double tap does not open the profile twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutUserPopupInfoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_report, "method 'onReportClicked'");
    view2131231008 = view;
    // Same debouncing guard, so a double tap opens only one report dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoFragment target = this.target;
    // Rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundImageView = null;
    target.avatarImageView = null;
    target.nameTextView = null;
    target.descriptionTextView = null;
    target.ageContainer = null;
    target.ageTextView = null;
    target.levelTextView = null;
    target.followerCountTextView = null;
    target.photoCountTextView = null;

    // Listeners are removed before the references are dropped, so these views stop calling into
    // the fragment.
    view2131231069.setOnClickListener(null);
    view2131231069 = null;
    view2131231008.setOnClickListener(null);
    view2131231008 = null;
  }
}
