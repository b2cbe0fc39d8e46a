/*
 * Shows one gift as a row with the sender's avatar and name, the gift image and a "×n" counter.
 * startAnimation plays the gift's frame animation, or loads its image, and pops the row with a
 * scale pulse. After each pulse the row waits one second; if the quantity is above the current
 * step, the counter advances and the row pulses again. Once the counter catches up, the row fires
 * onMoveOut, slides out to the left and then fires onComplete. setItem must be called before
 * startAnimation.
 */
package com.solrovex.excluslive.fragment.camera.gift;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovex.excluslive.R;
import com.solrovex.excluslive.model.live.LiveItem;
import com.solrovex.excluslive.util.ImageUtils;
import com.solrovex.excluslive.util.ViewUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

public class GiftView extends FlyingView {
    /**
     * These are the values the counter steps through. Worked example for quantity 150: the counter
     * shows ×1, then ×9, then ×99, then ×150 (capped by the quantity), and since 150 is not above
     * 199 the row then moves out.
     */
    private static final int[] QUANTITY_STEPS = {1, 9, 99, 199, 999, Integer.MAX_VALUE};
    /**
     * Maps a gift item id to a frame-animation drawable. It is static, so all gift views share it,
     * and ids missing from it fall back to the image URL.
     */
    private static final Map<Long, Integer> ANIMATION_MAP = new HashMap<>();

    private CircleImageView avatarImageView;
    private TextView nameTextView;
    private TextView quantityTextView;
    private ImageView itemImageView;

    private LiveItem item;

    private Handler handler = new Handler();
    /**
     * Index into QUANTITY_STEPS of the value the counter last reached; 0 matches the ×1 set by
     * setItem.
     */
    private int currentStep = 0;

    public GiftView(Context context) {
        super(context);
    }

    @Override
    protected void createView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_fly_gift, this, true);
        avatarImageView = (CircleImageView) findViewById(R.id.image_avatar);
        nameTextView = (TextView) findViewById(R.id.text_name);
        itemImageView = (ImageView) findViewById(R.id.image_item);
        quantityTextView = (TextView) findViewById(R.id.text_quantity);

        // This runs from the superclass constructor on every new view and writes the same entries
        // into the shared map each time.
        createAnimationMap();
    }

    private void createAnimationMap() {
        ANIMATION_MAP.put(1L, R.drawable.animation_gift);
        ANIMATION_MAP.put(2L, R.drawable.animation_start);
        ANIMATION_MAP.put(3L, R.drawable.animation_rose);
        ANIMATION_MAP.put(4L, R.drawable.animation_ring);
        ANIMATION_MAP.put(5L, R.drawable.animation_teddy_bear);
        ANIMATION_MAP.put(6L, R.drawable.animation_champagne);
        ANIMATION_MAP.put(7L, R.drawable.animation_diamond);
        ANIMATION_MAP.put(8L, R.drawable.animation_beer);
        ANIMATION_MAP.put(9L, R.drawable.animation_vespa);
        ANIMATION_MAP.put(10L, R.drawable.animation_kiss);
        ANIMATION_MAP.put(11L, R.drawable.animation_cupid);
        ANIMATION_MAP.put(12L, R.drawable.animation_crown);
        ANIMATION_MAP.put(13L, R.drawable.animation_car);
        ANIMATION_MAP.put(14L, R.drawable.animation_treasure_box);
        ANIMATION_MAP.put(15L, R.drawable.animation_perfume);
        ANIMATION_MAP.put(16L, R.drawable.animation_boat);
        ANIMATION_MAP.put(17L, R.drawable.animation_ice_cream);
        ANIMATION_MAP.put(18L, R.drawable.animation_heart);
        ANIMATION_MAP.put(19L, R.drawable.animation_magic_wand);
        ANIMATION_MAP.put(20L, R.drawable.animation_thumbs_up);
        ANIMATION_MAP.put(21L, R.drawable.animation_panda);
        ANIMATION_MAP.put(22L, R.drawable.animation_dollar);
        ANIMATION_MAP.put(23L, R.drawable.animation_bouquet);
        ANIMATION_MAP.put(24L, R.drawable.animation_donut);
    }

    @Override
    public void startAnimation() {
        if (animationListener != null) {
            // Only onStart fires here; onMoveOut waits until the counting is done, so more
            // quantity can still merge in.
            animationListener.onStart(this);
        }
        startScaleAnimation();
        Integer animationRes = ANIMATION_MAP.get(item.getItemId());
        if (animationRes != null) {
            itemImageView.setImageResource(animationRes);
            // Each resource in the map must be an animation-list drawable, or this cast fails.
            AnimationDrawable animationDrawable = (AnimationDrawable) itemImageView.getDrawable();
            animationDrawable.start();
        } else {
            ImageUtils.loadImage(getContext(), item.getItem().getImageUrl(), itemImageView);
        }
    }

    private void startScaleAnimation() {
        // The row shrinks from 120% to its normal size around its center, which makes it pop.
        ScaleAnimation animation = new ScaleAnimation(
                1.2f, 1f, 1.2f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The one-second pause between steps gives repeat gifts time to merge before the
                // quantity is checked again.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (item.getQuantity() > QUANTITY_STEPS[currentStep]) {
                            // The counter never jumps past the next step, so large quantities
                            // climb in visible stages.
                            long quantity = Math.min(QUANTITY_STEPS[currentStep + 1], item.getQuantity());
                            quantityTextView.setText("×" + quantity);
                            ++currentStep;
                            startScaleAnimation();
                        } else {
                            if (animationListener != null) {
                                // The listener is told before the slide starts, so the owner stops
                                // merging new quantity into this item.
                                animationListener.onMoveOut(GiftView.this);
                            }
                            moveOut();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animation);
    }

    private void moveOut() {
        // The row slides left by its own width plus 30dp, which takes it fully past the frame's
        // left edge.
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.ABSOLUTE, -getWidth() - ViewUtils.dpToPx(30),
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(500);
        // The row holds still for 500 ms and then slides for 500 ms, so the final count stays
        // readable.
        animation.setStartOffset(500);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onAnimationComplete();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
    }

    public void setItem(LiveItem item) {
        this.item = item;
        // The item and its user must be non-null because both are dereferenced here.
        ImageUtils.loadAvatar(getContext(), item.getUser().getAvatarUrl(), avatarImageView);
        nameTextView.setText(item.getUser().getVerifiedName());
        // The counter always starts at ×1; larger quantities are revealed step by step during the
        // animation.
        quantityTextView.setText("×1");
    }
}
