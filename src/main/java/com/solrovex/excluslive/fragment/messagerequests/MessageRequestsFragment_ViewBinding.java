/*
 * Binds the fragment's required empty-state TextView from an inflated root view and clears it
 * again on unbind. Construct it after the layout exists, and call unbind only once.
 */
package com.solrovex.excluslive.fragment.messagerequests;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class MessageRequestsFragment_ViewBinding implements Unbinder {
  private MessageRequestsFragment target;

  @UiThread
  public MessageRequestsFragment_ViewBinding(MessageRequestsFragment target, View source) {
    this.target = target;

    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageRequestsFragment target = this.target;
    // Nulling target before clearing the field makes any second unbind fail here rather than
    // repeat silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
  }
}
