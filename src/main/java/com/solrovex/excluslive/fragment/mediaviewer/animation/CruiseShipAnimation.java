/*
 * Runs a cruise ship scene whose whole timeline is based on the length of the ship's frame
 * animation. onStart sizes the ship and three water splashes as shares of the screen width and
 * then starts cruiseShip. That method starts the bokeh particles at once, the looping splashes at
 * two thirds of the ship animation, and fireworks when it ends; five seconds later shipOut slides
 * the ship container off screen and calls onComplete. All delays go through the inherited handler.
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
import android.view.View;
import android.widget.ImageView;

import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.mediaviewer.animation.particle.Particle;
import com.solrovex.excluslive.util.Utils;
import com.solrovex.excluslive.util.ViewUtils;

public class CruiseShipAnimation extends BaseAnimation {

    private ImageView cruiseShipImageView;
    private View shipContainer;
    private ImageView water1ImageView;
    private ImageView water2ImageView;
    private ImageView water3ImageView;
    private Particle particle;

    public CruiseShipAnimation(@NonNull Context context) {
        super(context);
        init();
    }

    public CruiseShipAnimation(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CruiseShipAnimation(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CruiseShipAnimation(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.animation_cruise_ship, this);
        cruiseShipImageView = findViewById(R.id.image_cruise_ship);
        shipContainer = findViewById(R.id.view_ship_container);
        water1ImageView = findViewById(R.id.image_water_1);
        water2ImageView = findViewById(R.id.image_water_2);
        water3ImageView = findViewById(R.id.image_water_3);
    }

    @Override
    protected void onStart() {
        MarginLayoutParams imageViewLayoutParams = (MarginLayoutParams) cruiseShipImageView.getLayoutParams();
        // Ship width is 362 / 375 of the screen, so 1080 px gives 1042.
        imageViewLayoutParams.width = ViewUtils.getScreenWidth() * 362/375;
        cruiseShipImageView.setLayoutParams(imageViewLayoutParams);

        MarginLayoutParams water1ImageViewLayoutParams = (MarginLayoutParams) water1ImageView.getLayoutParams();
        // Every splash size and offset scales from the screen width, so the proportions hold on
        // any device. On 1080 px, water1 is 288 wide with a 216 bottom margin and a 720 left
        // margin.
        water1ImageViewLayoutParams.width = ViewUtils.getScreenWidth() * 100/375;
        water1ImageViewLayoutParams.bottomMargin = ViewUtils.getScreenWidth() * 75/375;
        water1ImageViewLayoutParams.leftMargin = ViewUtils.getScreenWidth() * 250/375;
        water1ImageView.setLayoutParams(water1ImageViewLayoutParams);

        MarginLayoutParams water2ImageViewLayoutParams = (MarginLayoutParams) water2ImageView.getLayoutParams();
        water2ImageViewLayoutParams.width = ViewUtils.getScreenWidth() * 250/375;
        water2ImageViewLayoutParams.bottomMargin = ViewUtils.getScreenWidth() * 85/375;
        water2ImageViewLayoutParams.leftMargin = ViewUtils.getScreenWidth() * 50/375;
        water2ImageView.setLayoutParams(water2ImageViewLayoutParams);

        MarginLayoutParams water3ImageViewLayoutParams = (MarginLayoutParams) water3ImageView.getLayoutParams();
        water3ImageViewLayoutParams.width = ViewUtils.getScreenWidth() * 100/375;
        water3ImageViewLayoutParams.bottomMargin = ViewUtils.getScreenWidth() * 90/375;
        water3ImageViewLayoutParams.leftMargin = ViewUtils.getScreenWidth() * 20/375;
        water3ImageView.setLayoutParams(water3ImageViewLayoutParams);

        cruiseShip();
    }

    @Override
    protected void scheduleComplete() {
        // Completion is triggered by shipOut() once the ship has left the screen.
    }

    private void cruiseShip() {
        // The ship image must hold an AnimationDrawable, or this cast throws.
        AnimationDrawable cruiseShipAnimation =  (AnimationDrawable) cruiseShipImageView.getDrawable();
        cruiseShipAnimation.start();

        // bokeh has to run first: it creates the particle field that shipOut and onComplete later
        // stop.
        bokeh();

        // Each frame counts as 100 ms. With 30 frames, fireworks start at 3000 ms and shipOut runs
        // at 8000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                firework();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shipOut();
                    }
                }, 5000);
            }
        }, cruiseShipAnimation.getNumberOfFrames() * 100);

        // Multiplication comes before the integer division: 30 frames gives 3000 * 2 / 3 = 2000
        // ms, so the splashes appear at 2000, 2100 and 2400 ms.
        long waterShowTime = cruiseShipAnimation.getNumberOfFrames() * 100 * 2/3;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                water1ImageView.setVisibility(VISIBLE);
                AnimationDrawable waterAnimation = (AnimationDrawable) water1ImageView.getDrawable();
                // Setting one-shot to false makes each splash loop until the scene is released,
                // whatever the drawable itself declares.
                waterAnimation.setOneShot(false);
                waterAnimation.start();
            }
        }, waterShowTime);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                water2ImageView.setVisibility(VISIBLE);
                AnimationDrawable waterAnimation = (AnimationDrawable) water2ImageView.getDrawable();
                waterAnimation.setOneShot(false);
                waterAnimation.start();
            }
        }, waterShowTime + 100);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                water3ImageView.setVisibility(VISIBLE);
                AnimationDrawable waterAnimation = (AnimationDrawable) water3ImageView.getDrawable();
                waterAnimation.setOneShot(false);
                waterAnimation.start();
            }
        }, waterShowTime + 400);

    }

    /**
     * Stops new bokeh before the ship leaves. The container moves right by one full screen width
     * over one second, which puts its left edge at the screen edge, and only the end of that slide
     * completes the animation.
     */
    private void shipOut() {
        particle.stop();

        shipContainer.animate()
                .translationX(ViewUtils.getScreenWidth())
                .setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        CruiseShipAnimation.this.onComplete();
                    }
                });
    }

    private void firework() {
        long fireworkCount = Utils.random(10, 15);
        for (long i = 0; i < fireworkCount; i++) {
            firework(Utils.random(0, 5000));
        }
    }

    private void bokeh() {
        particle = new Particle();

        particle.setImageIds(new int[] {
                R.drawable.particle_bokeh1,
                R.drawable.particle_bokeh2,
                R.drawable.particle_bokeh3,
                R.drawable.particle_bokeh4
        });

        // Many short-lived particles with small speeds, tinted between the two colours below.
        particle.setStartArea(new RectF(-0.2f, 0.8f, 1.0f, 1.1f));
        particle.setBirthRate(200);

        particle.setMinScale(0.13f);
        particle.setMaxScale(0.3f);

        particle.setMinSpeedX(0.007f);
        particle.setMaxSpeedX(0.011f);

        particle.setMinSpeedY(0.003f);
        particle.setMaxSpeedY(0.006f);

        particle.setMinLifeTime(1000);
        particle.setMaxLifeTime(4000);

        particle.setMinColor(0xFFFEE36A);
        particle.setMaxColor(0xFFFFFBA2);

        particle.startOn(this);

    }

    @Override
    protected void onComplete() {
        // This also runs after shipOut has already stopped the emitter, so stop is called a second
        // time.
        particle.stop();
        super.onComplete();
    }

    @Override
    protected void releaseResources() {
        // Only the image layers are cleared; shipContainer is a plain View and keeps its state.
        super.releaseResources();
        cruiseShipImageView.setImageDrawable(null);
        water1ImageView.setImageDrawable(null);
        water2ImageView.setImageDrawable(null);
        water3ImageView.setImageDrawable(null);
    }
}
