/*
 * Runs the live-stream camera screen's swipe navigation: it turns touches into drags of a settings
 * panel, a stream-info panel or a beauty-filter width, and keeps a screen state in step.
 * ACTION_DOWN records the start point and finds any scrollable child under it. The first move past
 * the start threshold picks a GestureAction from the current ScreenState. Later moves shift the
 * chosen panel by changing its margins, and the release either commits the change or snaps it
 * back. The fragments must be handed in through the setters, and init must run once the child
 * containers exist, before any touch arrives.
 */
package com.solrovex.excluslive.activity.camera;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.AppActivity;
import com.solrovex.excluslive.fragment.camera.CameraFragment;
import com.solrovex.excluslive.fragment.camera.liveend.LiveEndFragment;
import com.solrovex.excluslive.fragment.camera.livepage.LivePageFragment;
import com.solrovex.excluslive.fragment.camera.setting.LiveSettingFragment;
import com.solrovex.excluslive.fragment.camera.startpage.StartPageFragment;
import com.solrovex.excluslive.util.ViewUtils;

public class LiveStreamLayout extends FrameLayout {

    private static final long ANIMATION_DURATION = 300;
    /**
     * Pixels a finger must travel from its down point before a gesture is picked. It is also the
     * distance at which a scrollable child under the finger is allowed to keep the drag for
     * itself.
     */
    private static final int START_GESTURE_DISTANCE = 10;
    /**
     * On release, a drag longer than this many pixels commits the show or hide. A shorter drag
     * reverts to where the element started.
     */
    private static final int FINISH_GESTURE_DISTANCE = 50;
    /**
     * Down point in this layout's local coordinates, recorded on every ACTION_DOWN; every dx and
     * dy below is measured from it.
     */
    private float startGestureX = 0;
    private float startGestureY = 0;
    /**
     * Offset the dragged element is taken to have when the gesture was picked: 0 or -screenHeight
     * for panels, 0 or 100 for the filter width.
     */
    private float startMovingX = 0;
    private float startMovingY = 0;

    /**
     * The settings panel is parked at top margin -screenHeight, fully above the screen, and sits
     * at 0 when open. The info panel sits at 0 when visible and moves to -screenHeight when swiped
     * away.
     */
    private View liveSettingContainer;
    private View liveInfoContainer;

    /**
     * cameraFragment is called for filter checks, the keyboard and the live time, so it must be
     * set before any gesture, back press or settings call.
     */
    private CameraFragment cameraFragment;
    private StartPageFragment startPageFragment;
    private LiveSettingFragment liveSettingFragment;
    private LivePageFragment livePageFragment;
    LiveEndFragment liveEndFragment;

    public void setCameraFragment(CameraFragment cameraFragment) {
        this.cameraFragment = cameraFragment;
    }

    public void setStartPageFragment(StartPageFragment startPageFragment) {
        this.startPageFragment = startPageFragment;
    }

    public void setLiveSettingFragment(LiveSettingFragment liveSettingFragment) {
        this.liveSettingFragment = liveSettingFragment;
    }

    public void setLivePageFragment(LivePageFragment livePageFragment) {
        this.livePageFragment = livePageFragment;
    }

    public void setLiveEndFragment(LiveEndFragment liveEndFragment) {
        this.liveEndFragment = liveEndFragment;
    }

    /**
     * Only this constructor calls init; with the XML constructors the owner must call init after
     * the children are inflated, because init looks them up by id.
     */
    public LiveStreamLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public LiveStreamLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveStreamLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LiveStreamLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Children whose own vertical scrolling takes priority over this layout's vertical swipes when
     * the touch starts on them.
     */
    public static final int[] VERTICAL_SCROLLABLE_VIEW_IDS = new int[] { R.id.recycler_view_live_chat };

    /**
     * Empty, so the horizontal hit test never matches and horizontal swipes are never handed to a
     * child.
     */
    public static final int[] HORIZONTAL_SCROLLABLE_VIEW_IDS = new int[] {};

