/*
 * Connects LivePageFragment to its layout. The constructor finds each bound view in the source
 * view, stores it in the fragment's fields, and attaches click listeners for the seven click
 * handlers. Each clickable view is also kept in one of this class's own fields, so unbind can
 * remove its listener after the fragment's fields are cleared. unbind may run once; a second call
 * throws IllegalStateException.
 */
package com.solrovex.excluslive.fragment.camera.livepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class LivePageFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it stays set from construction until unbind and also serves as the
   * already-unbound flag.
   */
  private LivePageFragment target;

  /**
   * Each view field below keeps one clickable view so unbind can detach its listener.
   */
  private View view2131230797;

  private View view2131230774;

  private View view2131230773;

  private View view2131230807;

  private View view2131231393;

  private View view2131231428;

  private View view2131231435;

  @UiThread
  public LivePageFragment_ViewBinding(final LivePageFragment target, View source) {
    this.target = target;

    View view;
    target.livePageContent = Utils.findRequiredView(source, R.id.view_live_page, "field 'livePageContent'");
    view = Utils.findRequiredView(source, R.id.btn_settings, "field 'settingsButton' and method 'onSettingsClick'");
    target.settingsButton = view;
    view2131230797 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not start
    // the handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'closeButton' and method 'onCloseClick'");
    target.closeButton = view;
    view2131230774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    // findRequiredViewAsType also checks the view's type and throws when the id points to
    // something that is not a TextView.
    target.viewerCountLabel = Utils.findRequiredViewAsType(source, R.id.text_view_count, "field 'viewerCountLabel'", TextView.class);
    target.tokenCountLabel = Utils.findRequiredViewAsType(source, R.id.text_token_count, "field 'tokenCountLabel'", TextView.class);
    target.topFanCountLabel = Utils.findRequiredViewAsType(source, R.id.text_top_fan_count, "field 'topFanCountLabel'", TextView.class);
    target.subscriberCountLabel = Utils.findRequiredViewAsType(source, R.id.text_subscriber_count, "field 'subscriberCountLabel'", TextView.class);
    target.liveTimeLabel = Utils.findRequiredViewAsType(source, R.id.text_live_time, "field 'liveTimeLabel'", TextView.class);
    target.bottomToolbar = Utils.findRequiredView(source, R.id.view_live_bottom_toolbar, "field 'bottomToolbar'");
    view = Utils.findRequiredView(source, R.id.btn_chat, "field 'chatButton' and method 'onChatClick'");
    target.chatButton = view;
    view2131230773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChatClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_switch_camera, "field 'switchCameraButton' and method 'onSwitchCameraClick'");
    target.switchCameraButton = view;
    view2131230807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchCameraClick();
      }
    });
    target.liveChatContainer = Utils.findRequiredView(source, R.id.view_live_chat_container, "field 'liveChatContainer'");
    target.liveGiftContainer = Utils.findRequiredView(source, R.id.view_live_gift_container, "field 'liveGiftContainer'");
    target.topViewersView = Utils.findRequiredView(source, R.id.view_top_viewers, "field 'topViewersView'");
    // The three viewer slots are both fields and click targets; their handlers ask the host
    // activity for stats at click time.
    view = Utils.findRequiredView(source, R.id.view_first_viewer, "field 'firstViewerView' and method 'onFirstViewerClicked'");
    target.firstViewerView = view;
    view2131231393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFirstViewerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_second_viewer, "field 'secondViewerView' and method 'onSecondViewerClicked'");
    target.secondViewerView = view;
    view2131231428 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSecondViewerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_third_viewer, "field 'thirdViewerView' and method 'onThirdViewerClicked'");
    target.thirdViewerView = view;
    view2131231435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThirdViewerClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePageFragment target = this.target;
    // Because target is cleared below, a second unbind hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields releases the views; fragment code that touches them after
    // unbind would get null.
    target.livePageContent = null;
    target.settingsButton = null;
    target.closeButton = null;
    target.viewerCountLabel = null;
    target.tokenCountLabel = null;
    target.topFanCountLabel = null;
    target.subscriberCountLabel = null;
    target.liveTimeLabel = null;
    target.bottomToolbar = null;
    target.chatButton = null;
    target.switchCameraButton = null;
    target.liveChatContainer = null;
    target.liveGiftContainer = null;
    target.topViewersView = null;
    target.firstViewerView = null;
    target.secondViewerView = null;
    target.thirdViewerView = null;

    // Listeners are detached through this class's own references, because the fragment's fields
    // were already cleared above.
    view2131230797.setOnClickListener(null);
    view2131230797 = null;
    view2131230774.setOnClickListener(null);
    view2131230774 = null;
    view2131230773.setOnClickListener(null);
    view2131230773 = null;
    view2131230807.setOnClickListener(null);
    view2131230807 = null;
    view2131231393.setOnClickListener(null);
    view2131231393 = null;
    view2131231428.setOnClickListener(null);
    view2131231428 = null;
    view2131231435.setOnClickListener(null);
    view2131231435 = null;
  }
}
