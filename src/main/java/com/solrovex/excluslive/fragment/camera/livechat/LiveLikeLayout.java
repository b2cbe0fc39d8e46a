/*
 * Plays a floating like icon on each call to showLikeAnimation. A new ImageView is placed at a
 * random spot along the bottom edge, rises most of the layout's height while fading, and is
 * removed once the animation is done. Several icons can be in flight at once, each with its own
 * view and animation set.
 */
package com.solrovex.excluslive.fragment.camera.livechat;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrovex.excluslive.R;
import com.solrovex.excluslive.util.Utils;
import com.solrovex.excluslive.util.ViewUtils;

public class LiveLikeLayout extends FrameLayout {

    /**
     * Used only to delay removal of finished icons.
     */
    private Handler handler = new Handler();
    /**
     * Timings in milliseconds; start derives the fade-out start time from all three.
     */
    private long fadeInDuration = 400;
    private long fadeOutDuration = 200;
    private long flyDuration = 1500;
    private int likeImageSize = ViewUtils.dpToPx(37);

    public LiveLikeLayout(@NonNull Context context) {
        super(context);
    }

    public LiveLikeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveLikeLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LiveLikeLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void showLikeAnimation() {
        // The random x keeps the whole icon inside the width, and y = height − size puts the icon
        // on the bottom edge.
        float startX = Utils.random(0, getWidth() - likeImageSize);
        float startY = getHeight() - likeImageSize;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(likeImageSize, likeImageSize);
        final ImageView likeImageView = new ImageView(getContext());
        addView(likeImageView, params);

        likeImageView.setImageResource(R.drawable.ic_live_like);
        likeImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        likeImageView.setTranslationX(startX);
        likeImageView.setTranslationY(startY);
        start(likeImageView);
    }

    private void start(final View likeImageView) {
        Animation fadeIn = new AlphaAnimation(0.5f, 1);
        fadeIn.setDuration(fadeInDuration);

        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(fadeOutDuration);
        // The offset is 1500 − 400 − 200 − 100 = 800 ms, so the fade-out runs from 800 to 1000 ms
        // and the icon is invisible for the last 500 ms of the climb.
        fadeOut.setStartOffset(flyDuration - fadeInDuration - fadeOutDuration - 100);

        float maxHeight = getHeight() - likeImageSize;
        // The climb distance is random between 80% and 100% of the room above the start point, so
        // icons stop at different heights. The negative y moves them upward.
        float endY = Utils.random(maxHeight * 0.8f, maxHeight);
        Animation fly = new TranslateAnimation(0, 0, 0, -endY);
        fly.setDuration(flyDuration);
        fly.setInterpolator(new DecelerateInterpolator());

        // Built but not added to the set
        RotateAnimation rotate = new RotateAnimation(0, Utils.random(180, 360), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(flyDuration);

        // false lets each child keep its own interpolator, so only the climb decelerates.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(fadeIn);
        animationSet.addAnimation(fly);
        animationSet.addAnimation(fadeOut);
        // Fill-after holds the faded, raised end state until the view is removed, so the icon does
        // not snap back to the bottom.
        animationSet.setFillAfter(true);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal runs on a later message, 100 ms after the set ends, rather than inside
                // the animation callback.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.removeViewFromParent(likeImageView);
                    }
                }, 100);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        likeImageView.startAnimation(animationSet);
    }
}
