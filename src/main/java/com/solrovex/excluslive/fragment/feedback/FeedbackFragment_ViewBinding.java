/*
 * Looks up the feedback text field and its underline view in the inflated layout and assigns them,
 * throwing if either id is missing, and nulls both on unbind. target is cleared first, so a second
 * unbind throws instead of touching a released fragment.
 */
package com.solrovex.excluslive.fragment.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
  private FeedbackFragment target;

  @UiThread
  public FeedbackFragment_ViewBinding(FeedbackFragment target, View source) {
    this.target = target;

    target.yourFeedbackEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_your_feedback, "field 'yourFeedbackEditText'", EditText.class);
    // The underline is bound as a plain View, with no type check.
    target.yourFeedbackUnderlineView = Utils.findRequiredView(source, R.id.view_your_feedback_underline, "field 'yourFeedbackUnderlineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yourFeedbackEditText = null;
    target.yourFeedbackUnderlineView = null;
  }
}
