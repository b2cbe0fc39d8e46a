/*
 * Connects LiveEndFragment's annotated fields to the views of the inflated layout and forwards
 * clicks on five of them to the fragment's handler methods. The constructor looks up each view by
 * id, casts it to the field's type and attaches the listeners. unbind clears the fields and
 * listeners again and may be called once.
 */
package com.solrovex.excluslive.fragment.camera.liveend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class LiveEndFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private LiveEndFragment target;

  /**
   * Holds the avatar view only so unbind can remove its listener. The four fields below do the
   * same for close, home, follow and subscribe.
   */
  private View view2131230958;

  private View view2131230774;

  private View view2131230783;

  private View view2131230779;

  private View view2131230806;

  @UiThread
  public LiveEndFragment_ViewBinding(final LiveEndFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, which needs both a field assignment and a listener.
    View view;
    // Throws if the id is missing from the layout or the view has the wrong type; the quoted text
    // names the field in that error.
    target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'backgroundImage'", ImageView.class);
    target.durationTextView = Utils.findRequiredViewAsType(source, R.id.text_duration, "field 'durationTextView'", TextView.class);
    target.captionTextView = Utils.findRequiredViewAsType(source, R.id.text_caption, "field 'captionTextView'", TextView.class);
    // The view is found once and then cast, because the same view backs both the avatarImage field
    // and the onAvatarClick handler.
    view = Utils.findRequiredView(source, R.id.image_avatar, "field 'avatarImage' and method 'onAvatarClick'");
    target.avatarImage = Utils.castView(view, R.id.image_avatar, "field 'avatarImage'", ImageView.class);
    view2131230958 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAvatarClick();
      }
    });
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'nameTextView'", TextView.class);
    target.viewCountTextView = Utils.findRequiredViewAsType(source, R.id.text_view_count, "field 'viewCountTextView'", TextView.class);
    target.followerCountTextView = Utils.findRequiredViewAsType(source, R.id.text_follower_count, "field 'followerCountTextView'", TextView.class);
    target.subscriberCountTextView = Utils.findRequiredViewAsType(source, R.id.text_subscriber_count, "field 'subscriberCountTextView'", TextView.class);
    target.tokenCountTextView = Utils.findRequiredViewAsType(source, R.id.text_token_count, "field 'tokenCountTextView'", TextView.class);
    // These containers are stored as plain View, so no cast is needed.
    target.followerView = Utils.findRequiredView(source, R.id.view_follower_container, "field 'followerView'");
    target.subscriberView = Utils.findRequiredView(source, R.id.view_subscriber_container, "field 'subscriberView'");
    target.campaignView = Utils.findRequiredView(source, R.id.view_campaign, "field 'campaignView'");
    target.campaignImageView = Utils.findRequiredViewAsType(source, R.id.image_campaign, "field 'campaignImageView'", ImageView.class);
    target.campaignTitleTextView = Utils.findRequiredViewAsType(source, R.id.text_campaign_title, "field 'campaignTitleTextView'", TextView.class);
    target.campaignDonatedTextView = Utils.findRequiredViewAsType(source, R.id.text_campaign_donated, "field 'campaignDonatedTextView'", TextView.class);
    // The four buttons are also plain View fields; only their click handlers matter.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'closeButton' and method 'onCloseClicked'");
    target.closeButton = view;
    view2131230774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_home, "field 'homeButton' and method 'onHomeClicked'");
    target.homeButton = view;
    view2131230783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'followButton' and method 'onFollowClicked'");
    target.followButton = view;
    view2131230779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_subscribe, "field 'subscribeButton' and method 'onSubscribeClicked'");
    target.subscribeButton = view;
    view2131230806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubscribeClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveEndFragment target = this.target;
    // A second unbind call fails here instead of dereferencing cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets LiveEndFragment.updateInfo detect unbound views through
    // backgroundImage.
    target.backgroundImage = null;
    target.durationTextView = null;
    target.captionTextView = null;
    target.avatarImage = null;
    target.nameTextView = null;
    target.viewCountTextView = null;
    target.followerCountTextView = null;
    target.subscriberCountTextView = null;
    target.tokenCountTextView = null;
    target.followerView = null;
    target.subscriberView = null;
    target.campaignView = null;
    target.campaignImageView = null;
    target.campaignTitleTextView = null;
    target.campaignDonatedTextView = null;
    target.closeButton = null;
    target.homeButton = null;
    target.followButton = null;
    target.subscribeButton = null;

    // Removing the listeners stops released views from calling back into the fragment.
    view2131230958.setOnClickListener(null);
    view2131230958 = null;
    view2131230774.setOnClickListener(null);
    view2131230774 = null;
    view2131230783.setOnClickListener(null);
    view2131230783 = null;
    view2131230779.setOnClickListener(null);
    view2131230779 = null;
    view2131230806.setOnClickListener(null);
    view2131230806 = null;
  }
}
