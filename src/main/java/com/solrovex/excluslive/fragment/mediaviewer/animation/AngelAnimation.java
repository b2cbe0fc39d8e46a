/*
 * Full-screen gift animation showing a looping animated angel, two clouds drifting apart, a
 * light-ray particle emitter and falling stars. BaseAnimation.startOn adds this view and calls
 * onStart after the first layout. onStart sizes the images in proportion to the screen width and
 * then starts each effect. When BaseAnimation schedules completion, onComplete stops both emitters
 * before the shared fade-out, and releaseResources clears the image drawables afterwards.
 */
package com.solrovex.excluslive.fragment.mediaviewer.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.mediaviewer.animation.particle.Particle;
import com.solrovex.excluslive.util.ViewUtils;

public class AngelAnimation extends BaseAnimation {

  private ImageView angelImageView;

  private ImageView cloud1ImageView;

  private ImageView cloud2ImageView;

  private Particle lightRayParticle;

  private Particle luckyStarParticle;

  public AngelAnimation(@NonNull Context context) {
    super(context);
    init();
  }

  public AngelAnimation(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public AngelAnimation(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public AngelAnimation(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr,
                        @StyleRes int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  /**
   * Each constructor calls this, so the layout and image references exist even when the view is
   * created reflectively with only a Context.
   */
  private void init() {
    inflate(getContext(), R.layout.animation_angel, this);
    angelImageView = (ImageView) findViewById(R.id.image_angel);
    cloud1ImageView = (ImageView) findViewById(R.id.image_cloud1);
    cloud2ImageView = (ImageView) findViewById(R.id.image_cloud2);
  }

  @Override
  protected void onStart() {
    // sizing angel
    ViewGroup.MarginLayoutParams angelLayoutParams = (ViewGroup.MarginLayoutParams) angelImageView.getLayoutParams();
    // Sizes are scaled from a 375-wide reference, multiplying before the integer division to keep
    // precision; a 750 px wide screen gives an angel 618 px wide lifted 280 px from the bottom.
    angelLayoutParams.width = ViewUtils.getScreenWidth() * 309 / 375;
    angelLayoutParams.bottomMargin = ViewUtils.getScreenWidth() * 140 / 375;
    angelImageView.setLayoutParams(angelLayoutParams);

    // sizing cloud1
    ViewGroup.MarginLayoutParams cloud1LayoutParams = (ViewGroup.MarginLayoutParams) cloud1ImageView.getLayoutParams();
    cloud1LayoutParams.width = ViewUtils.getScreenWidth() * 375 / 375;
    // The negative margins push the cloud partly past the bottom and left edges; on a 375 px
    // screen it sits 40 px below the bottom and 150 px off the left.
    cloud1LayoutParams.bottomMargin = ViewUtils.getScreenWidth() * -40 / 375;
    cloud1LayoutParams.leftMargin = ViewUtils.getScreenWidth() * -150 / 375;
    cloud1ImageView.setLayoutParams(cloud1LayoutParams);

    // sizing cloud2
    ViewGroup.MarginLayoutParams cloud2LayoutParams = (ViewGroup.MarginLayoutParams) cloud2ImageView.getLayoutParams();
    cloud2LayoutParams.width = ViewUtils.getScreenWidth() * 375 / 375;
    cloud2LayoutParams.bottomMargin = ViewUtils.getScreenWidth() * -40 / 375;
    cloud2LayoutParams.leftMargin = ViewUtils.getScreenWidth() * 100 / 375;
    cloud2ImageView.setLayoutParams(cloud2LayoutParams);

    // These run after the layout params are set, so the particle start point computed in lightRay
    // matches the angel's sized position.
    angel();
    cloud1();
    cloud2();
    lightRay();
    luckyStar();
  }

  private void angel() {
    // The cast requires the angel image in the layout to be an AnimationDrawable; with one-shot
    // off it loops until releaseResources clears the drawable.
    AnimationDrawable animationDrawable = (AnimationDrawable) angelImageView.getDrawable();
    animationDrawable.setOneShot(false);
    animationDrawable.start();
  }

  private void cloud1() {
    cloudFlyToRight();
  }

  private void cloudFlyToRight() {
    // The cloud drifts 100 dp right over 8000 ms, the same span BaseAnimation waits before it
    // completes the animation.
    cloud1ImageView.animate()
        .translationX(ViewUtils.dpToPx(100))
        .setDuration(8000)
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            if (!isCompleted) {
            }
          }
        });
  }

