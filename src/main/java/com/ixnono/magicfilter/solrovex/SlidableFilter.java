/*
 * Shows a plain image and a beauty-filtered one split by a vertical edge, and slides that edge
 * when beauty is switched on or off. Init, size and transform calls are forwarded to an inner
 * ResizableBeautyFilter. On each frame it draws the plain pass, the beauty pass or both, according
 * to the flag, the beauty width and any running animation.
 */
package com.ixnono.magicfilter.solrovex;

import android.content.Context;

import com.ixnono.magicfilter.base.gpuimage.GPUImageFilter;

import java.nio.IntBuffer;

public class SlidableFilter extends GPUImageFilter {
  private boolean useBeautyFilter = true;
  private ResizableBeautyFilter beautyFilter = new ResizableBeautyFilter();

  public SlidableFilter() {
    beautyFilter.setWidthPercent(100);
  }

  @Override public void init(Context context) {
    super.init(context);
    beautyFilter.init(context);
  }

  @Override public void onInputSizeChanged(int width, int height) {
    super.onInputSizeChanged(width, height);
    beautyFilter.onInputSizeChanged(width, height);
  }

  @Override public void onDisplaySizeChanged(int width, int height) {
    super.onDisplaySizeChanged(width, height);
    beautyFilter.onDisplaySizeChanged(width, height);
  }

  @Override public void setTextureTransformMatrix(float[] matrix) {
    super.setTextureTransformMatrix(matrix);
    beautyFilter.setTextureTransformMatrix(matrix);
  }

  @Override public IntBuffer getGLFboBuffer() {
    // When beauty is on, its pass is drawn last, so its buffer is returned.
    if (useBeautyFilter) {
      return beautyFilter.getGLFboBuffer();
    }
    return super.getGLFboBuffer();
  }

  @Override public int onDrawFrame(int textureId) {
    int result = 0;
    // While the split is strictly between 0 and 100 both are drawn, plain first and beauty on top;
    // the beauty result is returned. A running animation gets its frames, so it can complete.
    if (!useBeautyFilter || shouldDrawBothFrame()) {
      result = super.onDrawFrame(textureId);
    }
    if (useBeautyFilter || shouldDrawBothFrame() || beautyFilter.animationRunning) {
      result = beautyFilter.onDrawFrame(textureId);
    }

    return result;
  }

  private boolean shouldDrawBothFrame() {
    return beautyFilter.widthPercent != 0 && beautyFilter.widthPercent != 100;
  }

  /**
   * Separate from destroy; the inner filter is freed only here.
   */
  public void destroySubFilter() {
    beautyFilter.destroy();
  }

  public boolean isUseBeautyFilter() {
    return useBeautyFilter;
  }

  public void setUseBeautyFilter(final boolean useBeautyFilter) {
    // Switching off clears the flag at once and slides the edge from 100 to 0. Switching on keeps
    // the flag false until the slide to 100 completes, so the plain pass stays drawn underneath
    // until then.
    if (!useBeautyFilter) {
      this.useBeautyFilter = useBeautyFilter;
    }
    float percent = useBeautyFilter ? 100 : 0;
    beautyFilter.setWidthPercent(percent, true, new ResizableBeautyFilter.AnimationCompleteListener() {
      @Override public void onCompleted() {
        SlidableFilter.this.useBeautyFilter = useBeautyFilter;
      }
    });
  }

  public void setBeautyFilterWidth(int width) {
    beautyFilter.setWidthPercent(width);
  }
}
