/*
 * Binds the fragment's content frame from the source view when constructed, and clears the field
 * on unbind.
 */
package com.solrovex.excluslive.fragment.camera.gift;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class GiftLayerFragment_ViewBinding implements Unbinder {
  private GiftLayerFragment target;

  @UiThread
  public GiftLayerFragment_ViewBinding(GiftLayerFragment target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the view with this id is missing or has a
    // different type.
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftLayerFragment target = this.target;
    // Unbinding can happen only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
  }
}
