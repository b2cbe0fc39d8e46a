/*
 * Wires MediaCommentFragment's annotated view fields to views found in the given root. It connects
 * the send button to onSendClicked through a debouncing listener. unbind reverses both steps; it
 * may run only once, and a second call throws IllegalStateException.
 */
package com.solrovex.excluslive.fragment.mediaviewer.base.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class MediaCommentFragment_ViewBinding implements Unbinder {
  private MediaCommentFragment target;

  private View view2131230796;

  @UiThread
  public MediaCommentFragment_ViewBinding(final MediaCommentFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView* fails with the quoted field description if the id is absent from the
    // layout.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
    target.bottomToolbar = Utils.findRequiredView(source, R.id.view_chat_bottom_toolbar, "field 'bottomToolbar'");
    target.messageEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_message, "field 'messageEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'sendButton' and method 'onSendClicked'");
    target.sendButton = view;
    // The send button is also kept here so unbind can detach its listener after the target's
    // fields are nulled.
    view2131230796 = view;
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
    MediaCommentFragment target = this.target;
    // Clearing target first makes any later unbind call fail fast instead of touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.bottomToolbar = null;
    target.messageEditText = null;
    target.sendButton = null;

    view2131230796.setOnClickListener(null);
    view2131230796 = null;
  }
}
