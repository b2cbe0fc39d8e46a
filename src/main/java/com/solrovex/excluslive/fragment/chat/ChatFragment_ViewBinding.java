/*
 * Binds ChatFragment's annotated fields to the views in its layout and connects the gift and send
 * buttons to onGiftClicked and onSendClicked. The constructor looks up each view by id and fails
 * if a required view is missing or has the wrong type. It also keeps both button views so unbind
 * can later remove their click listeners. unbind clears every bound field, detaches both listeners
 * and works only once.
 */
package com.solrovex.excluslive.fragment.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class ChatFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it is set to null by unbind to mark the bindings as cleared.
   */
  private ChatFragment target;

  /**
   * Kept only so unbind can detach the gift button's listener; the next field does the same for
   * the send button.
   */
  private View view2131230780;

  private View view2131230796;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    target.messageEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_message, "field 'messageEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_gift, "field 'giftButton' and method 'onGiftClicked'");
    target.giftButton = Utils.castView(view, R.id.btn_gift, "field 'giftButton'", ImageButton.class);
    view2131230780 = view;
    // The debouncing listener collapses rapid repeated taps into a single call of the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGiftClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'sendButton' and method 'onSendClicked'");
    target.sendButton = Utils.castView(view, R.id.btn_send, "field 'sendButton'", ImageButton.class);
    view2131230796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClicked();
      }
    });
    target.itemSelectorContainer = Utils.findRequiredView(source, R.id.view_item_selector_container, "field 'itemSelectorContainer'");
    target.bottomToolbar = Utils.findRequiredView(source, R.id.view_bottom_toolbar, "field 'bottomToolbar'");
    target.messagesRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'messagesRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageEditText = null;
    target.giftButton = null;
    target.sendButton = null;
    target.itemSelectorContainer = null;
    target.bottomToolbar = null;
    target.messagesRecyclerView = null;

    view2131230780.setOnClickListener(null);
    view2131230780 = null;
    view2131230796.setOnClickListener(null);
    view2131230796 = null;
  }
}
