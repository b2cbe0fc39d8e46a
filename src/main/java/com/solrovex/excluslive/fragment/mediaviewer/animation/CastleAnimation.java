/*
 * Renders an animated castle scene from a layout of stacked image layers. onStart sizes and places
 * those layers from measured view heights and the screen width, so it needs the views to be laid
 * out already, and then starts every animation at once. The castle grows in three chained scale
 * steps, and the end of the last step starts the rainbow, the flowers and a random burst of
 * fireworks. Alongside this, the leaves play their frame animation, the two clouds drift back and
 * forth in opposite directions until isCompleted is set, and rose particles fall. onComplete stops
 * the particles, and releaseResources clears every image.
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

public class CastleAnimation extends BaseAnimation {

    /**
     * Base time unit in milliseconds for the castle steps: 6, 8 and 6 units give 180, 240 and 180
     * ms (600 ms in total), and the flower fade lasts 10 units, or 300 ms.
     */
    private static final long FRAME_TIME = 30;

    private ImageView castleImageView;
    private ImageView groundImageView;
    private ImageView leavesImageView;
    private ImageView cloud1ImageView;
    private ImageView cloud2ImageView;
    private ImageView rainbowImageView;
    private ImageView flowerLeftImageView;
    private ImageView flowerRightImageView;
    /**
     * Created only in roseFalling, which runs from onStart; onComplete dereferences it, so onStart
     * must have run before completion.
     */
    private Particle particle;

    public CastleAnimation(@NonNull Context context) {
        super(context);
        init();
    }

    public CastleAnimation(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CastleAnimation(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CastleAnimation(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Called by every constructor after the super call; it inflates the layout into this view, so
     * the image layers become its children before the lookups run.
     */
    private void init() {
        View.inflate(getContext(), R.layout.animation_castle, this);
        castleImageView = findViewById(R.id.image_castle);
        groundImageView = findViewById(R.id.image_ground);
        leavesImageView = findViewById(R.id.image_leaves);
        cloud1ImageView = findViewById(R.id.image_cloud1);
        cloud2ImageView = findViewById(R.id.image_cloud2);
        rainbowImageView = findViewById(R.id.image_rainbow);
        flowerLeftImageView = findViewById(R.id.image_flower_left);
        flowerRightImageView = findViewById(R.id.image_flower_right);
    }

    @Override
    protected void onStart() {

        MarginLayoutParams castleImageViewLayoutParams = (MarginLayoutParams) castleImageView.getLayoutParams();
        // The multiplication happens before the integer division, so 700 px of ground gives 2800 /
        // 7 = 400 px; writing 4/7 first would yield 0.
        castleImageViewLayoutParams.bottomMargin = groundImageView.getHeight() * 4/7;
        castleImageView.setLayoutParams(castleImageViewLayoutParams);

        // Pivoting at the bottom centre makes every later scale step grow and shrink the castle
        // upward from its base instead of around its middle.
        castleImageView.setPivotX(castleImageView.getWidth() / 2);
        castleImageView.setPivotY(castleImageView.getHeight());

        castleImageView.setScaleX(0.38f);
        castleImageView.setScaleY(0.38f);

        MarginLayoutParams cloud1ImageViewLayoutParams = (MarginLayoutParams) cloud1ImageView.getLayoutParams();
        // Width is a share of a 375-unit reference width: on a 1080 px screen it is 1080 * 283 /
        // 375 = 815. The bottom margin then comes from the castle's unscaled layout height,
        // because getHeight ignores the 0.38 scale: 900 - 815 / 3 = 900 - 271 = 629.
        cloud1ImageViewLayoutParams.width = ViewUtils.getScreenWidth() * 283 / 375;
        cloud1ImageViewLayoutParams.bottomMargin = castleImageView.getHeight() - cloud1ImageViewLayoutParams.width /3;
        cloud1ImageView.setLayoutParams(cloud1ImageViewLayoutParams);

        MarginLayoutParams cloud2ImageViewLayoutParams = (MarginLayoutParams) cloud2ImageView.getLayoutParams();
        cloud2ImageViewLayoutParams.width = ViewUtils.getScreenWidth() * 193 / 375;
        // Same rule as cloud1: on a 1080 px screen the width is 555, and the translation set just
        // below, 1080 - 555 = 525, puts the cloud against the right edge so that it starts by
        // flying left.
        cloud2ImageViewLayoutParams.bottomMargin = castleImageView.getHeight() - cloud2ImageViewLayoutParams.width /3;
        cloud2ImageView.setLayoutParams(cloud2ImageViewLayoutParams);
        cloud2ImageView.setTranslationX(ViewUtils.getScreenWidth() - cloud2ImageViewLayoutParams.width);

        MarginLayoutParams rainbowImageViewLayoutParams = (MarginLayoutParams) rainbowImageView.getLayoutParams();
        // Raises the rainbow so that four fifths of its own height stays below the top of the
        // castle's layout box.
        rainbowImageViewLayoutParams.bottomMargin = castleImageView.getHeight() - rainbowImageView.getHeight() * 4/5;
        rainbowImageView.setLayoutParams(rainbowImageViewLayoutParams);

        // The castle sequence and the ambient loops start together, so the clouds, leaves and
        // roses already move while the castle grows.
        castle1();
        leaves();
        cloud1();
        cloud2();
        roseFalling();
    }

    /**
     * First of three steps: 0.38 overshoots to 1.07, castle2 falls back to 0.91, and castle3
     * settles at 1. Each step sets a fresh listener because a listener on a view's animator stays
     * attached to later animations, and reusing it would restart the chain.
     */
    private void castle1() {
        castleImageView.animate()
                .setDuration(6*FRAME_TIME)
                .scaleX(1.07f)
                .scaleY(1.07f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        castle2();
                    }
                });
    }

    private void castle2() {
        castleImageView.animate()
                .setDuration(8*FRAME_TIME)
                .scaleX(0.91f)
                .scaleY(0.91f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        castle3();
                    }
                });
    }

    private void castle3() {
        castleImageView.animate()
                .setDuration(6*FRAME_TIME)
                .scaleX(1)
                .scaleY(1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Runs once the castle has settled at scale 1, so the rainbow, flowers and
                        // fireworks appear only after the growth bounce.
                        rainbow();
                        flower();
                        firework();
                    }
                });
    }

    private void rainbow() {
        // The rainbow image must hold an AnimationDrawable, or this cast throws.
        AnimationDrawable rainbowAnimation = (AnimationDrawable) rainbowImageView.getDrawable();
        rainbowAnimation.start();
    }

    private void flower() {
        // Fades each flower to full opacity over 300 ms, starting from whatever alpha the layout
        // gives it.
        flowerLeftImageView.animate().alpha(1).setDuration(10 * FRAME_TIME);
        flowerRightImageView.animate().alpha(1).setDuration(10 * FRAME_TIME);
    }

    private void firework() {
        // The count comes from Utils.random(10, 15), and each call to the inherited
        // single-argument firework gets its own value from Utils.random(0, 5000).
        long fireworkCount = Utils.random(10, 15);
        for (long i = 0; i < fireworkCount; i++) {
            firework(Utils.random(0, 5000));
        }
    }

    private void leaves() {
        AnimationDrawable leavesAnimation = (AnimationDrawable) leavesImageView.getDrawable();
        leavesAnimation.start();
    }

    private void cloud1() {
        cloudFlyToRight();
    }

    /**
     * cloud1 moves until its right edge meets the screen edge (screen width minus its layout
     * width), taking 8 s for each leg. The isCompleted check runs only when a leg ends, so once
     * completion is set the current leg still finishes and no new leg starts.
     */
    private void cloudFlyToRight() {
        cloud1ImageView.animate()
                .translationX(ViewUtils.getScreenWidth() - cloud1ImageView.getLayoutParams().width)
                .setDuration(8000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!isCompleted) {
                            cloudFlyToLeft();
                        }
                    }
                });
    }

    private void cloudFlyToLeft() {
        cloud1ImageView.animate()
                .translationX(0)
                .setDuration(8000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!isCompleted) {
                            cloudFlyToRight();
                        }
                    }
                });
    }

    /**
     * cloud2 begins at the right edge, where onStart placed it, so going left first makes it move
     * opposite to cloud1.
     */
    private void cloud2() {
        cloud2FlyToLeft();
    }

    private void cloud2FlyToRight() {
        // Uses the measured width, whereas cloud1 uses its layout width; both hold the value
        // onStart set once a layout pass has run.
        cloud2ImageView.animate()
                .translationX(ViewUtils.getScreenWidth() - cloud2ImageView.getWidth())
                .setDuration(8000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!isCompleted) {
                            cloud2FlyToLeft();
                        }
                    }
                });
    }

    private void cloud2FlyToLeft() {
        cloud2ImageView.animate()
                .translationX(0)
                .setDuration(8000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!isCompleted) {
                            cloud2FlyToRight();
                        }
                    }
                });
    }

    private void roseFalling() {
        // The particle settings below are all applied before startOn, which attaches the emitter
        // to this view.
        particle = new Particle();

        particle.setImageIds(new int[] {
                R.drawable.particle_rose0,
                R.drawable.particle_rose1,
                R.drawable.particle_rose2,
                R.drawable.particle_rose3
        });

        particle.setStartArea(new RectF(-0.3f, -0.3f, 0.7f, 0.5f));
        particle.setBirthRate(8);

        particle.setMinScale(0.2f);
        particle.setMaxScale(1.0f);

        particle.setMinSpeedX(0.1f);
        particle.setMaxSpeedX(0.2f);

        particle.setMinSpeedY(0.1f);
        particle.setMaxSpeedY(0.2f);

        particle.setMinRotateSpeed(-10);
        particle.setMaxRotateSpeed(50);

        particle.setMinLifeTime(5000);
        particle.setMaxLifeTime(10000);

        particle.startOn(this);
    }

    @Override
    protected void onComplete() {
        // Stops the particle emitter before the base completion runs.
        particle.stop();
        super.onComplete();
    }

    @Override
    protected void releaseResources() {
        // The base release runs first; clearing each drawable afterwards drops this view's
        // references to the images and their frame animations.
        super.releaseResources();
        castleImageView.setImageDrawable(null);
        groundImageView.setImageDrawable(null);
        leavesImageView.setImageDrawable(null);
        cloud1ImageView.setImageDrawable(null);
        cloud2ImageView.setImageDrawable(null);
        rainbowImageView.setImageDrawable(null);
        flowerLeftImageView.setImageDrawable(null);
        flowerRightImageView.setImageDrawable(null);
    }
}
