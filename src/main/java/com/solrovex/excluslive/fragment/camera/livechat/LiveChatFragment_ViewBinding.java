/*
 * Connects LiveChatFragment's bound fields and its send-button click to views in the inflated
 * layout, and clears them again on unbind. Each lookup is required, so a missing or wrongly typed
 * view fails at bind time instead of showing up later as a null field.
 */
package com.solrovex.excluslive.fragment.camera.livechat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class LiveChatFragment_ViewBinding implements Unbinder {
  private LiveChatFragment target;

  /**
   * The send button, held so unbind can detach its click listener.
   */
  private View view2131230796;

  @UiThread
  public LiveChatFragment_ViewBinding(final LiveChatFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_live_chat, "field 'recyclerView'", RecyclerView.class);
    target.liveLikeLayout = Utils.findRequiredViewAsType(source, R.id.view_like, "field 'liveLikeLayout'", LiveLikeLayout.class);
    target.bottomToolbar = Utils.findRequiredView(source, R.id.view_chat_bottom_toolbar, "field 'bottomToolbar'");
    target.broadcastButton = Utils.findRequiredViewAsType(source, R.id.btn_broadcast, "field 'broadcastButton'", ToggleButton.class);
    target.messageEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_message, "field 'messageEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'sendButton' and method 'onSendClicked'");
    target.sendButton = view;
    view2131230796 = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // quick double tap calls onSendClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveChatFragment target = this.target;
    // The target is cleared first, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.liveLikeLayout = null;
    target.bottomToolbar = null;
    target.broadcastButton = null;
    target.messageEditText = null;
    target.sendButton = null;

    // Removing the listener drops the reference from the button back to the fragment.
    view2131230796.setOnClickListener(null);
    view2131230796 = null;
  }
}
