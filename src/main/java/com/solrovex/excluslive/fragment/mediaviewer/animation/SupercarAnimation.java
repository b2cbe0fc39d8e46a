/*
 * Plays a full-screen supercar scene: a car frame animation with smoke and fire overlays, plus
 * four particle emitters. Each constructor runs init, which inflates the layout and caches the
 * seven image views. onStart then sizes and places those views from the screen width, starts the
 * car, schedules the overlays from the car's frame count, and builds and starts the emitters.
 * onComplete stops the emitters before handing off to the base class, and releaseResources
 * detaches every drawable. The emitter fields are set in onStart and read in onComplete, so
 * onStart must run first.
 */
package com.solrovex.excluslive.fragment.mediaviewer.animation;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.mediaviewer.animation.particle.Particle;
import com.solrovex.excluslive.util.ViewUtils;

public class SupercarAnimation extends BaseAnimation {

    /**
     * Cached by init from the inflated layout. Each of these views' drawables is cast to
     * AnimationDrawable when it is started, so each must hold one.
     */
    private ImageView supercarImageView;
    private ImageView smoke1ImageView;
    private ImageView smoke2ImageView;
    private ImageView fire1ImageView;
    private ImageView fire2ImageView;
    private ImageView fire3ImageView;
    private ImageView fire4ImageView;
    /**
     * Emitters created in onStart and stopped in onComplete; they stay null until onStart runs.
     */
    private Particle paperParticle;
    private Particle bokehParticle;
    private Particle flareParticle;
    private Particle lightRayParticle;

    public SupercarAnimation(@NonNull Context context) {
        super(context);
        init();
    }

