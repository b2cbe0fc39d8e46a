/*
 * Pairs the fragment with its layout by assigning the required emptyView TextView, then undoes
 * that on unbind so the fragment no longer holds the view; the binding is single-use.
 */
package com.solrovex.excluslive.fragment.search.people;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class SearchPeopleFragment_ViewBinding implements Unbinder {
  private SearchPeopleFragment target;

  @UiThread
  public SearchPeopleFragment_ViewBinding(SearchPeopleFragment target, View source) {
    this.target = target;

    // The string argument names the field in the error thrown when the view is missing or has
    // another type.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchPeopleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
  }
}
