/*
 * Links ItemsFragment's recyclerView field to the RecyclerView with id recyclerView in the given
 * view, and clears that link on unbind.
 */
package com.solrovex.excluslive.fragment.itemselector;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class ItemsFragment_ViewBinding implements Unbinder {
  private ItemsFragment target;

  @UiThread
  public ItemsFragment_ViewBinding(ItemsFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView, naming the field in the
    // message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemsFragment target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
