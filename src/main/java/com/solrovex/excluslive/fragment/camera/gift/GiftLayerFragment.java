/*
 * Stacks incoming gifts and buzz messages as animated rows in horizontal lanes over a content
 * frame. Arrivals enter a first-in, first-out queue. startAnimation pairs the first free lane,
 * searching from the center out, with the head of the queue and builds a GiftView or
 * BuzzMessageView at that lane's offset. When each view completes, it frees its lane, starts the
 * next queued entry and removes itself. A repeat gift of the same item from the same user is added
 * to a matching row that is still counting, or to a matching queued entry, rather than queued
 * again. The lane count follows the frame height.
 */
package com.solrovex.excluslive.fragment.camera.gift;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.camera.CameraActivity;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.live.LiveChatLine;
import com.solrovex.excluslive.model.live.LiveData;
import com.solrovex.excluslive.model.live.LiveItem;
import com.solrovex.excluslive.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftLayerFragment extends AppFragment<GiftLayerView, GiftLayerPresenter> implements GiftLayerView {
    /**
     * GIFT_HEIGHT is the lane height in dp, and TOP_OFFSET is the dp gap above the first lane and
     * beside gift rows.
     */
    public static final int GIFT_HEIGHT = 80;
    public static final int BROADCAST_MESSAGE_WIDTH = 300;
    public static final int TOP_OFFSET = 10;

    @BindView(R.id.content)
    FrameLayout contentView;

    /**
     * This is the display queue in arrival order, and it holds both gifts and chat lines.
     */
    private List<LiveData> receivingItems;
    /**
     * Holds gifts whose rows have started but not yet begun to move out, so new quantity can still
     * be merged into them.
     */
    private List<LiveItem> animatingItems;
    /**
     * Holds one flag per lane, true when the lane is free; calculateLaneCount keeps its size equal
     * to laneCount.
     */
    private List<Boolean> freeLanes;
    /**
     * This starts at 1, so one lane exists before the first layout pass reports a height.
     */
    private int laneCount = 1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = (FrameLayout) view.findViewById(R.id.content);
        receivingItems = new ArrayList<>();
        animatingItems = new ArrayList<>();
        freeLanes = new ArrayList<>();
        for (int i = 0; i < laneCount; ++i) {
            freeLanes.add(true);
        }

        contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Any change in the frame's size or position recomputes the lanes.
                calculateLaneCount();
            }
        });
    }

    private void calculateLaneCount() {
        // The division truncates. For example, a 500 px frame at density 2 gives 160 px lanes and
        // 3 lanes, and a frame shorter than one lane still gets 1 lane.
        laneCount = Math.max(1, contentView.getHeight() / ViewUtils.dpToPx(GIFT_HEIGHT));
        if (laneCount < freeLanes.size()) {
            // When shrinking, the first laneCount flags are kept in a new list. A row still
            // running in a dropped lane is handled by the bounds check in its onComplete.
            freeLanes = new ArrayList<>(freeLanes.subList(0, laneCount));
        } else if (laneCount > freeLanes.size()){
            // The added lanes start free, but nothing is started here; queued items wait for the
            // next startAnimation call.
            for (int i = freeLanes.size(); i < laneCount; ++i) {
                freeLanes.add(true);
            }
        }
    }

    @Override
    public GiftLayerPresenter createPresenter() {
        return new GiftLayerPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private CameraActivity getCameraActivity() {
        return (CameraActivity) getActivity();
    }

    @Override
    public void addItem(LiveItem item) {
        // The quantity is merged into a matching row that is still counting first, then into a
        // matching queued gift; a match needs the same item id and the same user id. Only an
        // unmatched gift is queued, and its own object is dropped when a match exists.
        if (!increaseAnimatingCount(item) && !increaseReceivingCount(item)) {
            receivingItems.add(item);
            startAnimation();
        }
    }

    @Override
    public void addBroadcastMessage(LiveChatLine chatLine) {
        // Chat lines are never merged, so each one gets its own row.
        receivingItems.add(chatLine);
        startAnimation();
    }

    private boolean increaseAnimatingCount(LiveItem item) {
        for (LiveItem animatingItem : animatingItems) {
            if (animatingItem.getItemId() == item.getItemId() &&
                    animatingItem.getUser().getId() == item.getUser().getId()) {
                // GiftView rereads the quantity on every tick. A row showing ×1 that receives 5
                // more shows ×6 on its next step.
                animatingItem.setQuantity(animatingItem.getQuantity() + item.getQuantity());
                return true;

            }
        }
        return false;
    }

    private boolean increaseReceivingCount(LiveItem item) {
        for (LiveData giftItem : receivingItems) {
            if (!(giftItem instanceof LiveItem)) {
                continue;
            }
            LiveItem liveItem = (LiveItem) giftItem;
            if (liveItem.getItemId() == item.getItemId() &&
                    liveItem.getUser().getId() == item.getUser().getId()) {
                liveItem.setQuantity(liveItem.getQuantity() + item.getQuantity());
                return true;

            }
        }
        return false;
    }

    private LiveData popReceivingItem() {
        if (!receivingItems.isEmpty()) {
            // Removing index 0 keeps the queue order first-in, first-out.
            return receivingItems.remove(0);
        } else {
            return null;
        }
    }

    public void addAnimatingItem(LiveItem item) {
        animatingItems.add(item);
    }

    public void removeAnimatingItem(LiveItem item) {
        animatingItems.remove(item);
    }

    private void startAnimation() {
        // If every lane is busy, the item stays queued until some row's onComplete calls
        // startAnimation again.
        Integer laneIndex = getFreeLanes();
        if (laneIndex == null) {
            return;
        }

        LiveData data = popReceivingItem();
        if (data == null) {
            return;
        }

        // The lane is marked busy before its view is built, so a nested call cannot pick the same
        // lane.
        freeLanes.set(laneIndex, false);
        FlyingView view = null;
        if (data instanceof  LiveItem) {
            view = createGiftView((LiveItem) data, laneIndex);
        } else if (data instanceof LiveChatLine) {
            view = createBuzzMessage((LiveChatLine) data, laneIndex);
        }
        view.startAnimation();
    }

    private GiftView createGiftView(final LiveItem item, final int lane) {
        // The gift row spans the screen width minus 10dp on each side, and the 10dp left margin
        // centers it.
        int viewWidth = ViewUtils.getScreenWidth() - ViewUtils.dpToPx(TOP_OFFSET * 2);

        final GiftView giftView = new GiftView(getContext());
        giftView.setItem(item);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ViewUtils.dpToPx(TOP_OFFSET);
        // Worked example: lane 2 at density 2 gives a top margin of 2 × 160 + 20 = 340 px.
        layoutParams.topMargin = lane * ViewUtils.dpToPx(GIFT_HEIGHT) + ViewUtils.dpToPx(TOP_OFFSET);
        contentView.addView(giftView, layoutParams);

        giftView.setAnimationListener(new FlyingView.AnimationListener() {
            @Override
            public void onStart(FlyingView view) {
                // While registered as animating, the item absorbs repeat gifts. After onMoveOut
                // removes it, the next repeat gift gets a new row instead of being added to a row
                // that is leaving.
                addAnimatingItem(item);
            }

            @Override
            public void onMoveOut(FlyingView view) {
                removeAnimatingItem(item);
            }
            
            @Override
            public void onComplete(FlyingView view) {
                // The lane may no longer exist if the frame shrank while this row was running.
                if (lane < freeLanes.size()) {
                    freeLanes.set(lane, true);
                }
                // The lane is freed just before this call, so the next queued entry can take it.
                startAnimation();
                contentView.removeView(giftView);
            }
        });
        return giftView;
    }

    private BuzzMessageView createBuzzMessage(LiveChatLine chatLine, final int lane) {
        // A fixed 300dp width with no left margin puts the row at the frame's left edge;
        // BuzzMessageView moves it so it enters from the right.
        int viewWidth = ViewUtils.dpToPx(BROADCAST_MESSAGE_WIDTH);

        final BuzzMessageView messageView = new BuzzMessageView(getContext());
        messageView.setChatLine(chatLine);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = lane * ViewUtils.dpToPx(GIFT_HEIGHT) + ViewUtils.dpToPx(TOP_OFFSET);
        contentView.addView(messageView, layoutParams);

        messageView.setAnimationListener(new FlyingView.AnimationListener() {
            @Override
            public void onStart(FlyingView view) {

            }

            @Override
            public void onMoveOut(FlyingView view) {

            }

            @Override
            public void onComplete(FlyingView view) {
                if (lane < freeLanes.size()) {
                    freeLanes.set(lane, true);
                }
                startAnimation();
                contentView.removeView(messageView);
            }
        });
        return messageView;
    }

    // Searches outward from the center lane for a free one
    private Integer getFreeLanes() {
        // The search assumes freeLanes has exactly laneCount entries. At each distance, the higher
        // lane is tried before the lower one. Example with 4 lanes: center is 2, then the order is
        // 3, 1 and 0, with lane 4 skipped as out of range. The method returns null when all lanes
        // are busy.
        int centerLanes = laneCount / 2;
        if (freeLanes.get(centerLanes)) {
            return centerLanes;
        } else {
            for (int i = 0; i < centerLanes + 1; ++i) {
                if (centerLanes + i < laneCount && freeLanes.get(centerLanes + i)) {
                    return centerLanes + i;
                } else if (centerLanes - i >= 0 && freeLanes.get(centerLanes - i)) {
                    return centerLanes - i;
                }
            }
        }

        return null;
    }

    public void setMedia(Media media) {
        // The presenter uses this media to decide which room's events are shown.
        presenter.setMedia(media);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_live_gift;
    }
}
