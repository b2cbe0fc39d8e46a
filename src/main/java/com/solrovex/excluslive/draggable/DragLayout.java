/*
 * Hosts a full-screen stream view (the first child) and an overlay pager, and lets the user drag
 * them between a maximized state and a small floating window, or swipe vertically to switch to a
 * previous or next stream. Touches go first through onInterceptTouchEvent, which picks a
 * SwipeAction from the first movement beyond touch slop, then through onTouchEvent, which forwards
 * down, move and up events to the inner MotionGrabber. MotionGrabber reads and sets the shared
 * scaleState and swipeAction and runs the minimize and maximize animations; while scaleState is
 * RESIZING both touch callbacks ignore input. Keyboard events from the view bus move the minimized
 * window, and outcomes are reported through StreamChangedListener and SizeChangedListener.
 */
package com.solrovex.excluslive.draggable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.main.MainActivity;
import com.solrovex.excluslive.event.KeyboardEvent;
import com.solrovex.excluslive.util.AndroidUtils;
import com.solrovex.excluslive.util.ImageUtils;
import com.solrovex.excluslive.util.ViewUtils;

import org.greenrobot.eventbus.Subscribe;

public class DragLayout extends FrameLayout implements GestureDetector.OnGestureListener {
    /**
     * IDs of descendants that scroll vertically; a mostly-vertical drag that starts on a visible
     * one is left to that view instead of starting a page change.
     */
    public static final int[] VERTICAL_SCROLLABLE_VIEW_IDS = new int[]{
            R.id.recycler_view_live_chat,
            R.id.recycler_view_media_comment
    };

    /**
     * IDs of descendants that scroll horizontally; a mostly-horizontal drag that starts on a
     * visible one is left to that view instead of starting a minimize swipe.
     */
    public static final int[] HORIZONTAL_SCROLLABLE_VIEW_IDS = new int[]{
            R.id.view_item_selector_container,
            R.id.photo_viewer_item_selector_container,
            R.id.seek_bar_container
    };
    private Context mContext;

    private View dragView;
    private RelativeLayout clearLayout;

    private View closeButton;
    /**
     * Inflated without a parent in the constructor and added to this layout's parent only on the
     * first drag of the minimized window; it is faded in while dragging and faded out on every
     * release.
     */
    private RelativeLayout removeView;
    /**
     * Target the minimized window is tested against on release; overlapping it closes the stream.
     */
    private ImageView removeViewImage;
    /**
     * Moved and scaled in step with dragView by every drag and animation so the two stay aligned.
     * Page 0 is layout_clear and page 1 is the media viewer container.
     */
    private CustomViewpager maskLayoutViewPager;
    /**
     * Next live stream view
     */
    private ImageView nextView;
    /**
     * Previous live stream view
     */
    private ImageView prevView;

    /**
     * Set to MAX in onFinishInflate; RESIZING covers the whole of a minimize or maximize animation
     * and makes both touch callbacks ignore input.
     */
    private ScaleState scaleState;

    /**
     * Chosen once per gesture in onInterceptTouchEvent, and reset to NONE on touch up and at the
     * end of each size animation.
     */
    private SwipeAction swipeAction;

    private StreamChangedListener streamChangedListener;

    private SizeChangedListener sizeChangedListener;

    /**
     * Margin in pixels: the preview images rest at one screen height minus this above and below
     * the screen, that is at -height + 5 and height - 5.
     */
    private final int TEST_LAYOUT_OFFSET = 5;

    /**
     * Raw screen position at touch down; unlike MotionGrabber's touchDownY it is not advanced on
     * moves, so it measures the whole gesture.
     */
    private float lastTouchDownX;

    private float lastTouchDownY;

    /**
     * Total vertical drag since touch down in raw pixels; positive means a downward drag, which
     * reveals prevView.
     */
    int changePageDeltaY;
    /**
     * Used for both axes when minimizing. With 0.25 the window shrinks to a quarter and its
     * top-left lands at 0.75 * width, 0.75 * height, flush with the bottom-right corner.
     */
    float MIN_SCALE_X = 0.25f;
    /**
     * Filled from the screen height in onLayout, not from this view's own height; width is the
     * right edge passed to onLayout.
     */
    private int height;
    private int width;
    private boolean isCanChangeToPrev = true;
    private boolean isCanChangeToNext = true;
    /**
     * Last keyboard state received; while null, dragging the minimized window clamps against the
     * full screen height.
     */
    private KeyboardEvent keyboardEvent;
    private boolean isLayoutFirstTime = true;
    /**
     * Screen position of the minimized window, refreshed when a minimize ends and zeroed when a
     * maximize ends; onEvent returns the window here when the keyboard closes.
     */
    private int[] viewLocation = new int[2];
    /**
     * Pager page saved by minimize and restored by maximize.
     */
    private int viewPagerPage = 1;

