/*
 * Runs a particle emitter on a container view: after startOn, it adds a new ImageView at random
 * intervals until stop is called. Each particle is drawn from imageIds and given random values,
 * each taken between the matching min and max setter values: start position inside startArea,
 * scale, growth, speed, rotation, spin and tint. Each particle then goes through three phases:
 * fade in (addObject), move for a random lifetime (generateObject), then fade out and leave the
 * container (removeObject). All setters must be called before startOn, because calculateParams and
 * generateObject read these fields without defaults for most of them.
 */
package com.solrovex.excluslive.fragment.mediaviewer.animation.particle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.solrovex.excluslive.util.Utils;
import com.solrovex.excluslive.util.ViewUtils;

public class Particle {

    /**
     * Pixel range for a particle's start center along X, computed once by calculateParams from
     * startArea and the container width; the Y pair below uses the height.
     */
    private int minStartX;
    private int maxStartX;

    private int minStartY;
    private int maxStartY;

    private int[] imageIds;

    /**
     * Fade-in and fade-out lengths in milliseconds, used by addObject and removeObject.
     */
    private long appearDuration = 100;
    private long disappearDuration = 300;

    /**
     * Bounds in milliseconds for the moving phase; generateObject can cut the chosen value shorter
     * with calculateT.
     */
    private int minLifeTime;
    private int maxLifeTime;

    private ViewGroup view;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * this Particle; ticks and view changes run there.
     */
    private Handler handler = new Handler();

    private boolean isRunning;

    /**
     * Average number of particles added per second; onTick turns it into a randomized delay.
     */
    private float birthRate;

    /**
     * Edges given as fractions of the container size, e.g. left 0.25 and right 0.75 on an 800 px
     * wide container give start X from 200 to 600.
     */
    private RectF startArea;
    private float minScale;
    private float maxScale;
    /**
     * Change in scale per second; with both at the default 0 a particle keeps its start scale.
     */
    private float minScaleSpeed = 0f;
    private float maxScaleSpeed = 0f;

    /**
     * Speeds are fractions of the screen width (or height for Y) per second, so 0.1 on a 1080 px
     * wide screen moves 108 px per second.
     */
    private float minSpeedX;
    private float maxSpeedX;

    private float minSpeedY;
    private float maxSpeedY;

    /**
     * Starting rotation in degrees; the defaults allow any angle of a full turn.
     */
    private float minStartAngle = 0f;
    private float maxStartAngle = 360f;
    private float minRotateSpeed;
    private float maxRotateSpeed;

    /**
     * Tint range handed to Utils.randomColor; with a transparent color, setColorFilter's default
     * SRC_ATOP mode leaves the image unchanged.
     */
    private int minColor = Color.TRANSPARENT;
    private int maxColor = Color.TRANSPARENT;

    public void setImageIds(int[] imageIds) {
        this.imageIds = imageIds;
    }

    public void setAppearDuration(long appearDuration) {
        this.appearDuration = appearDuration;
    }

    public void setDisappearDuration(long disappearDuration) {
        this.disappearDuration = disappearDuration;
    }

    public void setBirthRate(float birthRate) {
        this.birthRate = birthRate;
    }

