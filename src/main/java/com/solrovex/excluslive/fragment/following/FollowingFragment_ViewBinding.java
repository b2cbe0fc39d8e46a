/*
 * Binds and releases the search box of the following list: the constructor finds the required
 * edit_text_search view under the source and assigns it, and unbind clears it and the target.
 */
package com.solrovex.excluslive.fragment.following;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class FollowingFragment_ViewBinding implements Unbinder {
  private FollowingFragment target;

  @UiThread
  public FollowingFragment_ViewBinding(FollowingFragment target, View source) {
    this.target = target;

    target.editTextKeySearch = Utils.findRequiredViewAsType(source, R.id.edit_text_search, "field 'editTextKeySearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowingFragment target = this.target;
    // The first unbind clears target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextKeySearch = null;
  }
}
