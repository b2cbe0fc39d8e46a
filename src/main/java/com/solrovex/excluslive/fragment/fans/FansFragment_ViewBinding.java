/*
 * Looks up the fragment's search field in the inflated layout and assigns it, then clears it again
 * on unbind. The constructor throws if the layout lacks edit_text_search, and a second unbind
 * throws.
 */
package com.solrovex.excluslive.fragment.fans;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class FansFragment_ViewBinding implements Unbinder {
  private FansFragment target;

  @UiThread
  public FansFragment_ViewBinding(FansFragment target, View source) {
    this.target = target;

    target.editTextKeySearch = Utils.findRequiredViewAsType(source, R.id.edit_text_search, "field 'editTextKeySearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FansFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field makes any later unbind fail fast.
    this.target = null;

    target.editTextKeySearch = null;
  }
}