    /**
     * setPosition casts to FrameLayout.LayoutParams, so both containers need params of that type.
     * Every gesture then starts from START_STREAM with no action pending.
     */
    public void init() {
        liveSettingContainer = findViewById(R.id.fragment_setting);
        liveInfoContainer = findViewById(R.id.fragment_container);

        setPosition(liveSettingContainer, 0, -getScreenHeight());
        screenState = ScreenState.START_STREAM;
        gestureAction = GestureAction.NONE;

        // The listener never consumes an event, so onTouchEvent still receives every touch.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * Puts the live page in the shared container and removes the start page. The new STREAM_INFO
     * state makes upward swipes hide the info panel and sideways swipes drive the filter.
     */
    public void showStreamInfo(final AppActivity activity) {
        activity.replaceViewWithFragment(R.id.fragment_container, livePageFragment);
        activity.removeFragment(startPageFragment);
        screenState = ScreenState.STREAM_INFO;
    }

    /**
     * LIVE_END makes onInterceptTouchMove return at once without picking an action, so no swipe
     * has any effect afterwards.
     */
    public void showLiveEnd(final AppActivity activity) {
        activity.replaceViewWithFragment(R.id.fragment_container, liveEndFragment);
        screenState = ScreenState.LIVE_END;
    }

    /**
     * START_STREAM is before going live; STREAM_INFO and STREAM_INFO_HIDDEN are live with the info
     * panel shown or swiped up; STREAM_SETTING means the settings panel covers the screen.
     */
    private enum ScreenState {
        START_STREAM, STREAM_SETTING, STREAM_INFO, STREAM_INFO_HIDDEN, LIVE_END;
    }

    private ScreenState screenState;
    /**
     * State to restore when the settings panel closes; written only by showLiveSetting.
     */
    private ScreenState lastScreenState;
    /**
     * Set when a move is classified and reset to NONE in onTouchUp, so each gesture gets at most
     * one action until release.
     */
    private GestureAction gestureAction;

    /**
     * True while animate runs; moves are not classified during it, so a new drag cannot fight a
     * running slide.
     */
    private boolean animating = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                // Runs after onTouchDown because the hit test uses the start point just stored.
                checkTouchOnScrollableView();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the hide gestures return true and take the event stream from the children.
                return onInterceptTouchMove(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchUp(event);
                break;
        }
        return false;
    }

