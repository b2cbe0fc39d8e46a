/*
 * Connects MenuFragment's annotated fields and click methods to the views of a layout. The
 * constructor looks up each view by id in source and assigns it to the matching field of the
 * fragment. For each clickable view it installs a listener that forwards to the fragment's handler
 * and keeps that view in a field of its own. unbind reverses all of this by clearing the
 * fragment's view fields and removing every listener, and it may run only once per binding.
 */
package com.solrovex.excluslive.fragment.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class MenuFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  private MenuFragment target;

  /**
   * Each of these fields holds one view whose click listener the constructor set; it is kept only
   * so unbind can remove that listener.
   */
  private View view2131230776;

  private View view2131230793;

  private View view2131231441;

  private View view2131231111;

  private View view2131231110;

  private View view2131231106;

  private View view2131231103;

  private View view2131231102;

  private View view2131231099;

  private View view2131231101;

  private View view2131231107;

  private View view2131231109;

  @UiThread
  public MenuFragment_ViewBinding(final MenuFragment target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; its value is copied into a dedicated field before
    // the next lookup replaces it.
    View view;
    // The AsType variant also casts, so a view of the wrong class fails at bind time.
    target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'backgroundImageView'", ImageView.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'avatarImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'nameTextView'", TextView.class);
    target.levelTextView = Utils.findRequiredViewAsType(source, R.id.text_level, "field 'levelTextView'", TextView.class);
    target.trophiesTextView = Utils.findRequiredViewAsType(source, R.id.text_menu_trophies, "field 'trophiesTextView'", TextView.class);
    target.tokenCountTextView = Utils.findRequiredViewAsType(source, R.id.text_menu_token, "field 'tokenCountTextView'", TextView.class);
    target.rubiesCountTextView = Utils.findRequiredViewAsType(source, R.id.text_menu_rubies, "field 'rubiesCountTextView'", TextView.class);
    target.menuLevelTextView = Utils.findRequiredViewAsType(source, R.id.text_menu_level, "field 'menuLevelTextView'", TextView.class);
    target.levelInfoTextView = Utils.findRequiredViewAsType(source, R.id.text_menu_level_info, "field 'levelInfoTextView'", TextView.class);
    target.avatarQRCodeImageView = Utils.findRequiredViewAsType(source, R.id.image_view_avatar, "field 'avatarQRCodeImageView'", ImageView.class);
    target.qrCodeImageView = Utils.findRequiredViewAsType(source, R.id.image_view_qr_code, "field 'qrCodeImageView'", ImageView.class);
    target.qrCodeLayout = Utils.findRequiredViewAsType(source, R.id.layout_qr_code, "field 'qrCodeLayout'", LinearLayout.class);
    // These three fields are declared as plain View, so no cast is needed.
    target.progressBackgroundView = Utils.findRequiredView(source, R.id.view_progress_background, "field 'progressBackgroundView'");
    target.progressView = Utils.findRequiredView(source, R.id.view_progress, "field 'progressView'");
    target.userInfoContent = Utils.findRequiredView(source, R.id.view_user_info_content, "field 'userInfoContent'");
    // For method bindings the description names the handler, which is what the error reports if
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onDoneClicked'");
    view2131230776 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the first one has been
    // handled, so a double tap cannot trigger two navigations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures target, so the view keeps the fragment reachable until
        // unbind removes the listener.
        target.onDoneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qr_code, "method 'qrCodeClicked'");
    view2131230793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.qrCodeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_user_info, "method 'onUserInfoClick'");
    view2131231441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_trophies, "method 'onTrophiesClick'");
    view2131231111 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTrophiesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_tokens, "method 'onTokenClick'");
    view2131231110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTokenClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_rubies, "method 'onRubiesClick'");
    view2131231106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRubiesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_level, "method 'onLevelClick'");
    view2131231103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLevelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_leaderboard, "method 'onLeaderboardClick'");
    view2131231102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeaderboardClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_fan_leaderboard, "method 'onFanLeaderboardClick'");
    view2131231099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFanLeaderboardClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_followings, "method 'onFollowingsClick'");
    view2131231101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_settings, "method 'onSettingsClick'");
    view2131231107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_supscriptions, "method 'onSubscriptionClick'");
    view2131231109 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubscriptionClick();
      }
    });
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared first, so a second call finds null and throws
    // instead of clearing again.
    MenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields means the fragment no longer holds these views once
    // unbound.
    target.backgroundImageView = null;
    target.avatarImageView = null;
    target.nameTextView = null;
    target.levelTextView = null;
    target.trophiesTextView = null;
    target.tokenCountTextView = null;
    target.rubiesCountTextView = null;
    target.menuLevelTextView = null;
    target.levelInfoTextView = null;
    target.avatarQRCodeImageView = null;
    target.qrCodeImageView = null;
    target.qrCodeLayout = null;
    target.progressBackgroundView = null;
    target.progressView = null;
    target.userInfoContent = null;

    // Removing each listener breaks the link from view to fragment that the anonymous listener
    // holds; the field is then nulled too.
    view2131230776.setOnClickListener(null);
    view2131230776 = null;
    view2131230793.setOnClickListener(null);
    view2131230793 = null;
    view2131231441.setOnClickListener(null);
    view2131231441 = null;
    view2131231111.setOnClickListener(null);
    view2131231111 = null;
    view2131231110.setOnClickListener(null);
    view2131231110 = null;
    view2131231106.setOnClickListener(null);
    view2131231106 = null;
    view2131231103.setOnClickListener(null);
    view2131231103 = null;
    view2131231102.setOnClickListener(null);
    view2131231102 = null;
    view2131231099.setOnClickListener(null);
    view2131231099 = null;
    view2131231101.setOnClickListener(null);
    view2131231101 = null;
    view2131231107.setOnClickListener(null);
    view2131231107 = null;
    view2131231109.setOnClickListener(null);
    view2131231109 = null;
  }
}
