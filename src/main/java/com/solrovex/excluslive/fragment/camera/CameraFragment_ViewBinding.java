/*
 * Binds CameraFragment's annotated view fields from a root view and clears them on unbind. The
 * constructor looks up the live indicator, the live time label and the background view, and each
 * must exist in the layout. unbind nulls those fields and the stored target, so a second unbind
 * throws IllegalStateException.
 */
package com.solrovex.excluslive.fragment.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class CameraFragment_ViewBinding implements Unbinder {
  private CameraFragment target;

  @UiThread
  public CameraFragment_ViewBinding(CameraFragment target, View source) {
    this.target = target;

    target.liveTimeContainer = Utils.findRequiredView(source, R.id.live_indicator, "field 'liveTimeContainer'");
    target.liveTimeLabel = Utils.findRequiredViewAsType(source, R.id.text_live_time, "field 'liveTimeLabel'", TextView.class);
    target.backgroundView = Utils.findRequiredView(source, R.id.view_background, "field 'backgroundView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.liveTimeContainer = null;
    target.liveTimeLabel = null;
    target.backgroundView = null;
  }
}
