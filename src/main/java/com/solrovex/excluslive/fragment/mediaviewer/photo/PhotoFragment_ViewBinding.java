/*
 * Extends the base media-viewer binding with four photo-specific views: the base constructor binds
 * its fields first, and unbind clears these four before handing over to the base unbind.
 */
package com.solrovex.excluslive.fragment.mediaviewer.photo;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.PremiumMask;
import com.solrovex.excluslive.fragment.mediaviewer.base.MediaOverlay;
import com.solrovex.excluslive.fragment.mediaviewer.base.MediaViewerFragment_ViewBinding;
import com.stfalcon.frescoimageviewer.ImageViewerView;

public class PhotoFragment_ViewBinding extends MediaViewerFragment_ViewBinding {
  private PhotoFragment target;

  @UiThread
  public PhotoFragment_ViewBinding(PhotoFragment target, View source) {
    // The base bindings are made first, so inherited fields are set before the photo views are
    // bound.
    super(target, source);
    this.target = target;

    target.staticContentView = Utils.findRequiredView(source, R.id.view_static_content, "field 'staticContentView'");
    target.viewer = Utils.findRequiredViewAsType(source, R.id.image_view_viewer, "field 'viewer'", ImageViewerView.class);
    target.premiumMask = Utils.findRequiredViewAsType(source, R.id.view_premium_mask, "field 'premiumMask'", PremiumMask.class);
    target.overlay = Utils.findRequiredViewAsType(source, R.id.layout_photo_viewer, "field 'overlay'", MediaOverlay.class);
  }

  @Override
  public void unbind() {
    PhotoFragment target = this.target;
    // A second unbind throws here, before the base unbind can run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.staticContentView = null;
    target.viewer = null;
    target.premiumMask = null;
    target.overlay = null;

    // The base unbind runs last and clears its own target reference.
    super.unbind();
  }
}
