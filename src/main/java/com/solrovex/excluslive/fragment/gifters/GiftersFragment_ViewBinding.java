/*
 * Links GiftersFragment's emptyView field to the TextView with id emptyView in the given view, and
 * clears that link on unbind.
 */
package com.solrovex.excluslive.fragment.gifters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class GiftersFragment_ViewBinding implements Unbinder {
  private GiftersFragment target;

  @UiThread
  public GiftersFragment_ViewBinding(GiftersFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView, naming the field in the message.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftersFragment target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
  }
}
