/*
 * Connects the fragment's annotated fields to views in the inflated layout and routes the two
 * buttons' clicks to the fragment's handlers through debouncing listeners. The constructor looks
 * up every view as required. unbind undoes this by clearing the fields and both click listeners,
 * so the fragment stops holding on to views.
 */
package com.solrovex.excluslive.fragment.confirmpopup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;
import com.solrovex.excluslive.view.RealtimeBlurView;

public class ConfirmPopupFragment_ViewBinding implements Unbinder {
  private ConfirmPopupFragment target;

  /**
   * Keeps the positive button so that unbind can remove its listener. view2131230786 does the same
   * for the negative button.
   */
  private View view2131230791;

  private View view2131230786;

  @UiThread
  public ConfirmPopupFragment_ViewBinding(final ConfirmPopupFragment target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id or a view of the wrong type throws instead of leaving
    // the field null.
    target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'backgroundImageView'", ImageView.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'avatarImageView'", ImageView.class);
    target.badgeImageView = Utils.findRequiredViewAsType(source, R.id.image_badge, "field 'badgeImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleTextView'", TextView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'messageTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_positive, "field 'positiveButton' and method 'onPositiveButtonClicked'");
    target.positiveButton = Utils.castView(view, R.id.btn_positive, "field 'positiveButton'", Button.class);
    view2131230791 = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPositiveButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_negative, "field 'negativeButton' and method 'onNegativeClicked'");
    target.negativeButton = Utils.castView(view, R.id.btn_negative, "field 'negativeButton'", Button.class);
    view2131230786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNegativeClicked();
      }
    });
    target.blurView = Utils.findRequiredViewAsType(source, R.id.view_blur, "field 'blurView'", RealtimeBlurView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmPopupFragment target = this.target;
    // A second call to unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundImageView = null;
    target.avatarImageView = null;
    target.badgeImageView = null;
    target.titleTextView = null;
    target.messageTextView = null;
    target.positiveButton = null;
    target.negativeButton = null;
    target.blurView = null;

    view2131230791.setOnClickListener(null);
    view2131230791 = null;
    view2131230786.setOnClickListener(null);
    view2131230786 = null;
  }
}