  private void cloud2() {
    cloud2FlyToLeft();
  }

  private void cloud2FlyToLeft() {
    // This is the mirror of cloud1: the second cloud drifts 100 dp left over the same 8000 ms.
    cloud2ImageView.animate()
        .translationX(ViewUtils.dpToPx(-100))
        .setDuration(8000)
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            if (!isCompleted) {

            }
          }
        });
  }

  private void lightRay() {
    // The origin is a fraction of the screen height from the top. With width 375 and height 667:
    // 375*246/375 = 246 in integer math, times 0.9f gives 221.4, plus the 140 bottom margin gives
    // 361.4, divided by 667 gives about 0.542, so startY is about 0.458.
    float startY = 1 - (ViewUtils.getScreenWidth() * 246 / 375 * 0.9f + ViewUtils.getScreenWidth() * 140 / 375)
        / ViewUtils.getScreenHeight();

    lightRayParticle = new Particle();
    lightRayParticle.setImageIds(new int[]{R.drawable.particle_god_light});
    // The start area has zero width and zero height, so every ray spawns from the same point at
    // the horizontal centre.
    lightRayParticle.setStartArea(new RectF(0.5f, startY, 0.5f, startY));
    lightRayParticle.setBirthRate(1);
    lightRayParticle.setMinScale(1.0f);
    lightRayParticle.setMaxScale(2.0f);
    lightRayParticle.setMinScaleSpeed(1.0f);
    lightRayParticle.setMaxScaleSpeed(1.2f);
    lightRayParticle.setMinRotateSpeed(-15.0f);
    lightRayParticle.setMaxRotateSpeed(20.0f);
    lightRayParticle.setMinLifeTime(3000);
    lightRayParticle.setMaxLifeTime(5000);
    lightRayParticle.setMinColor(0x00FFE882);
    // Only the alpha channel differs between the two bounds, so the rays share one tint and vary
    // in transparency from fully clear up to 0x77.
    lightRayParticle.setMaxColor(0x77FFE882);
    lightRayParticle.setAppearDuration(200);
    lightRayParticle.setDisappearDuration(200);
    // The rays play inside a dedicated container from the layout, while the stars are hosted
    // directly on this view.
    lightRayParticle.startOn((ViewGroup) findViewById(R.id.view_light_particle_player));
  }

  private void luckyStar() {
    luckyStarParticle = new Particle();
    luckyStarParticle.setImageIds(new int[]{R.drawable.particle_star});
    // The stars spawn anywhere across the full width and the top 70% of the height.
    luckyStarParticle.setStartArea(new RectF(0.0f, 0.0f, 1.0f, 0.7f));
    luckyStarParticle.setBirthRate(8);
    luckyStarParticle.setMinScale(0.4f);
    luckyStarParticle.setMaxScale(0.6f);
    luckyStarParticle.setMinSpeedY(0.3f);
    luckyStarParticle.setMaxSpeedY(1f);
    luckyStarParticle.setMinScaleSpeed(0.2f);
    luckyStarParticle.setMaxScaleSpeed(0.3f);
    luckyStarParticle.setMaxStartAngle(0.0f);
    luckyStarParticle.setMinLifeTime(5000);
    luckyStarParticle.setMaxLifeTime(10000);
    luckyStarParticle.startOn(this);
  }

  @Override
  protected void onComplete() {
    // Both emitters exist by this point because BaseAnimation posts completion only after onStart
    // has run.
    lightRayParticle.stop();
    luckyStarParticle.stop();
    super.onComplete();
  }

  @Override
  protected void releaseResources() {
    super.releaseResources();
    // This runs after the view has been detached, which frees the looping angel frames and the
    // cloud images.
    angelImageView.setImageDrawable(null);
    cloud1ImageView.setImageDrawable(null);
    cloud2ImageView.setImageDrawable(null);
  }
}
