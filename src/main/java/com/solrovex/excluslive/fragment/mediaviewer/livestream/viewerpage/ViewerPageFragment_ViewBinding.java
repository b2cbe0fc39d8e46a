/*
 * Binds views from an inflated viewer-page layout into fields of a ViewerPageFragment, and wires
 * eight click targets to the fragment's handler methods. The constructor looks up each view by id
 * through ButterKnife's Utils. Views that also get a click handler are stored twice: once in the
 * fragment field and once in a private field here. The private copies let unbind detach every
 * listener, including those on the user-info and token-count views, which have no fragment field.
 * Each instance is built once and unbound once; a second unbind throws.
 */
package com.solrovex.excluslive.fragment.mediaviewer.livestream.viewerpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class ViewerPageFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null marks the bindings as cleared.
   */
  private ViewerPageFragment target;

  /**
   * Each click view is kept so that unbind can remove its listener after the fragment's own fields
   * are nulled.
   */
  private View chatClickView;

  private View shareClickView;

  private View giftClickView;

  private View firstViewerClickView;

  private View secondViewerClickView;

  private View thirdViewerClickView;

  /**
   * For the user-info and token-count views, these fields are the only reference kept, because the
   * fragment stores no field for them.
   */
  private View userInfoClickView;

  private View tokenCountClickView;

  @UiThread
  public ViewerPageFragment_ViewBinding(final ViewerPageFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field in that error.
    target.viewerPageContent = Utils.findRequiredView(source, R.id.view_viewer_page, "field 'viewerPageContent'");
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'avatarImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'nameTextView'", TextView.class);
    target.viewerCountTextView = Utils.findRequiredViewAsType(source, R.id.text_viewer_count, "field 'viewerCountTextView'", TextView.class);
    target.tokenCountTextView = Utils.findRequiredViewAsType(source, R.id.text_token_count, "field 'tokenCountTextView'", TextView.class);
    target.bottomToolbar = Utils.findRequiredView(source, R.id.view_live_bottom_toolbar, "field 'bottomToolbar'");
    // One lookup serves both the field and the click handler, and the description names both for
    // the error message.
    View view = Utils.findRequiredView(source, R.id.btn_chat, "field 'chatButton' and method 'onChatClick'");
    target.chatButton = view;
    chatClickView = view;
    // The debouncing listener drops a click that arrives while a previous click is still being
    // handled, so a quick double tap calls onChatClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChatClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'shareButton' and method 'onShareClick'");
    target.shareButton = view;
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gift, "field 'giftButton' and method 'onGiftClick'");
    target.giftButton = view;
    giftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGiftClick();
      }
    });
    target.topViewersView = Utils.findRequiredView(source, R.id.view_top_viewers, "field 'topViewersView'");
    view = Utils.findRequiredView(source, R.id.view_first_viewer, "field 'firstViewerView' and method 'onFirstViewerClicked'");
    target.firstViewerView = view;
    firstViewerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFirstViewerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_second_viewer, "field 'secondViewerView' and method 'onSecondViewerClicked'");
    target.secondViewerView = view;
    secondViewerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSecondViewerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_third_viewer, "field 'thirdViewerView' and method 'onThirdViewerClicked'");
    target.thirdViewerView = view;
    thirdViewerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThirdViewerClicked();
      }
    });
    target.liveChatContainer = Utils.findRequiredView(source, R.id.view_live_chat_container, "field 'liveChatContainer'");
    target.itemSelectorContainer = Utils.findRequiredViewAsType(source, R.id.view_item_selector_container, "field 'itemSelectorContainer'", ViewGroup.class);
    target.liveGiftContainer = Utils.findRequiredViewAsType(source, R.id.view_live_gift_container, "field 'liveGiftContainer'", ViewGroup.class);
    // findRequiredViewAsType also casts the view, and fails if it is not an ImageButton.
    target.moreButton = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'moreButton'", ImageButton.class);
    target.likeHandler = Utils.findRequiredView(source, R.id.view_like_handler, "field 'likeHandler'");
    // This view is bound only for its click handler; the fragment keeps no field for it.
    view = Utils.findRequiredView(source, R.id.view_user_info, "method 'onUserInfoClicked'");
    userInfoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserInfoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_token_count, "method 'onTokenCountClicked'");
    tokenCountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTokenCountClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewerPageFragment target = this.target;
    // Guards against a second unbind, since target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field stops the fragment from keeping references to views after unbinding.
    target.viewerPageContent = null;
    target.avatarImageView = null;
    target.nameTextView = null;
    target.viewerCountTextView = null;
    target.tokenCountTextView = null;
    target.bottomToolbar = null;
    target.chatButton = null;
    target.shareButton = null;
    target.giftButton = null;
    target.topViewersView = null;
    target.firstViewerView = null;
    target.secondViewerView = null;
    target.thirdViewerView = null;
    target.liveChatContainer = null;
    target.itemSelectorContainer = null;
    target.liveGiftContainer = null;
    target.moreButton = null;
    target.likeHandler = null;

    // Each anonymous listener captures target, so it is removed before the reference is dropped.
    chatClickView.setOnClickListener(null);
    chatClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    giftClickView.setOnClickListener(null);
    giftClickView = null;
    firstViewerClickView.setOnClickListener(null);
    firstViewerClickView = null;
    secondViewerClickView.setOnClickListener(null);
    secondViewerClickView = null;
    thirdViewerClickView.setOnClickListener(null);
    thirdViewerClickView = null;
    userInfoClickView.setOnClickListener(null);
    userInfoClickView = null;
    tokenCountClickView.setOnClickListener(null);
    tokenCountClickView = null;
  }
}
