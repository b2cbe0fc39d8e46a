/*
 * Base for full-screen gift animations, built as a FrameLayout that overlays a container. startOn
 * adds the view with MATCH_PARENT size and waits for the next global layout. It then calls the
 * subclass's onStart and posts onComplete 8000 ms later. onComplete fades the view out over 350
 * ms, marks it completed, detaches it, calls releaseResources and finally notifies the listener.
 * The firework helper lets subclasses add short-lived animated bursts at random positions.
 */
package com.solrovex.excluslive.fragment.mediaviewer.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrovex.excluslive.R;
import com.solrovex.excluslive.util.Utils;
import com.solrovex.excluslive.util.ViewUtils;

public abstract class BaseAnimation extends FrameLayout implements Animatable {

  /**
   * This is the pool of animated drawables that firework picks from; each must be an
   * AnimationDrawable for the cast in firework to hold.
   */
  protected static final int[] FIREWORK_ANIMATION_IDS = new int[]{
      R.drawable.animation_firework_blue,
      R.drawable.animation_firework_gold,
      R.drawable.animation_firework_green,
      R.drawable.animation_firework_pink,
      R.drawable.animation_firework_yellow,
  };

  /**
   * The no-argument Handler is tied to the looper of the thread that constructs the view, which is
   * where completion and fireworks are posted.
   */
  protected Handler handler = new Handler();

  protected Animatable.OnAnimationCompleteListener onAnimationCompleteListener;

  /**
   * This becomes true only after the fade-out ends, so subclass callbacks can tell whether the
   * animation has finished.
   */
  protected boolean isCompleted = false;

  public BaseAnimation(@NonNull Context context) {
    super(context);
  }

  public BaseAnimation(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseAnimation(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public BaseAnimation(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr,
                       @StyleRes int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public void setOnAnimationCompleteListener(OnAnimationCompleteListener listener) {
    onAnimationCompleteListener = listener;
  }

  @Override
  public void startOn(final ViewGroup view) {
    // The listener removes itself before doing any work, so onStart and the completion timer run
    // once, after the view has been laid out and measured.
    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        onStart();
        scheduleComplete();
      }
    });

    // The view is added after the listener is registered, so the layout pass that this addView
    // triggers is the one that gets caught.
    view.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
  }

  protected void onStart() {
  }

  protected void onComplete() {
    animate().setDuration(350)
        .alpha(0)
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // The order matters: the view is detached before its resources are released, and the
            // listener hears about it last.
            isCompleted = true;
            ViewUtils.removeViewFromParent(BaseAnimation.this);
            releaseResources();
            if (onAnimationCompleteListener != null) {
              onAnimationCompleteListener.onComplete();
            }
          }
        });
  }

  protected void scheduleComplete() {
    // Completion is on a fixed 8000 ms timer, however long the subclass effects take.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        onComplete();
      }
    }, 8000);
  }

  protected void releaseResources() {
  }

  protected void firework(long delay) {
    /**
     * Simulate firework animation by make random positions
     */

    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // One of the five firework drawables is chosen at random for each burst.
        int randomIndex = Utils.random(0, FIREWORK_ANIMATION_IDS.length);
        final int firework = FIREWORK_ANIMATION_IDS[randomIndex];

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        final ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setImageResource(firework);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        addView(imageView, layoutParams);

        final AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        // The horizontal range stops at the screen width minus the drawable's intrinsic width, so
        // the image is placed where it still fits on screen; the vertical position falls in the
        // top half.
        int randomX = Utils.random(0, ViewUtils.getScreenWidth() - animationDrawable.getIntrinsicWidth());
        int randomY = Utils.random(0, ViewUtils.getScreenHeight() / 2);
        imageView.setTranslationX(randomX);
        imageView.setTranslationY(randomY);
        animationDrawable.start();

        // The fade waits 50 ms per frame of the drawable, so 20 frames start a 1000 ms fade 1000
        // ms after the burst.
        handler.postDelayed(() -> imageView.animate()
            .alpha(0)
            .setDuration(1000)
            .setListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                ViewUtils.removeViewFromParent(imageView);
                // Clearing the drawable after removal drops the frames of a firework that is no
                // longer shown.
                imageView.setImageDrawable(null);
              }
            }), animationDrawable.getNumberOfFrames() * 50);
      }
    }, delay);
  }
}