    public void setStartArea(RectF startArea) {
        this.startArea = startArea;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setMinScaleSpeed(float minScaleSpeed) {
        this.minScaleSpeed = minScaleSpeed;
    }

    public void setMaxScaleSpeed(float maxScaleSpeed) {
        this.maxScaleSpeed = maxScaleSpeed;
    }

    public void setMinSpeedX(float minSpeedX) {
        this.minSpeedX = minSpeedX;
    }

    public void setMaxSpeedX(float maxSpeedX) {
        this.maxSpeedX = maxSpeedX;
    }

    public void setMinSpeedY(float minSpeedY) {
        this.minSpeedY = minSpeedY;
    }

    public void setMaxSpeedY(float maxSpeedY) {
        this.maxSpeedY = maxSpeedY;
    }

    public void setMinStartAngle(float minStartAngle) {
        this.minStartAngle = minStartAngle;
    }

    public void setMaxStartAngle(float maxStartAngle) {
        this.maxStartAngle = maxStartAngle;
    }

    public void setMinRotateSpeed(float minRotateSpeed) {
        this.minRotateSpeed = minRotateSpeed;
    }

    public void setMaxRotateSpeed(float maxRotateSpeed) {
        this.maxRotateSpeed = maxRotateSpeed;
    }

    public void setMinLifeTime(int minLifeTime) {
        this.minLifeTime = minLifeTime;
    }

    public void setMaxLifeTime(int maxLifeTime) {
        this.maxLifeTime = maxLifeTime;
    }

    public void setMinColor(int minColor) {
        this.minColor = minColor;
    }

    public void setMaxColor(int maxColor) {
        this.maxColor = maxColor;
    }

    /**
     * The container must already be laid out, since calculateParams reads its width and height
     * once; before layout both are 0 and every particle starts at the container's corner.
     */
    public void startOn(ViewGroup v) {
        this.view = v;
        startParticle();
    }

    private void startParticle() {
        calculateParams();
        this.isRunning = true;
        onTick();
    }

    private void calculateParams() {
        minStartX = (int) (startArea.left * view.getWidth());
        maxStartX = (int) (startArea.right * view.getWidth());

        minStartY = (int) (startArea.top * view.getHeight());
        maxStartY = (int) (startArea.bottom * view.getHeight());

    }

    /**
     * Only clears the flag; a delay already posted by onTick still runs, so one more particle
     * appears before onTick sees the flag and stops re-posting.
     */
    public void stop() {
        this.isRunning = false;
    }

    private void onTick() {
        if (!isRunning) {
            return;
        }
        // For birthRate 2, wait is 500 ms and the next particle comes after a random 250 to 750
        // ms, giving about two per second on average.
        int wait = (int) (1000 / birthRate);
        int waitTime = Utils.random(wait / 2, wait * 3 / 2);
        // Each run adds a particle and then calls onTick again, which posts the next run; this is
        // the emitter's only loop.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                generateObject();
                onTick();
            }
        }, waitTime);
    }

    private void generateObject() {
        ImageView imageView = createImageView(imageIds[Utils.random(0, imageIds.length)]);

        this.view.addView(imageView);

        int width = imageView.getDrawable().getIntrinsicWidth();
        int height = imageView.getDrawable().getIntrinsicHeight();

        // Subtracting half the intrinsic size makes the random point the particle's center, not
        // its top-left corner.
        int x = Utils.random(minStartX, maxStartX) - width / 2;
        int y = Utils.random(minStartY, maxStartY) - height / 2;
        final float scale = Utils.random(minScale, maxScale);
        final float scaleSpeed = Utils.random(minScaleSpeed, maxScaleSpeed);
        final int speedX = (int) (Utils.random(minSpeedX, maxSpeedX) * ViewUtils.getScreenWidth());
        final int speedY = (int) (Utils.random(minSpeedY, maxSpeedY) * ViewUtils.getScreenHeight());
        final float rotateAngle = Utils.random(minStartAngle, maxStartAngle);
        final float rotateSpeed = Utils.random(minRotateSpeed, maxRotateSpeed);

        final int color = Utils.randomColor(minColor, maxColor);

        //calculate t by x and y
        int tX = calculateT(x, speedX, ViewUtils.getScreenWidth());
        int tY = calculateT(y, speedY, ViewUtils.getScreenHeight());

        // The lifetime is the smallest of the random value and the times to reach the right or
        // bottom edge (tX) and the left or top edge (tY). For example, with a 4000 ms lifetime and
        // tX of 3000, the particle moves for 3000 ms.
        final int time = Math.min(Math.min(Utils.random(minLifeTime, maxLifeTime), tX), tY);

        imageView.setTranslationX(x);
        imageView.setTranslationY(y);
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        imageView.setRotation(rotateAngle);
        imageView.setColorFilter(color);

        // For example, scale 1, scaleSpeed -0.5 and time 3000 give -0.5, which is raised to 0.1 so
        // the particle never shrinks to nothing or flips.
        final float scaleEnd = Math.max(scale + scaleSpeed * time / 1000f, 0.1f);
        // The movement starts only after the fade-in ends, and removeObject runs only after the
        // movement ends. The three phases therefore run one after another for each particle.
        addObject(imageView, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Distances use int math: speedX 108 and time 2500 give 108*2500/1000 = 270 px.
                // Rotation uses float math, in degrees per second.
                imageView.animate()
                        .translationXBy(speedX * time / 1000)
                        .translationYBy(speedY * time / 1000)
                        .rotationBy(rotateSpeed * time / 1000)
                        .scaleX(scaleEnd)
                        .scaleY(scaleEnd)
                        .setDuration(time)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                removeObject(imageView);
                            }
                        });
            }
        });
    }

    /**
     * Returns milliseconds until pos, moving at speed px/s, crosses 0 or space, rounded up by one
     * whole second. For example, pos 100 and speed -50 give 100/50+1 = 3, so 3000; pos 100, speed
     * 200 and space 1080 give 980/200+1 = 5, so 5000.
     */
    private int calculateT(int pos, int speed, int space) {
        if (speed == 0) {
            return Integer.MAX_VALUE;
        }
        // Already past the edge it is heading toward, so that edge places no limit.
        if (speed < 0 && pos < 0) {
            return Integer.MAX_VALUE;
        }
        if (speed > 0 && pos > space) {
            return Integer.MAX_VALUE;
        }
        int t = Integer.MAX_VALUE;
        if (speed < 0) {
            t = -pos / speed + 1;
        } else if (speed > 0) {
            t = (space - pos) / speed + 1;
        }
        // Converts whole seconds to the milliseconds that generateObject compares with the
        // lifetime.
        return t * 1000;
    }

    private ImageView createImageView(int drawableId) {
        ImageView v = new ImageView(view.getContext());
        // WRAP_CONTENT lets the view take the drawable's intrinsic size, which generateObject uses
        // to center it.
        ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setImageResource(drawableId);
        // The tag records which resource the particle shows.
        v.setTag(drawableId);
        v.setAdjustViewBounds(true);
        v.setScaleType(ImageView.ScaleType.FIT_XY);
        v.setLayoutParams(layoutParam);
        return v;
    }

    /**
     * Fades the view in with a view Animation, then forwards the end to an Animator listener so
     * generateObject can chain its property animation after it.
     */
    private void addObject(final ImageView imageView, final Animator.AnimatorListener listener) {
        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setDuration(appearDuration);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Passes null because the listener given by generateObject ignores its argument.
                listener.onAnimationEnd(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.startAnimation(anim);
    }

    /**
     * Fades the alpha property to 0, then takes the view out of the container so finished
     * particles don't pile up.
     */
    private void removeObject(final ImageView imageView) {
        imageView.animate()
                .alpha(0)
                .setDuration(disappearDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ViewUtils.removeViewFromParent(imageView);
                        // Dropping the drawable after removal lets the view stop holding its
                        // bitmap.
                        imageView.setImageDrawable(null);
                    }
                });
    }
}
