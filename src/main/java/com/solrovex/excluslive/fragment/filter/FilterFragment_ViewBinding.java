/*
 * Binds and releases the filter screen's annotated views. The constructor finds each required id
 * under the source view and assigns it to the matching field, failing when a view is absent or of
 * the wrong type. unbind nulls the same fields.
 */
package com.solrovex.excluslive.fragment.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

import io.apptik.widget.MultiSlider;

public class FilterFragment_ViewBinding implements Unbinder {
  private FilterFragment target;

  @UiThread
  public FilterFragment_ViewBinding(FilterFragment target, View source) {
    this.target = target;

    // updateButton is not bound here; the fragment finds it in its toolbar header.
    target.girlsButton = Utils.findRequiredViewAsType(source, R.id.btn_girls, "field 'girlsButton'", TextView.class);
    target.guysButton = Utils.findRequiredViewAsType(source, R.id.btn_guys, "field 'guysButton'", TextView.class);
    target.othersButton = Utils.findRequiredViewAsType(source, R.id.btn_others, "field 'othersButton'", TextView.class);
    target.ageMultiSlider = Utils.findRequiredViewAsType(source, R.id.multi_slider_age, "field 'ageMultiSlider'", MultiSlider.class);
    target.ageRangeTextView = Utils.findRequiredViewAsType(source, R.id.text_view_age_range, "field 'ageRangeTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterFragment target = this.target;
    // target is cleared before the fields, so a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.girlsButton = null;
    target.guysButton = null;
    target.othersButton = null;
    target.ageMultiSlider = null;
    target.ageRangeTextView = null;
  }
}
