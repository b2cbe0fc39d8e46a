/*
 * Plays queued live items one at a time in a full-screen container. The presenter hands items to
 * addItem, which appends them to a first-in-first-out list. startAnimation pops the head, shows
 * the view, runs the item's animation and fills in the sender info. The animation's completion
 * callback clears the running flag, hides the view and starts the next item. A listener hears
 * RUNNING at the start of each item and IDLE once the queue drains. The list is created in
 * onViewCreated, so addItem must not be called before that.
 */
package com.solrovex.excluslive.fragment.mediaviewer.animation.animationplayer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.solrovex.excluslive.fragment.mediaviewer.animation.Animatable;
import com.solrovex.excluslive.fragment.mediaviewer.animation.AnimationFactory;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.live.LiveItem;
import com.solrovex.excluslive.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class AnimationPlayerFragment extends AppFragment<AnimationPlayerView, AnimationPlayerPresenter> implements AnimationPlayerView {

    @BindView(R.id.view_animation_player) ViewGroup animationPlayerView;
    @BindView(R.id.btn_block_click) View blockClickButton;
    @BindView(R.id.view_user_info) View userInfoView;
    @BindView(R.id.image_avatar) ImageView avatarImageView;
    @BindView(R.id.text_content) TextView nameTextView;

    public enum AnimationPlayerState {
        RUNNING,
        IDLE
    }

    public interface AnimationPlayerListener {
        void onAnimationPlayerStateChanged(AnimationPlayerFragment fragment, AnimationPlayerState state);
    }

    private AnimationFactory animationFactory;
    private List<LiveItem> expensiveItems;
    /**
     * True from the start of an animation until its completion callback, which keeps a second item
     * from starting while one is playing.
     */
    private boolean running;
    private AnimationPlayerListener listener;

    public AnimationPlayerFragment() {
        animationFactory = AnimationFactory.getInstance();
    }

    public void setListener(AnimationPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public AnimationPlayerPresenter createPresenter() {
        return new AnimationPlayerPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        expensiveItems = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up any queued item when the screen returns and nothing is playing.
        if (!running) {
            startAnimation();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_animation_player;
    }

    @Override
    public void addItem(LiveItem item) {
        expensiveItems.add(item);
        startAnimation();
    }

    /**
     * Removes the queue head. remove(0) throws on an empty list, so callers check hasNextItem
     * first.
     */
    public LiveItem popItem() {
        return expensiveItems.remove(0);
    }

    public boolean hasNextItem() {
        return !expensiveItems.isEmpty();
    }

    private void startAnimation() {
        if (running) {
            return;
        }
        if (!hasNextItem()) {
            return;
        }

        LiveItem liveItem = popItem();
        // Null only if a null item was queued. It is dropped without starting, and the rest of the
        // queue waits for the next addItem or resume.
        if (liveItem == null) {
            return;
        }

        running = true;

        blockTouch(true);
        getView().setVisibility(View.VISIBLE);
        Animatable animation = animationFactory.createAnimation(getContext(), liveItem.getItemId());
        animation.setOnAnimationCompleteListener(new Animatable.OnAnimationCompleteListener() {
            @Override
            public void onComplete() {
                running = false;
                blockTouch(false);
                getView().setVisibility(View.INVISIBLE);

                // IDLE goes out only when the queue is empty. Otherwise the next item starts at
                // once and reports RUNNING again, so the listener sees RUNNING for every item but
                // IDLE only once per drained queue.
                if (!hasNextItem()) {
                    callListener(AnimationPlayerState.IDLE);
                }

                startAnimation();
            }
        });

        // RUNNING is reported before the animation starts, and the sender's avatar and text are
        // set after it.
        callListener(AnimationPlayerState.RUNNING);
        animation.startOn(animationPlayerView);
        showSenderInfo(liveItem);
    }

    private void showSenderInfo(LiveItem liveItem) {
        ImageUtils.loadAvatar(getContext(), liveItem.getUser().getAvatarUrl(), avatarImageView);
        nameTextView.setText(getString(R.string._sent_expensive_item, liveItem.getUser().getFullName(), liveItem.getItem().getName()));
    }

    private void blockTouch(boolean block) {
        blockClickButton.setVisibility(block ? View.VISIBLE : View.INVISIBLE);
    }

    private void callListener(AnimationPlayerState state) {
        if (listener != null) {
            listener.onAnimationPlayerStateChanged(this, state);
        }
    }

    public void setMedia(Media media) {
        presenter.setMedia(media);
    }
}