    private GestureDetectorCompat mGestureDetector;

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // This view is its own gesture listener; onTouchEvent feeds the detector only while
        // minimized, so a tap on the small window maximizes it.
        mGestureDetector = new GestureDetectorCompat(context, this);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null root leaves removeView parentless, which attachRemoveViewIfNeed relies on to add
        // it only once.
        removeView = (RelativeLayout) inflater.inflate(R.layout.remove_view, null);

        removeViewImage = removeView.findViewById(R.id.remove_img);

        // onAttachedToWindow checks isRegistered before registering again, so this early
        // registration is not doubled.
        EventBusFactory.getInstance().getViewBus().register(this);
    }

    public DragLayout(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
        mContext = ctx;
    }

    /**
     * Makes the layout visible and runs the maximize animation; selecting page 1 afterwards
     * overrides the saved page that maximize restores.
     */
    public void showLiveStreamView() {
        this.setVisibility(View.VISIBLE);
        this.maximize();
        maskLayoutViewPager.setCurrentItem(1);
    }

    public void maximize() {
        motionGrabber.maximize();
    }

    public void minimize() {
        motionGrabber.minimize();
    }

    /**
     * Stores the keyboard state even while hidden so later drag clamping sees it. isComment is
     * true when the window's saved top lies within one comment-bar height of the keyboard top; for
     * example, with height 2000, keyboard 800 and bar 100, any saved y above 1100 counts. Then an
     * open keyboard animates the window so its scaled bottom sits one bar height above this view's
     * bottom, and a closed one animates it back to the saved y; otherwise it is snapped to the
     * saved position.
     */
    @Subscribe
    public void onEvent(KeyboardEvent keyboardEvent) {
        this.keyboardEvent = keyboardEvent;
        if (getVisibility() != VISIBLE) return;
        int keyboardHeight = keyboardEvent.getKeyboardHeight();
        boolean isOpen = keyboardEvent.isKeyboardOpened();

        int moveToY = viewLocation[1];
        int textViewComment = getResources().getDimensionPixelSize(R.dimen.text_view_height);
        boolean isComment = moveToY > (height - keyboardHeight) - textViewComment;
        int top = getHeight() - textViewComment - (int) (dragView.getHeight() * dragView.getScaleY());
        if (isComment) {
            if (isOpen) {
                dragView.animate().setDuration(350).y(top);
            } else {
                dragView.animate().setDuration(350).y(moveToY);
            }
        } else {
            dragView.setX(viewLocation[0]);
            dragView.setY(viewLocation[1]);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dragView = getChildAt(0);
        maskLayoutViewPager = findViewById(R.id.view_pager_live_steam);

        // Pivot at the top-left makes scaling shrink towards that corner, so the X and Y set by
        // the animations are the top-left of the scaled window; the (1 - scale) * size targets in
        // minimize depend on this.
        dragView.setPivotX(0);
        dragView.setPivotY(0);
        maskLayoutViewPager.setPivotX(0);
        maskLayoutViewPager.setPivotY(0);

        prevView = findViewById(R.id.image_previous_stream);
        nextView = findViewById(R.id.image_next_stream);
        closeButton = findViewById(R.id.btn_close);
        clearLayout = findViewById(R.id.layout_clear);
        maskLayoutViewPager.setAdapter(new MaskLayoutPager());

        scaleState = ScaleState.MAX;

        swipeAction = SwipeAction.NONE;

        // No-op defaults let the callbacks be invoked without null checks until the setters
        // replace them.
        streamChangedListener = new StreamChangedListener() {
            @Override
            public void onCloseStream() {

            }

            @Override
            public void onNextStream() {

            }

            @Override
            public void onPrevStream() {

            }
        };

        // No-op defaults, replaced through setSizeChangedListener.
        sizeChangedListener = new SizeChangedListener() {
            @Override
            public void onMinimized() {

            }

            @Override
            public void onMaximized() {

            }

            @Override
            public void onSizeChanging() {

            }
        };
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout pass, so the previews are pushed back to their rest translations
        // each time.
        this.height = ViewUtils.getScreenHeight();
        this.width = right;
        prevView.setTranslationY(-height + TEST_LAYOUT_OFFSET);
        nextView.setTranslationY(height - TEST_LAYOUT_OFFSET);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Measures each child again with this layout's own specs after the FrameLayout pass.
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
    }

    /**
     * Decides whether this layout takes the gesture from its children. Returning true routes the
     * rest of the gesture to onTouchEvent; returning false leaves it with the child.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Log.d("onInterceptTouchEvent", "current scale " + scaleState);
        if (scaleState == ScaleState.RESIZING) {
            Log.d("INTERCEPT TOUCH", "NOT INTERCETP - curntScaleState " + scaleState.getState());
            Log.d("INTERCEPT TOUCH", "NOT INTERCETP - dragView left " + dragView.getLeft() + " top " + " " + dragView.getTop());
            return false;
        }
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Records the start both in raw screen coordinates (MotionGrabber) and in local
                // coordinates, then finds which scrollable child, if any, is under the finger; the
                // local values must be set before the check reads them.
                motionGrabber.handleTouchDown(event);
                mStartDragX = event.getX();
                mStartDragY = event.getY();
                checkTouchOnScrollableView();
                break;
            }

            case MotionEvent.ACTION_UP:
                break;

            case MotionEvent.ACTION_MOVE: {
                final float x = event.getX();
                final float y = event.getY();
                final float dx = x - mStartDragX;
                final float dy = y - mStartDragY;

                int slopOff = AndroidUtils.getTouchSlop(mContext);
                // Below the touch slop nothing is decided yet and children keep receiving the
                // events.
                if (Math.abs(dx) < slopOff && Math.abs(dy) < slopOff) return false;

                // A mostly-vertical move on a vertical list asks that list's parents not to
                // intercept for the rest of the gesture, so the list scrolls.
                if (Math.abs(dy) >= Math.abs(dx) && touchOnVerticalScrollableView) {
                    touchedVerticalScrollableView.requestDisallowInterceptTouchEvent(true);
                    return false;
                }
                if (Math.abs(dx) >= Math.abs(dy) && touchOnHorizontalScrollableView) {
                    touchedHorizontalScrollableView.requestDisallowInterceptTouchEvent(true);
                    return false;
                }
                // Any other mostly-vertical move is claimed as a page change. Example: dx 3, dy 40
                // beyond slop sets CHANGE_PAGE and returns true. Equal magnitudes fall through to
                // the horizontal branch.
                if (Math.abs(dy) > Math.abs(dx)) {
                    if (swipeAction == SwipeAction.NONE) {
                        swipeAction = SwipeAction.CHANGE_PAGE;
                    }
                    return true;
                } else if (maskLayoutViewPager.getCurrentItem() == 0 && dx > 0) {
                    if (swipeAction == SwipeAction.NONE) {
                        swipeAction = SwipeAction.MINIMIZE;
                        return true;
                    }
                }
                break;
            }
        }
        return false;
    }

    /**
     * Clears the previous gesture's disallow requests and hit state, then records the first
     * visible listed view under the touch-down point for each direction. findViewById searches
     * only this layout's own tree.
     */
    private void checkTouchOnScrollableView() {
        if (touchedVerticalScrollableView != null) {
            touchedVerticalScrollableView.requestDisallowInterceptTouchEvent(false);
        }
        if (touchedHorizontalScrollableView != null) {
            touchedHorizontalScrollableView.requestDisallowInterceptTouchEvent(false);
        }
        touchOnVerticalScrollableView = false;
        touchOnHorizontalScrollableView = false;
        touchedVerticalScrollableView = null;
        touchedHorizontalScrollableView = null;

        for (int id : VERTICAL_SCROLLABLE_VIEW_IDS) {
            ViewGroup viewGroup = findViewById(id);
            if (viewGroup != null && viewGroup.getVisibility() == VISIBLE) {
                touchOnVerticalScrollableView = isViewHit(viewGroup, (int) mStartDragX, (int) mStartDragY);
                if (touchOnVerticalScrollableView) {
                    touchedVerticalScrollableView = viewGroup;
                    break;
                }
            }
        }
        for (int id : HORIZONTAL_SCROLLABLE_VIEW_IDS) {
            ViewGroup viewGroup = findViewById(id);
            if (viewGroup != null && viewGroup.getVisibility() == VISIBLE) {
                touchOnHorizontalScrollableView = isViewHit(viewGroup, (int) mStartDragX, (int) mStartDragY);
                if (touchOnHorizontalScrollableView) {
                    touchedHorizontalScrollableView = viewGroup;
                    break;
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Resizing gestures are refused here as well as in onInterceptTouchEvent.
        if (scaleState == ScaleState.RESIZING) {
            Log.d("onTouchEvent", "NOT PROCESSING - scaleState " + scaleState.getState());
            return false;
        }
        // Feeding the detector only while minimized means onSingleTapUp, which maximizes, can fire
        // only on the small window.
        if (scaleState == ScaleState.MIN) {
            // Let the GestureDetector interpret this event
            mGestureDetector.onTouchEvent(event);
        }

        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                motionGrabber.handleTouchDown(event);
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                motionGrabber.handleTouchUp(event);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                motionGrabber.handleTouchMove(event);
                break;
            }
        }
        // Consumes the event only when it lies on the scaled dragView; for ACTION_DOWN this
        // decides whether the rest of the gesture comes here, so touches beside the minimized
        // window pass to views beneath.
        return isViewHit(dragView, (int) event.getX(), (int) event.getY());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers after a detach; the isRegistered check avoids a second registration of the
        // one done in the constructor.
        if (!EventBusFactory.getInstance().getViewBus().isRegistered(this)) {
            EventBusFactory.getInstance().getViewBus().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters so a detached layout no longer receives keyboard events.
        EventBusFactory.getInstance().getViewBus().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * x and y are local to this layout; they are turned into screen coordinates and compared with
     * the view's on-screen box, using its size times its scale. Example: layout at (0, 100), touch
     * (50, 60) gives (50, 160); a view at (0, 150), 200 wide with scale 0.25, spans x 0 to 50, so
     * x 50 misses.
     */
    private boolean isViewHit(View view, int x, int y) {

        // Local array that shadows the viewLocation field, leaving the saved window position
        // untouched.
        int[] viewLocation = new int[2];

        view.getLocationOnScreen(viewLocation);
        int[] parentLocation = new int[2];
        this.getLocationOnScreen(parentLocation);
        int screenX = parentLocation[0] + x;
        int screenY = parentLocation[1] + y;
        return screenX >= viewLocation[0]
                && screenX < viewLocation[0] + view.getWidth() * view.getScaleX()
                && screenY >= viewLocation[1]
                && screenY < viewLocation[1] + view.getHeight() * view.getScaleY();
    }

    private float mStartDragX;
    private float mStartDragY;

    private boolean touchOnVerticalScrollableView;
    private boolean touchOnHorizontalScrollableView;
    private ViewGroup touchedVerticalScrollableView;
    private ViewGroup touchedHorizontalScrollableView;

    private MotionGrabber motionGrabber = new MotionGrabber();

    private boolean isMinimized() {
        return scaleState == ScaleState.MIN;
    }

    /**
     * Turns raw drags into movement: a proportional minimize drag while maximized, a free window
     * drag while minimized, and preview sliding during a page change; it also settles each gesture
     * on release and runs the two size animations.
     */
    private class MotionGrabber {
        /**
         * Fixed origin for a maximized minimize drag; advanced on each move while minimized or
         * changing page, so deltas there are per event.
         */
        private float touchDownX;
        private float touchDownY;

        /**
         * Called from both onInterceptTouchEvent and onTouchEvent for the same down, which record
         * the same raw point.
         */
        public void handleTouchDown(MotionEvent event) {
            lastTouchDownX = event.getRawX();
            lastTouchDownY = event.getRawY();
            touchDownX = event.getRawX();
            touchDownY = event.getRawY();
            Log.d("handleTouchDown", "newWidth x " + touchDownX + " y " + touchDownY);
        }

        public void handleTouchMove(MotionEvent event) {
            // Horizontal distance, clamped to 0..width, drives both position and scale so the
            // window slides along the diagonal. Example: width 1000, height 2000, deltaX 250 gives
            // ratio 0.25, y 500 and scale 0.75.
            if (scaleState == ScaleState.MAX && swipeAction == SwipeAction.MINIMIZE) {
                float deltaX = event.getRawX() - touchDownX;
                if (deltaX < 0) deltaX = 0;
                if (deltaX > width) deltaX = width;

                float ratio = deltaX / width;
                final float deltaY = ratio * height;
                Log.d("handleTouchMove", "x " + event.getRawX() + " y " + event.getRawY() + "  deltaX " + deltaX + " ratio " + ratio + " deltaY " + deltaY);
                dragView.setX(deltaX);
                dragView.setY(deltaY);

                dragView.setScaleX(1 - ratio);
                dragView.setScaleY(1 - ratio);

                maskLayoutViewPager.setX(deltaX);
                maskLayoutViewPager.setY(deltaY);
                maskLayoutViewPager.setScaleX(1 - ratio);
                maskLayoutViewPager.setScaleY(1 - ratio);
            } else if (scaleState == ScaleState.MIN) {
                float deltaRawX = event.getRawX() - touchDownX;
                float deltaRawY = event.getRawY() - touchDownY;
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();

                dragView.getLocationOnScreen(viewLocation);
                int minLeft = viewLocation[0];
                int minTop = viewLocation[1];
                float maxLeft = minLeft + dragView.getWidth() * dragView.getScaleX();
                float maxTop = minTop + dragView.getHeight() * dragView.getScaleY();
                if (minLeft + deltaRawX <= 0) {
                    deltaRawX = -minLeft;
                } else if (maxLeft + deltaRawX >= width) {
                    deltaRawX = width - maxLeft;
                }

                if (minTop + deltaRawY <= 0) {
                    deltaRawY = -minTop;
                } else if (keyboardEvent != null && keyboardEvent.isKeyboardOpened()) {
                    if (maxTop + deltaRawY >= height - keyboardEvent.getKeyboardHeight()) {
                        deltaRawY = height - keyboardEvent.getKeyboardHeight() - maxTop;
                    }
                } else if (maxTop + deltaRawY >= height) {
                    deltaRawY = height - maxTop;
                }

                Log.d("offsetTopAndBottom", "getLeft " + viewLocation[0] + " getTop " + viewLocation[1]);
                // Moves layout position rather than translation; the pager gets the same integer
                // offsets so the two stay aligned, and fractions of a pixel are dropped.
                dragView.offsetTopAndBottom((int) (deltaRawY));
                dragView.offsetLeftAndRight((int) (deltaRawX));

                maskLayoutViewPager.offsetTopAndBottom((int) (deltaRawY));
                maskLayoutViewPager.offsetLeftAndRight((int) (deltaRawX));

                attachRemoveViewIfNeed();

                removeView.setAlpha(1);
            } else if (swipeAction == SwipeAction.CHANGE_PAGE) {
                int deltaY = (int) (event.getRawY() - touchDownY);
                touchDownY = event.getRawY();
                changePageDeltaY = (int) (event.getRawY() - lastTouchDownY);

                if (isCanChangeToPrev) {
                    prevView.offsetTopAndBottom(deltaY);
                    prevView.setVisibility(changePageDeltaY > 0 ? VISIBLE : INVISIBLE);
                }

                if (isCanChangeToNext) {
                    nextView.offsetTopAndBottom(deltaY);
                    nextView.setVisibility(changePageDeltaY < 0 ? VISIBLE : INVISIBLE);
                }
            }
        }

        /**
         * Inserts removeView into this layout's parent at this layout's index, which draws it
         * beneath this layout; the parent must be a ViewGroup.
         */
        private void attachRemoveViewIfNeed() {
            if (removeView.getParent() == null) {
                ViewGroup rootViewGroup = (ViewGroup) getParent();
                int index = rootViewGroup.indexOfChild(DragLayout.this);
                rootViewGroup.addView(removeView, index);
            }
        }

        public void handleTouchUp(MotionEvent event) {
            // Recomputed from the gesture start so the release decision uses the whole drag.
            changePageDeltaY = (int) (event.getRawY() - lastTouchDownY);
            Log.d("handleTouchUp ", scaleState + " changePageDeltaY" + changePageDeltaY + " height/5" + height / 5);
            if (scaleState == ScaleState.MAX && swipeAction == SwipeAction.MINIMIZE) {
                // Past one fifth of the width the window finishes minimizing, otherwise it springs
                // back. Example: width 1000, x 201 minimizes and x 200 maximizes again.
                if (dragView.getX() > width / 5) {
                    minimize();
                } else {
                    maximize();
                }
            } else if (scaleState != ScaleState.MIN && swipeAction == SwipeAction.CHANGE_PAGE) {
                if (changePageDeltaY > 0 && isCanChangeToPrev) {
                    if (changePageDeltaY > height / 5) {
                        smoothSlideTo(prevView, 0, true);
                    } else {
                        smoothSlideTo(prevView, -height + TEST_LAYOUT_OFFSET, false);
                    }
                } else if (changePageDeltaY < -height / 5 && isCanChangeToNext) {
                    smoothSlideTo(nextView, 0, true);
                } else {
                    smoothSlideTo(nextView, height - TEST_LAYOUT_OFFSET, false);
                }
            } else if (scaleState == ScaleState.MIN) {
                if (isViewOverlapping(dragView, removeViewImage)) {
                    streamChangedListener.onCloseStream();
                } else {
                    flyDragViewToSide();
                }
            }
            // Reset whatever branch ran, so the next gesture chooses afresh in
            // onInterceptTouchEvent.
            swipeAction = SwipeAction.NONE;
            removeView.animate().alpha(0);
        }

        /**
         * Compares the window's horizontal centre with half the width. Example: width 1000, left
         * 600, scaled width 250: centre 725 is past 500, so moveToX is 150 and the right edge
         * lands at 1000. The move is added to the current translation of both views.
         */
        private void flyDragViewToSide() {
            int[] viewLocation = new int[2];
            dragView.getLocationOnScreen(viewLocation);
            float left = viewLocation[0];
            float overLeft = dragView.getWidth() * dragView.getScaleX();
            int moveToX = 0;
            if (left + overLeft / 2 < width / 2) {
                moveToX = (int) (-left);
            } else {
                moveToX = (int) (width - left - overLeft);
            }
            dragView.animate().translationX(dragView.getTranslationX() + moveToX);
            maskLayoutViewPager.animate().translationX(maskLayoutViewPager.getTranslationX() + moveToX);
            dragView.getLocationOnScreen(DragLayout.this.viewLocation);
        }

        /**
         * Saves the pager page, unlocks the drawer and hides the keyboard (the cast needs the
         * context to be a MainActivity), hides the pager and close button, then animates both
         * views to MIN_SCALE_X at (1 - scale) * width, (1 - scale) * height. Example: 1080 by 1920
         * with 0.25 gives 810, 1440. RESIZING blocks touches until the end listener sets MIN and
         * records the window's screen position.
         */
        private void minimize() {
            viewPagerPage = maskLayoutViewPager.getCurrentItem();
            ((MainActivity) getContext()).unlockDrawerLayout();
            ((MainActivity) getContext()).hideKeyboard();
            scaleState = ScaleState.RESIZING;
            maskLayoutViewPager.setVisibility(GONE);
            sizeChangedListener.onSizeChanging();
            closeButton.setVisibility(GONE);
            float scaleX = MIN_SCALE_X;
            float scaleY = MIN_SCALE_X;
            float finalMinX = (1 - scaleX) * width;
            float finalMinY = (1 - scaleY) * height;
            Log.d("minimize", "finalMinX " + finalMinX + " finalMinY" + finalMinY + " finalScale " + scaleX);

            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator xAnim = ObjectAnimator.ofFloat(dragView, View.X, finalMinX);
            ObjectAnimator yAnim = ObjectAnimator.ofFloat(dragView, View.Y, finalMinY);
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(dragView, View.SCALE_X, scaleX);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(dragView, View.SCALE_Y, scaleY);
            ObjectAnimator maskpagerXAnim = ObjectAnimator.ofFloat(maskLayoutViewPager, View.X, finalMinX);
            ObjectAnimator maskpagerYAnim = ObjectAnimator.ofFloat(maskLayoutViewPager, View.Y, finalMinY);
            ObjectAnimator maskpagerScaleXAnim = ObjectAnimator.ofFloat(maskLayoutViewPager, View.SCALE_X, scaleX);
            ObjectAnimator maskpagerScaleYAnim = ObjectAnimator.ofFloat(maskLayoutViewPager, View.SCALE_Y, scaleY);

            animatorSet
                    .play(xAnim)
                    .with(yAnim)
                    .with(scaleXAnim)
                    .with(scaleYAnim)
                    .with(maskpagerXAnim)
                    .with(maskpagerYAnim)
                    .with(maskpagerScaleXAnim)
                    .with(maskpagerScaleYAnim);
            animatorSet.setDuration(350);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    Log.d("minimize animation", "end X " + getX() + " Y" + getY() + " scaleX " + getScaleX() + " scaleY " + getScaleY() + " width " + getWidth() + " height " + getHeight());
                    scaleState = ScaleState.MIN;
                    maskLayoutViewPager.setMinimezed(true);
                    swipeAction = SwipeAction.NONE;
                    sizeChangedListener.onMinimized();
                    dragView.getLocationOnScreen(DragLayout.this.viewLocation);
                }
            };
            animatorSet.addListener(animatorListener);
            animatorSet.start();

            // Runs alongside the animator set: over the same 350 ms it changes dragView's layout
            // height from the screen height towards the width value passed as target; maximize
            // clears this animation and sets the height again.
            ResizeHeightAnimation anim = new ResizeHeightAnimation(dragView, height, width);
            anim.setDuration(350);
            dragView.startAnimation(anim);
        }


        /**
         * Locks the drawer, clears the height animation and sets the layout height to the screen
         * height plus 10 before animating both views back to position 0 and scale 1. The pager is
         * moved to page 1 and then to the saved page. The end listener restores MAX, shows the
         * close button and zeroes the saved window location.
         */
        private void maximize() {
            ((MainActivity) getContext()).lockDrawerLayout();
            dragView.clearAnimation();
            dragView.getLayoutParams().height = height + 10;
            dragView.requestLayout();
            sizeChangedListener.onSizeChanging();

            scaleState = ScaleState.RESIZING;
            maskLayoutViewPager.setCurrentItem(1);
            maskLayoutViewPager.setCurrentItem(viewPagerPage);
            maskLayoutViewPager.setVisibility(VISIBLE);
            float scaleX = 1f;
            float scaleY = 1f;
            float finalMinX = (1 - scaleX) * 0;
            float finalMinY = (1 - scaleY) * 0;
            Log.d("maximize", "finalX " + finalMinX + " finalY" + finalMinY + " finalScale " + scaleX);

            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator xAnim = ObjectAnimator.ofFloat(dragView, View.X, finalMinX);
            ObjectAnimator yAnim = ObjectAnimator.ofFloat(dragView, View.Y, finalMinY);
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(dragView, SCALE_X, scaleX);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(dragView, SCALE_Y, scaleY);
            ObjectAnimator maskpagerXAnim = ObjectAnimator.ofFloat(maskLayoutViewPager, View.X, finalMinX);
            ObjectAnimator maskpagerYAnim = ObjectAnimator.ofFloat(maskLayoutViewPager, View.Y, finalMinY);
            ObjectAnimator maskpagerScaleXAnim = ObjectAnimator.ofFloat(maskLayoutViewPager, View.SCALE_X, scaleX);
            ObjectAnimator maskpagerScaleYAnim = ObjectAnimator.ofFloat(maskLayoutViewPager, View.SCALE_Y, scaleY);
            animatorSet
                    .play(xAnim)
                    .with(yAnim)
                    .with(scaleXAnim)
                    .with(scaleYAnim)
                    .with(maskpagerXAnim)
                    .with(maskpagerYAnim)
                    .with(maskpagerScaleXAnim)
                    .with(maskpagerScaleYAnim);
            animatorSet.setDuration(350);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    Log.d("maximize animation", "end X " + getX() + " Y" + getY() + " scaleX " + getScaleX() + " scaleY " + getScaleY() + " width " + getWidth() + " height " + getHeight());
                    maskLayoutViewPager.setMinimezed(false);
                    scaleState = ScaleState.MAX;
                    swipeAction = SwipeAction.NONE;
                    sizeChangedListener.onMaximized();
                    closeButton.setVisibility(VISIBLE);
                    viewLocation[0] = viewLocation[1] = 0;
                }
            };
            animatorSet.addListener(animatorListener);
            animatorSet.start();
        }
    }

    /**
     * Changes the layout height itself, not a scale, asking for a new layout on every frame.
     * Example: start 1920, target 1080, interpolated time 0.5 gives 1500.
     */
    private class ResizeHeightAnimation extends Animation {
        View view;
        int startHeight;
        int targetHeight;

        public ResizeHeightAnimation(View view, int startHeight, int targetHeight) {
            this.view = view;
            this.startHeight = startHeight;
            this.targetHeight = targetHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            int newHeight = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
            view.getLayoutParams().height = newHeight;
            view.requestLayout();
        }

        /**
         * Returning true tells the framework the view's bounds change during this animation.
         */
        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * The string labels are only read for log output through getState.
     */
    private enum ScaleState {
        MIN("Minimized"),
        MAX("Maximized"),
        RESIZING("Resizing"),
        ;

        private String state;

        ScaleState(String state) {
            this.state = state;
        }

        public String getState() {
            return state;
        }
    }


    /**
     * Kind of gesture chosen for the current touch sequence; NONE means undecided.
     */
    private enum SwipeAction {
        MINIMIZE("swipe_minimize"),
        CHANGE_PAGE("swipe_changepage"),
        NONE("none"),
        ;

        private String action;

        SwipeAction(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }
    }

    /**
     * Replaces the no-op default set in onFinishInflate.
     */
    public void setStreamChangedListener(StreamChangedListener streamChangedListener) {
        this.streamChangedListener = streamChangedListener;
    }

    public void setSizeChangedListener(SizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    /**
     * prevView is the image that slides down from above during a downward page swipe.
     */
    public void setPrevViewImage(String image) {
        ImageUtils.loadAndBlurImage(getContext(), image, prevView);
    }

    /**
     * nextView is the image that slides up from below during an upward page swipe.
     */
    public void setNextViewImage(String image) {
        ImageUtils.loadAndBlurImage(getContext(), image, nextView);
    }


    /**
     * When false, prevView stays put during a drag and a downward release never calls
     * onPrevStream.
     */
    public void setCanChangeToPrev(boolean canChangeToPrev) {
        isCanChangeToPrev = canChangeToPrev;
    }

    /**
     * When false, nextView stays put during a drag and an upward release never calls onNextStream.
     */
    public void setCanChangeToNext(boolean canChangeToNext) {
        isCanChangeToNext = canChangeToNext;
    }

    /**
     * onPrevStream and onNextStream fire after the preview finishes sliding in; onCloseStream
     * fires when the minimized window is released over the remove target.
     */
    public interface StreamChangedListener {
        void onNextStream();

        void onPrevStream();

        void onCloseStream();
    }

    /**
     * onSizeChanging fires as each size animation starts; onMaximized and onMinimized fire when it
     * ends.
     */
    public interface SizeChangedListener {
        void onSizeChanging();

        void onMaximized();

        void onMinimized();
    }

    /**
     * Creates no pages: instantiateItem returns descendants already inside the container, so both
     * page views must exist in the inflated layout.
     */
    protected class MaskLayoutPager extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (View) object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = null;
            int pageRes = 0;
            // getCount is 2, so only positions 0 and 1 are requested.
            switch (position) {
                case 0: {
                    pageRes = R.id.layout_clear;
                    break;
                }
                case 1: {
                    pageRes = R.id.view_media_viewer_container;
                    break;
                }
            }
            page = container.findViewById(pageRes);
            return page;
        }

        @Override
        public int getCount() {
            return 2;
        }


    }

    /**
     * translationY is set to targetTop minus the current layout top, so the view's visible top
     * lands on targetTop. Example: prevView top 450 after a drag and target 0 gives translation
     * -450. When the 300 ms slide ends, the stream listener runs if isChangePage, both previews
     * are hidden and then returned to rest.
     */
    private void smoothSlideTo(final View child, final int targetTop, final boolean isChangePage) {
        int deltaY = targetTop - child.getTop();
        child.animate()
                .translationY(deltaY)
                .setDuration(300)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (isChangePage) {
                            if (child == prevView) {
                                streamChangedListener.onPrevStream();
                            } else {
                                streamChangedListener.onNextStream();
                            }
                        }
                        // Hide the views before resetting their offsets
                        prevView.setVisibility(INVISIBLE);
                        nextView.setVisibility(INVISIBLE);
                        // Reset positions after a short delay
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Translations are cleared first, so the reset methods alone
                                // decide the previews' positions.
                                prevView.setTranslationY(0);
                                nextView.setTranslationY(0);
                                resetTopView();
                                resetBottomView();
                            }
                        }, 10);
                    }
                })
                .start();
    }


    /**
     * Offsets prevView so its top ends at -height + 5, whatever the drag left. Example: top 450,
     * height 2000 gives an offset of -2445.
     */
    private void resetTopView() {
        int offsetY = prevView.getTop();
        int deltaY = -height + TEST_LAYOUT_OFFSET - offsetY;
        prevView.offsetTopAndBottom(deltaY);
    }

    /**
     * Offsets nextView so its top ends at height - 5. Example: top -450, height 2000 gives an
     * offset of 2445.
     */
    private void resetBottomView() {
        int offsetY = nextView.getTop();
        int deltaY = height - TEST_LAYOUT_OFFSET - offsetY;
        nextView.offsetTopAndBottom(deltaY);
    }

    private boolean isDragViewIntersectWithRemoveView() {
        Rect removeViewImageRect = new Rect();
        removeViewImage.getLocalVisibleRect(removeViewImageRect);
        Rect dragViewRect = new Rect();
        dragView.getLocalVisibleRect(dragViewRect);
        if (removeViewImageRect.intersect(dragViewRect)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds screen rectangles from each view's location and measured size times scale;
     * Rect.intersect reports true only for a real overlap, not for edges that merely touch.
     */
    private boolean isViewOverlapping(View firstView, View secondView) {
        int[] firstPosition = new int[2];
        int[] secondPosition = new int[2];

        firstView.getLocationOnScreen(firstPosition);
        secondView.getLocationOnScreen(secondPosition);


        int firstLeftX = firstPosition[0];
        int firstLeftY = firstPosition[1];
        int firstRightX = firstLeftX + (int) (firstView.getMeasuredWidth() * firstView.getScaleX());
        int firstRightY = (int) (firstLeftY + firstView.getMeasuredHeight() * firstView.getScaleY());
        Rect rect1 = new Rect(firstLeftX, firstLeftY, firstRightX, firstRightY);

        int secondLeftX = secondPosition[0];
        int secondLeftY = secondPosition[1];
        int secondRightX = secondLeftX + (int) (secondView.getMeasuredWidth() * secondView.getScaleX());
        int secondRightY = secondLeftY + (int) (secondView.getMeasuredHeight() * secondView.getScaleY());
        Rect rect2 = new Rect(secondLeftX, secondLeftY, secondRightX, secondRightY);
        return rect1.intersect(rect2);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Log.d("onLongPress: ", e.toString());
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.d("onScroll: ", e1.toString() + e2.toString());
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Log.d("onShowPress: ", e.toString());
    }

    /**
     * Reached only while minimized, since the detector is fed only then; a tap maximizes and hides
     * the keyboard, and the cast needs the context to be an Activity.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.d("onSingleTapUp: ", e.toString());
        motionGrabber.maximize();
        ViewUtils.hideKeyboard((Activity)getContext());
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * The detector's return value is ignored in onTouchEvent, so this and onScroll only log.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.d("onFling: ", e1.toString() + e2.toString());
        return true;
    }
}
