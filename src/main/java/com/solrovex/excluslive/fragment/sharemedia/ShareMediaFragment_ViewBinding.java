/*
 * Binds the fragment's search field to the edit_text_search view when it is constructed and clears
 * that field again on unbind. A second unbind throws IllegalStateException, because the first one
 * nulls the target.
 */
package com.solrovex.excluslive.fragment.sharemedia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class ShareMediaFragment_ViewBinding implements Unbinder {
  private ShareMediaFragment target;

  @UiThread
  public ShareMediaFragment_ViewBinding(ShareMediaFragment target, View source) {
    this.target = target;

    // ButterKnife fails here if the layout has no such view or the view is not an EditText.
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_search, "field 'searchEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareMediaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEditText = null;
  }
}