    /**
     * For example dx = 5 and dy = -30 counts as vertical and upward, because |dy| beats |dx| and
     * dy < -10. In STREAM_INFO that picks HIDE_INFO.
     */
    private boolean onInterceptTouchMove(MotionEvent event) {
        float x;
        float y;
        y = event.getY();
        x = event.getX();
        float dx = x - startGestureX;
        float dy = y - startGestureY;
        if (screenState == ScreenState.LIVE_END) {
            return false;
        }
        if (animating) {
            return false;
        }
        if (Math.abs(dy) > Math.abs(dx)) {
            // 縦スクロール
            if (Math.abs(dy) > START_GESTURE_DISTANCE && touchOnVerticalScrollableView) {
                touchedVerticalScrollableView.requestDisallowInterceptTouchEvent(true);
                return false;
            }

            if (dy < -START_GESTURE_DISTANCE) {
                // 上スクロール
                if (screenState == ScreenState.STREAM_SETTING) {
                    gestureAction = GestureAction.HIDE_SETTING;
                    // Hide gestures start from the open position, so the panel follows the finger
                    // upward from margin 0.
                    startMovingY = 0;
                    return true;
                } else if (screenState == ScreenState.STREAM_INFO) {
                    gestureAction = GestureAction.HIDE_INFO;
                    startMovingY = 0;
                    return true;
                }
            }

            if (dy > START_GESTURE_DISTANCE) {
                // 下スクロール
                if (screenState == ScreenState.STREAM_INFO_HIDDEN) {
                    gestureAction = GestureAction.SHOW_INFO;
                    // Show gestures start from the parked position. With a 1920 px screen and a
                    // 300 px drag down, the panel lands at -1620. No true is returned, so the
                    // action is only recorded, and the release handled by onTouchUp still commits
                    // or reverts it.
                    startMovingY = -getScreenHeight();
                } else if (screenState == ScreenState.STREAM_INFO ||
                        screenState == ScreenState.START_STREAM) {
                    gestureAction = GestureAction.SHOW_SETTING;
                    startMovingY = -getScreenHeight();
                }
            }
        } else {
            if (Math.abs(dx) > START_GESTURE_DISTANCE && touchOnHorizontalScrollableView) {
                touchedHorizontalScrollableView.requestDisallowInterceptTouchEvent(true);
                return false;
            }

            // Which way the filter swipe goes depends on the filter's current state: a left swipe
            // when it is on hides it, and a right swipe when it is off shows it.
            if (screenState == ScreenState.STREAM_INFO ||
                    screenState == ScreenState.STREAM_INFO_HIDDEN) {
                if (dx < -START_GESTURE_DISTANCE && cameraFragment.isUseBeautyFilter()) {
                    gestureAction = GestureAction.HIDE_FILTER;
                    // Hiding starts from the full width of 100, and showing starts from 0.
                    startMovingX = 100;
                }

                if (dx > START_GESTURE_DISTANCE && !cameraFragment.isUseBeautyFilter()) {
                    gestureAction = GestureAction.SHOW_FILTER;
                    startMovingX = 0;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // If the gesture reached this view before any action was picked, it is classified
                // here; the return value is ignored because the events already come to this view.
                if (gestureAction == GestureAction.NONE) {
                    onInterceptTouchMove(event);
                }
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchUp(event);
                break;
        }

        // Returning true keeps the rest of the gesture coming to this view, including the release
        // that finishes the action.
        return true;
    }

    private boolean onTouchDown(MotionEvent event) {
        startGestureX = event.getX();
        startGestureY = event.getY();
        Log.d("Camera", "onTouchDown" + event.toString());
        return true;
    }

    private ViewGroup touchedVerticalScrollableView;
    private ViewGroup touchedHorizontalScrollableView;
    private boolean touchOnVerticalScrollableView;
    private boolean touchOnHorizontalScrollableView;

    /**
     * Cancels any disallow request made during the previous gesture before it looks again. The
     * first visible listed view under the down point wins.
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
            ViewGroup view = (ViewGroup) findViewById(id);
            if (view == null || view.getVisibility() != VISIBLE) {
                continue;
            }
            touchOnVerticalScrollableView = isViewHit(view, (int) startGestureX, (int) startGestureY);
            if (touchOnVerticalScrollableView) {
                touchedVerticalScrollableView = view;
                break;
            }
        }

        for (int id : HORIZONTAL_SCROLLABLE_VIEW_IDS) {
            ViewGroup view = (ViewGroup) findViewById(id);
            if (view == null || view.getVisibility() != VISIBLE) {
                continue;
            }
            touchOnHorizontalScrollableView = isViewHit(view, (int) startGestureX, (int) startGestureY);
            if (touchOnHorizontalScrollableView) {
                touchedHorizontalScrollableView = view;
                break;
            }
        }
    }

    /**
     * Converts the local touch point to screen space and compares it with the child's scaled
     * screen rectangle. For example, a layout at (0, 75) and a touch at (100, 200) give (100,
     * 275), which hits a child at (0, 250) that is 300 by 400 at scale 1.
     */
    private boolean isViewHit(View view, int x, int y) {
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        int[] parentLocation = new int[2];
        this.getLocationOnScreen(parentLocation);
        int newX = parentLocation[0] + x;
        int newY = parentLocation[1] + y;
        return newX >= viewLocation[0] && newX < viewLocation[0] + view.getWidth() * view.getScaleX() &&
                newY >= viewLocation[1] && newY < viewLocation[1] + view.getHeight() * view.getScaleY();
    }

    /**
     * Does nothing while gestureAction is NONE, so moves before classification leave every panel
     * still.
     */
    private void onTouchMove(MotionEvent event) {
        Log.d("Camera", "onTouchMove" + event.toString());
        switch (gestureAction) {
            case SHOW_SETTING:
            case HIDE_SETTING:
                changeLiveSettingPosition(event);
                break;
            case SHOW_INFO:
            case HIDE_INFO:
                changeStreamInfoPosition(event);
                break;
            case SHOW_FILTER:
            case HIDE_FILTER:
                changeFilterPosition(event);
                break;
        }
    }

    /**
     * Places the panel at its gesture base plus the vertical drag. Nothing limits the position
     * here, so dragging past the start can overshoot.
     */
    private void changeLiveSettingPosition(MotionEvent event) {
        float dy = event.getY() - startGestureY;
        setPosition(liveSettingContainer, 0, startMovingY + dy);
    }

    private void changeStreamInfoPosition(MotionEvent event) {
        float dy = event.getY() - startGestureY;
        setPosition(liveInfoContainer, 0, startMovingY + dy);
    }

    /**
     * Converts the drag to hundredths of the screen width. On a 1080 px screen a 540 px right
     * swipe gives 50 when showing, and a 270 px left swipe gives -25 + 100 = 75 when hiding.
     */
    private void changeFilterPosition(MotionEvent event) {
        float dx = event.getX() - startGestureX;
        cameraFragment.setBeautyFilterWidth((int) (dx * 100 / getScreenWidth() + startMovingX));
    }

    private enum GestureAction {
        NONE,
        SHOW_SETTING, HIDE_SETTING,
        HIDE_INFO, SHOW_INFO,
        SHOW_FILTER, HIDE_FILTER
    }

    /**
     * The finish helpers use the release point, and the action is cleared after them so the next
     * ACTION_DOWN starts fresh.
     */
    private boolean onTouchUp(MotionEvent event) {
        Log.d("Camera", "onTouchUp" + event.toString());

        switch (gestureAction) {
            case SHOW_SETTING:
                finishShowLiveSetting(event);
                break;
            case HIDE_SETTING:
                finishHideLiveSetting(event);
                break;
            case SHOW_INFO:
                finishShowLiveInfo(event);
                break;
            case HIDE_INFO:
                finishHideLiveInfo(event);
                break;
            case SHOW_FILTER:
                finishShowFilter(event);
                break;
            case HIDE_FILTER:
                finishHideFilter(event);
                break;
        }
        gestureAction = GestureAction.NONE;
        return true;
    }

    /**
     * Either branch animates from wherever the drag left the panel, because animate reads the
     * current margin.
     */
    private void finishShowLiveSetting(MotionEvent event) {
        if (Math.abs(event.getY() - startGestureY) > FINISH_GESTURE_DISTANCE) {
            showLiveSetting();
        } else {
            hideLiveSetting();
        }
    }

    private void finishHideLiveSetting(MotionEvent event) {
        if (Math.abs(event.getY() - startGestureY) > FINISH_GESTURE_DISTANCE) {
            hideLiveSetting();
        } else {
            showLiveSetting();
        }
    }

    /**
     * A short swipe leaves the filter off, as it was when the show swipe began.
     */
    private void finishShowFilter(MotionEvent event) {
        if (Math.abs(event.getX() - startGestureX) > FINISH_GESTURE_DISTANCE) {
            cameraFragment.setUseBeautyFilter(true);
        } else {
            cameraFragment.setUseBeautyFilter(false);
        }
    }

    private void finishHideFilter(MotionEvent event) {
        if (Math.abs(event.getX() - startGestureX) > FINISH_GESTURE_DISTANCE) {
            cameraFragment.setUseBeautyFilter(false);
        } else {
            cameraFragment.setUseBeautyFilter(true);
        }
    }

    /**
     * Slides the settings panel to margin 0. Only at the end does it hide the info panel and
     * switch the state, so a snap-back that ends here still goes through the same bookkeeping.
     */
    public void showLiveSetting() {
        cameraFragment.hideKeyboard();
        animate(liveSettingContainer, 0, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                liveInfoContainer.setVisibility(INVISIBLE);

                cameraFragment.hideLiveTime();

                // Keep the state to return to if the settings were already open
                if (screenState != ScreenState.STREAM_SETTING) {
                    lastScreenState = screenState;
                }
                screenState = ScreenState.STREAM_SETTING;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The info panel is made visible before the slide so it shows as the settings panel leaves. If
     * a short drag is reverted from START_STREAM, the state never changed and the end guard
     * returns.
     */
    public void hideLiveSetting() {
        liveInfoContainer.setVisibility(VISIBLE);
        animate(liveSettingContainer, -getScreenHeight(), new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Settings were never opened, so there is no state to restore
                if (screenState != ScreenState.STREAM_SETTING) {
                    return;
                }
                // The live time comes back only when returning to a state where the stream is
                // live.
                if (lastScreenState != ScreenState.START_STREAM) {
                    cameraFragment.showLiveTime();
                }
                screenState = lastScreenState;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Animates the view's top margin from its current value to targetY. For example, from -1620 to
     * 0 gives y + t * 1620 at each frame. Only onAnimationEnd is passed on to the given listener.
     */
    private void animate(final View view, float targetY, final Animation.AnimationListener listener) {
        animating = true;
        final float y = getMarginTop(view);
        final float dy = targetY - y;
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                setPosition(view, 0, y + (interpolatedTime * dy));
            }
        };
        a.setDuration(300);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleared before the listener runs, so state changes in the listener happen with
                // gestures already unlocked.
                animating = false;
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(a);
    }

    /**
     * Mirrors the settings case for the info panel: a drag past 50 px commits, and anything
     * shorter returns it to its earlier place.
     */
    private void finishShowLiveInfo(MotionEvent event) {
        if (Math.abs(event.getY() - startGestureY) > FINISH_GESTURE_DISTANCE) {
            showLiveInfo();
        } else {
            hideLiveInfo();
        }
    }

    private void finishHideLiveInfo(MotionEvent event) {
        if (Math.abs(event.getY() - startGestureY) > FINISH_GESTURE_DISTANCE) {
            hideLiveInfo();
        } else {
            showLiveInfo();
        }
    }

    /**
     * The state becomes STREAM_INFO only after the slide ends, so new swipes during the slide stay
     * blocked by the animating flag.
     */
    private void showLiveInfo() {
        animate(liveInfoContainer, 0, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                screenState = ScreenState.STREAM_INFO;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The keyboard is hidden first so it does not stay over the screen after the panel leaves.
     */
    private void hideLiveInfo() {
        cameraFragment.hideKeyboard();
        animate(liveInfoContainer, -getScreenHeight(), new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                screenState = ScreenState.STREAM_INFO_HIDDEN;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The opposite margins are set to the negated offsets so the view keeps its size while it
     * shifts. For example, y = -1920 sets top to -1920 and bottom to 1920, which puts the whole
     * view above the layout.
     */
    private void setPosition(View view, float x, float y) {
        FrameLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        layoutParams.setMargins((int) x, (int) y, (int) -x, (int) -y);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Only the top margin is read, because the panels move only vertically.
     */
    private float getMarginTop(View view) {
        FrameLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        return layoutParams.topMargin;
    }

    private float getScreenHeight() {
        return ViewUtils.getScreenHeight();
    }

    private float getScreenWidth() {
        return ViewUtils.getScreenWidth();
    }

    /**
     * Returns true when the back press closed the settings panel, so the caller does not handle it
     * further; returns false in every other state.
     */
    public boolean onBackPressed() {
        if (screenState == ScreenState.STREAM_SETTING) {
            hideLiveSetting();
            return true;
        }
        return false;
    }
}
