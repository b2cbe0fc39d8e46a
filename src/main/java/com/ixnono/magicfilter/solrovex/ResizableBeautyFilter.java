/*
 * Beauty filter that covers only a left-hand share of the output, given as a percent of width, and
 * can animate that share. Setting the percent only marks it dirty. The next onDrawFrame advances
 * any running animation, then rewrites the quad's vertex and texture coordinates and uploads them
 * before drawing.
 */
package com.ixnono.magicfilter.solrovex;

import android.opengl.GLES20;

import com.ixnono.magicfilter.advanced.MagicBeautyFilter;

public class ResizableBeautyFilter extends MagicBeautyFilter {
  protected static final long ANIMTION_TIME = 300;
  protected float widthPercent = 0f;
  protected boolean animationRunning;

  protected float targetPercenter;
  protected long startAnimationTime;
  protected float startAnimationPercent;
  private AnimationCompleteListener listener;
  private boolean needUpdateTextureSize = false;

  @Override public int onDrawFrame(int textureId) {
    if (animationRunning) {
      processAnimation();
    }
    if (needUpdateTextureSize) {
      updateTextureSize();
      needUpdateTextureSize = false;
    }
    return super.onDrawFrame(textureId);
  }

  protected void processAnimation() {
    long currentTime = System.currentTimeMillis();
    long delta = currentTime - startAnimationTime;
    // Linear interpolation over 300 ms: going from 0 to 100, a frame 150 ms in sets 50. Once past
    // 300 ms it snaps to the target and calls the listener once.
    if (delta > ANIMTION_TIME) {
      animationRunning = false;
      setWidthPercent(targetPercenter);
      if (listener != null) {
        listener.onCompleted();
      }
    } else {
      float deltaPercent = targetPercenter - startAnimationPercent;
      setWidthPercent(startAnimationPercent + deltaPercent * delta / (float) ANIMTION_TIME);
    }
  }

  public void setWidthPercent(float widthPercent) {
    // Deferred so the GL buffer work happens inside onDrawFrame.
    needUpdateTextureSize = true;
    this.widthPercent = widthPercent;
  }

  private void updateTextureSize() {
    if (mGLCubeId == null) {
      return;
    }
    // Map the percentage onto clip space [-1, 1] for the right edge of the quad
    float disCl = widthPercent * 2f / 100 + (- 1f);
    // For 50 percent the edge is 50*2/100-1 = 0, the centre of clip space; entries 2 and 6 hold
    // that edge's x.
    mGLCubeBuffer.put(2, disCl);
    mGLCubeBuffer.put(6, disCl);

    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mGLCubeId[0]);
    // Sizes are given in bytes, four per float.
    GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, mGLCubeBuffer.capacity() * 4, mGLCubeBuffer, GLES20.GL_STATIC_DRAW);

    // Texture x runs 0..1 instead, so the same 50 percent samples only the left half of the input
    // and the image is not stretched.
    disCl = widthPercent / 100;
    mGLTextureBuffer.put(2, disCl);
    mGLTextureBuffer.put(6, disCl);
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mGLTextureCoordinateId[0]);
    GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, mGLTextureBuffer.capacity() * 4, mGLTextureBuffer, GLES20.GL_STATIC_DRAW);

  }

  public void setWidthPercent(float widthPercent, boolean isAnimated, AnimationCompleteListener listener) {
    this.listener = listener;
    if (!isAnimated) {
      animationRunning = false;
      setWidthPercent(widthPercent);
      return;
    }

    animationRunning = true;
    targetPercenter = widthPercent;
    startAnimationPercent = this.widthPercent;
    startAnimationTime = System.currentTimeMillis();
  }

  public AnimationCompleteListener getAnimationCompleteListener() {
    return listener;
  }

  public void setAnimationCompleteListener(AnimationCompleteListener listener) {
    this.listener = listener;
  }

  public interface AnimationCompleteListener {
    void onCompleted();
  }
}
