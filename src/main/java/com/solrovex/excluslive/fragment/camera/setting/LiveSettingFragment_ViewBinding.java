/*
 * Connects LiveSettingFragment's annotated fields and click handlers to views in its inflated
 * layout, then undoes that link. The constructor looks up each required view, casts it where a
 * typed field is needed, and assigns it to the fragment. It also attaches a debouncing listener
 * that calls the matching handler, keeping every view that got a listener in a field here. unbind
 * clears the fragment's view fields and detaches those listeners, so the views no longer reach the
 * fragment through them.
 */
package com.solrovex.excluslive.fragment.camera.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

import io.apptik.widget.MultiSlider;

public class LiveSettingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private LiveSettingFragment target;

  /**
   * Each view field holds a view that received a click listener so unbind can remove it; they are
   * not read anywhere else.
   */
  private View view2131231230;

  private View view2131230963;

  private View view2131231268;

  private View view2131231000;

  private View view2131230774;

  private View view2131230803;

  @UiThread
  public LiveSettingFragment_ViewBinding(final LiveSettingFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout, so a renamed or removed view
    // fails here at bind time rather than on first use.
    target.tokenCountTextView = Utils.findRequiredViewAsType(source, R.id.text_token_count, "field 'tokenCountTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_banned_count, "field 'bannedCountTextView' and method 'onBannedTextClick'");
    target.bannedCountTextView = Utils.castView(view, R.id.text_banned_count, "field 'bannedCountTextView'", TextView.class);
    view2131231230 = view;
    // The debouncing listener drops repeat clicks until the main thread runs its queued re-enable,
    // so a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBannedTextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_muted_count, "field 'mutedCountTextView' and method 'onMutedTextClick'");
    target.mutedCountTextView = Utils.castView(view, R.id.text_muted_count, "field 'mutedCountTextView'", TextView.class);
    view2131231268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMutedTextClick();
      }
    });
    target.tokenCountSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_token_count, "field 'tokenCountSeekBar'", MultiSlider.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'closeButton' and method 'onCloseClick'");
    target.closeButton = view;
    view2131230774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start_premium, "field 'startPremiumButton' and method 'onStartPremiumClicked'");
    target.startPremiumButton = view;
    view2131230803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartPremiumClicked();
      }
    });
    // The icons have no field in the fragment, so only their listeners are bound and kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.image_banned, "method 'onBannedImageClick'");
    view2131230963 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBannedImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_muted, "method 'onMutedImageClick'");
    view2131231000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMutedImageClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveSettingFragment target = this.target;
    // Binding is one-shot: a second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tokenCountTextView = null;
    target.bannedCountTextView = null;
    target.mutedCountTextView = null;
    target.tokenCountSeekBar = null;
    target.closeButton = null;
    target.startPremiumButton = null;

    // Clearing listeners drops the anonymous listeners, and with them their reference to the
    // fragment, from the views.
    view2131231230.setOnClickListener(null);
    view2131231230 = null;
    view2131231268.setOnClickListener(null);
    view2131231268 = null;
    view2131230774.setOnClickListener(null);
    view2131230774 = null;
    view2131230803.setOnClickListener(null);
    view2131230803 = null;
    view2131230963.setOnClickListener(null);
    view2131230963 = null;
    view2131231000.setOnClickListener(null);
    view2131231000 = null;
  }
}