    public SupercarAnimation(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SupercarAnimation(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SupercarAnimation(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this. The inflate must come before the findViewById calls, because
     * the views are looked up by id in the layout just added to this group.
     */
    private void init() {
        View.inflate(getContext(), R.layout.animation_supercar, this);
        supercarImageView = (ImageView) findViewById(R.id.image_supercar);
        smoke1ImageView = (ImageView) findViewById(R.id.image_smoke_1);
        smoke2ImageView = (ImageView) findViewById(R.id.image_smoke_2);
        fire1ImageView = (ImageView) findViewById(R.id.image_fire_1);
        fire2ImageView = (ImageView) findViewById(R.id.image_fire_2);
        fire3ImageView = (ImageView) findViewById(R.id.image_fire_3);
        fire4ImageView = (ImageView) findViewById(R.id.image_fire_4);
    }

    @Override
    protected void onStart() {
        // All sizes and margins scale from a 375-unit design width: value = screenWidth * units /
        // 375. The multiply comes before the divide, so integer truncation drops only the final
        // fraction. On a 1080-pixel-wide screen the car is 1080*340/375 = 979 px wide and sits
        // 1080*26/375 = 74 px above the bottom.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) supercarImageView.getLayoutParams();
        layoutParams.width = ViewUtils.getScreenWidth() * 340 / 375;
        layoutParams.bottomMargin = ViewUtils.getScreenWidth() * 26 / 375;
        supercarImageView.setLayoutParams(layoutParams);

        layoutParams = (ViewGroup.MarginLayoutParams) smoke1ImageView.getLayoutParams();
        layoutParams.width = ViewUtils.getScreenWidth() * 113 / 375;
        layoutParams.bottomMargin = ViewUtils.getScreenWidth() * 60 / 375;
        layoutParams.leftMargin = ViewUtils.getScreenWidth() * 207 / 375;
        smoke1ImageView.setLayoutParams(layoutParams);

        layoutParams = (ViewGroup.MarginLayoutParams) smoke2ImageView.getLayoutParams();
        layoutParams.width = ViewUtils.getScreenWidth() * 175 / 375;
        layoutParams.bottomMargin = ViewUtils.getScreenWidth() * 121 / 375;
        layoutParams.leftMargin = ViewUtils.getScreenWidth() * 184 / 375;
        smoke2ImageView.setLayoutParams(layoutParams);

        layoutParams = (ViewGroup.MarginLayoutParams) fire1ImageView.getLayoutParams();
        layoutParams.width = ViewUtils.getScreenWidth() * 134 / 375;
        layoutParams.bottomMargin = ViewUtils.getScreenWidth() * 44 / 375;
        // The negative margin pushes the first fire partly past the left edge. On a 1080-pixel
        // screen, 1080*-33/375 truncates toward zero to -95 px.
        layoutParams.leftMargin = ViewUtils.getScreenWidth() * -33 / 375;
        fire1ImageView.setLayoutParams(layoutParams);

        // The four fires share one width and step rightward and upward, with left margins -33, 76,
        // 172 and 271 and bottom margins 44, 67, 87 and 97.
        layoutParams = (ViewGroup.MarginLayoutParams) fire2ImageView.getLayoutParams();
        layoutParams.width = ViewUtils.getScreenWidth() * 134 / 375;
        layoutParams.bottomMargin = ViewUtils.getScreenWidth() * 67 / 375;
        layoutParams.leftMargin = ViewUtils.getScreenWidth() * 76 / 375;
        fire2ImageView.setLayoutParams(layoutParams);

        layoutParams = (ViewGroup.MarginLayoutParams) fire3ImageView.getLayoutParams();
        layoutParams.width = ViewUtils.getScreenWidth() * 134 / 375;
        layoutParams.bottomMargin = ViewUtils.getScreenWidth() * 87 / 375;
        layoutParams.leftMargin = ViewUtils.getScreenWidth() * 172 / 375;
        fire3ImageView.setLayoutParams(layoutParams);

        layoutParams = (ViewGroup.MarginLayoutParams) fire4ImageView.getLayoutParams();
        layoutParams.width = ViewUtils.getScreenWidth() * 134 / 375;
        layoutParams.bottomMargin = ViewUtils.getScreenWidth() * 97 / 375;
        layoutParams.leftMargin = ViewUtils.getScreenWidth() * 271 / 375;
        fire4ImageView.setLayoutParams(layoutParams);

        // Each emitter is kept in a field so onComplete can stop it.
        supercar();
        paperFalling();
        bokeh();
        flare();
        lightRay();
    }

    private void supercar() {
        AnimationDrawable supercarAnimation = (AnimationDrawable) supercarImageView.getDrawable();
        supercarAnimation.start();

        // Treats the car's run time as 100 ms per frame. With 30 frames that is 3000 ms: both
        // smokes start at 2800 ms, 200 ms before the end, and the fires follow at 3200, 3400, 3600
        // and 3800 ms, 200 ms apart.
        long duration = supercarAnimation.getNumberOfFrames() * 100;
        fire(smoke1ImageView, duration - 200);
        fire(smoke2ImageView, duration - 200);
        fire(fire1ImageView, duration + 200);
        fire(fire2ImageView, duration + 400);
        fire(fire3ImageView, duration + 600);
        fire(fire4ImageView, duration + 800);
    }

    /**
     * After the delay, shows the overlay and starts its frame animation, then hides it again after
     * its frame count times 100 ms. Each overlay therefore plays once and stays invisible outside
     * that window. Both steps are posted to the inherited handler, so they run later as queued
     * messages.
     */
    private void fire(final ImageView imageView, long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageView.setVisibility(VISIBLE);
                AnimationDrawable animation = (AnimationDrawable) imageView.getDrawable();
                animation.start();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setVisibility(INVISIBLE);
                    }
                }, animation.getNumberOfFrames() * 100);
            }
        }, delay);
    }

    /**
     * The paper emitter is attached to this view itself, while the other three attach to
     * containers found in the layout.
     */
    private void paperFalling() {
        paperParticle = new Particle();
        paperParticle.setImageIds(new int[]{
                R.drawable.particle_paper1,
                R.drawable.particle_paper2,
                R.drawable.particle_paper3,
                R.drawable.particle_paper4,
        });
        paperParticle.setStartArea(new RectF(-.3f, -.3f, .5f, .5f));
        paperParticle.setBirthRate(12);
        paperParticle.setMinScale(.5f);
        paperParticle.setMaxScale(1.5f);
        paperParticle.setMinSpeedX(.1f);
        paperParticle.setMaxSpeedX(.2f);
        paperParticle.setMinSpeedY(.1f);
        paperParticle.setMaxSpeedY(.2f);
        paperParticle.setMinRotateSpeed(-10);
        paperParticle.setMaxRotateSpeed(90);
        paperParticle.setMinLifeTime(5000);
        paperParticle.setMaxLifeTime(10000);
        paperParticle.startOn(this);
    }

    private void bokeh() {
        bokehParticle = new Particle();
        bokehParticle.setImageIds(new int[]{
                R.drawable.particle_bokeh1,
                R.drawable.particle_bokeh2,
                R.drawable.particle_bokeh3,
                R.drawable.particle_bokeh4,
        });
        bokehParticle.setStartArea(new RectF(-.1f, .5f, 1f, .7f));
        // Bokeh has by far the highest birth rate, 150 against 12, 10 and 1 for the others, with
        // small scales, short lives and a pale colour range.
        bokehParticle.setBirthRate(150);
        bokehParticle.setMinScale(.2f);
        bokehParticle.setMaxScale(.4f);
        bokehParticle.setMinSpeedX(.007f);
        bokehParticle.setMaxSpeedX(.011f);
        bokehParticle.setMinSpeedY(-.010f);
        bokehParticle.setMaxSpeedY(-.015f);
        bokehParticle.setMinLifeTime(1000);
        bokehParticle.setMaxLifeTime(4000);
        bokehParticle.setMinColor(0xFFC1ECFF);
        bokehParticle.setMaxColor(0xFFF3FFFE);
        bokehParticle.startOn((ViewGroup) findViewById(R.id.view_particle_player));
    }

    private void flare() {
        flareParticle = new Particle();
        flareParticle.setImageIds(new int[]{
                R.drawable.particle_flare1,
                R.drawable.particle_flare2,
                R.drawable.particle_flare3,
                R.drawable.particle_flare4,
        });
        flareParticle.setStartArea(new RectF(.0f, .4f, 1f, .7f));
        flareParticle.setBirthRate(10);
        flareParticle.setMinScale(3f);
        flareParticle.setMaxScale(4f);
        // Flares do not move: all four speed bounds are zero. The life time is fixed at 100, with
        // 20 for appearing and 20 for disappearing, so each one is a short stationary burst at 3
        // to 4 times scale.
        flareParticle.setMinSpeedX(.0f);
        flareParticle.setMaxSpeedX(.0f);
        flareParticle.setMinSpeedY(.0f);
        flareParticle.setMaxSpeedY(.0f);
        flareParticle.setMinLifeTime(100);
        flareParticle.setMaxLifeTime(100);
        flareParticle.setMinColor(0xffffffff);
        flareParticle.setMaxColor(0xffffffff);
        flareParticle.setAppearDuration(20);
        flareParticle.setDisappearDuration(20);
        flareParticle.startOn((ViewGroup) findViewById(R.id.view_particle_player));
    }

    private void lightRay() {
        // Turns a distance from the bottom of the screen into 1 minus that distance over the
        // screen height. The distance is the car's bottom margin (26 units) plus 90% of a 136-unit
        // height, both taken from the 375-unit width. On a 1080x1920 screen: 1080*136/375
        // truncates to 391 before the float multiply, giving 351.9; 1080*26/375 truncates to 74;
        // (351.9 + 74) / 1920 ≈ 0.222, so y ≈ 0.778.
        float y = 1 - (ViewUtils.getScreenWidth() * 136 / 375 * 0.9f + ViewUtils.getScreenWidth() * 26 / 375)
                / ViewUtils.getScreenHeight();
        lightRayParticle = new Particle();
        lightRayParticle.setImageIds(new int[]{R.drawable.particle_light_ray});
        // A zero-size start area places every ray at the single point x = .5 and the y computed
        // above.
        lightRayParticle.setStartArea(new RectF(.5f, y, .5f, y));
        lightRayParticle.setBirthRate(1);
        lightRayParticle.setMinScale(1f);
        lightRayParticle.setMaxScale(2f);
        lightRayParticle.setMinScaleSpeed(1);
        lightRayParticle.setMaxScaleSpeed(1.5f);
        lightRayParticle.setMinRotateSpeed(-15f);
        lightRayParticle.setMaxRotateSpeed(20f);
        lightRayParticle.setMinLifeTime(3000);
        lightRayParticle.setMaxLifeTime(5000);
        lightRayParticle.setMinColor(0xffffe882);
        lightRayParticle.setMaxColor(0xfffdfff9);
        lightRayParticle.setAppearDuration(200);
        lightRayParticle.setDisappearDuration(200);
        lightRayParticle.startOn((ViewGroup) findViewById(R.id.view_light_particle_player));
    }

    @Override
    protected void onComplete() {
        // Relies on onStart having created all four emitters; they are stopped before the base
        // class completes.
        paperParticle.stop();
        bokehParticle.stop();
        flareParticle.stop();
        lightRayParticle.stop();

        super.onComplete();
    }

    @Override
    protected void releaseResources() {
        // After the base release, each of the seven image views drops its drawable, so none keeps
        // a reference to its frame animation.
        super.releaseResources();

        supercarImageView.setImageDrawable(null);
        smoke1ImageView.setImageDrawable(null);
        smoke2ImageView.setImageDrawable(null);
        fire1ImageView.setImageDrawable(null);
        fire2ImageView.setImageDrawable(null);
        fire3ImageView.setImageDrawable(null);
        fire4ImageView.setImageDrawable(null);
    }
}
