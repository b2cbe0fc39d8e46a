/*
 * Wires UserLiveFragment's annotated fields and click handlers to views in the inflated layout,
 * and undoes that wiring in unbind. The constructor looks up each required view and assigns it to
 * the fragment. The thumbnail and avatar views also get debouncing listeners that call
 * onMediaClicked and onAvatarClicked. Those two views are kept so unbind can detach their
 * listeners.
 */
package com.solrovex.excluslive.fragment.userpopup.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.PremiumMask;

public class UserLiveFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private UserLiveFragment target;

  /**
   * Kept only so unbind can remove the thumbnail's click listener.
   */
  private View view2131231015;

  /**
   * Kept only so unbind can remove the avatar's click listener.
   */
  private View view2131230958;

  @UiThread
  public UserLiveFragment_ViewBinding(final UserLiveFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, so the
    // fragment fields are never left silently null after binding.
    target.captionTextView = Utils.findRequiredViewAsType(source, R.id.text_caption, "field 'captionTextView'", TextView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'nameTextView'", TextView.class);
    target.viewCountTextView = Utils.findRequiredViewAsType(source, R.id.text_view_count, "field 'viewCountTextView'", TextView.class);
    target.likeCountTextView = Utils.findRequiredViewAsType(source, R.id.text_like_count, "field 'likeCountTextView'", TextView.class);
    // One lookup serves both the field and the click method, so the error text names both.
    view = Utils.findRequiredView(source, R.id.image_thumbnail, "field 'thumbnailImageView' and method 'onMediaClicked'");
    target.thumbnailImageView = Utils.castView(view, R.id.image_thumbnail, "field 'thumbnailImageView'", ImageView.class);
    view2131231015 = view;
    // The debouncing listener drops a repeated click that arrives before the first has been
    // handled, so one tap cannot dismiss the dialog twice or post the event twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMediaClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_avatar, "field 'avatarImageView' and method 'onAvatarClicked'");
    target.avatarImageView = Utils.castView(view, R.id.image_avatar, "field 'avatarImageView'", ImageView.class);
    view2131230958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClicked();
      }
    });
    target.premiumMask = Utils.findRequiredViewAsType(source, R.id.view_premium_mask, "field 'premiumMask'", PremiumMask.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.view_player, "field 'playerView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLiveFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.captionTextView = null;
    target.nameTextView = null;
    target.viewCountTextView = null;
    target.likeCountTextView = null;
    target.thumbnailImageView = null;
    target.avatarImageView = null;
    target.premiumMask = null;
    target.playerView = null;

    // Listeners are detached so the views no longer call into the fragment after it is unbound.
    view2131231015.setOnClickListener(null);
    view2131231015 = null;
    view2131230958.setOnClickListener(null);
    view2131230958 = null;
  }
}
