/*
 * Attaches VideoFragment's slider and play button fields on top of the base binding and releases
 * them again. The constructor fills the fields from the source view, and unbind nulls them before
 * handing over to the base unbind.
 */
package com.solrovex.excluslive.fragment.mediaviewer.livestream.videoviewerpage;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;

import butterknife.internal.Utils;

import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.mediaviewer.base.MediaViewerFragment_ViewBinding;

public class VideoFragment_ViewBinding extends MediaViewerFragment_ViewBinding {
  private VideoFragment target;

  @UiThread
  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    super(target, source);

    this.target = target;

    // The required lookups throw, naming the field, when the id is absent or the view has the
    // wrong type.
    target.slider = Utils.findRequiredViewAsType(source, R.id.seek_bar_player, "field 'slider'", SeekBar.class);
    target.playButton = Utils.findRequiredView(source, R.id.btn_play_handler, "field 'playButton'");
  }

  @Override
  public void unbind() {
    VideoFragment target = this.target;
    // Clearing target before the fields means a second unbind throws IllegalStateException instead
    // of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slider = null;
    target.playButton = null;

    super.unbind();
  }
}
