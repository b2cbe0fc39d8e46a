/*
 * Butter Knife binding for LevelFragment. The constructor finds each annotated view by id in the
 * inflated layout and assigns it to the fragment's field. unbind clears those fields so the
 * fragment no longer holds the views.
 */
package com.solrovex.excluslive.fragment.level;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class LevelFragment_ViewBinding implements Unbinder {
  private LevelFragment target;

  @UiThread
  public LevelFragment_ViewBinding(LevelFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the id is missing or the view
    // has a different type.
    target.currentExpTextView = Utils.findRequiredViewAsType(source, R.id.text_view_current_exp, "field 'currentExpTextView'", TextView.class);
    target.nextExpTextView = Utils.findRequiredViewAsType(source, R.id.text_view_next_exp, "field 'nextExpTextView'", TextView.class);
    target.levelDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.text_view_level_description, "field 'levelDescriptionTextView'", TextView.class);
    target.progressBackgroundView = Utils.findRequiredViewAsType(source, R.id.view_progress_background, "field 'progressBackgroundView'", FrameLayout.class);
    // Bound as a plain View with no type check, since only its layout params are changed.
    target.progressView = Utils.findRequiredView(source, R.id.view_progress, "field 'progressView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelFragment target = this.target;
    // Unbinding a second time throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentExpTextView = null;
    target.nextExpTextView = null;
    target.levelDescriptionTextView = null;
    target.progressBackgroundView = null;
    target.progressView = null;
  }
}
