/*
 * Base class for the app's MVP activities; it owns fragment navigation and forwards activity
 * results to the Twitter login button and Facebook callback manager when they are set. A back
 * press goes to the current fragment first and then to the back stack. Every setContentView
 * overload attaches a layout listener that compares the visible frame with the root height. For
 * keyboard events to be posted, subclasses must set their content through one of these overloads.
 */
package com.solrovex.excluslive.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.facebook.CallbackManager;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.solrovex.core.activity.BaseActivity;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.event.KeyboardEvent;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.solrovex.excluslive.fragment.common.AppRecyclerFragment;
import com.solrovex.excluslive.util.FragmentNavigationManager;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import org.greenrobot.eventbus.EventBus;

/**
 * An abstract activity that provides a {@link FragmentNavigationManager} and posts
 * {@link KeyboardEvent}s on the view bus when the soft keyboard opens or closes.
 */
public abstract class AppActivity<V extends MvpView, P extends MvpPresenter<V>>
        extends BaseActivity<V, P> {
    protected FragmentNavigationManager fragmentNavigationManager;
    private TwitterLoginButton twitterLoginButton;
    private CallbackManager facebookCallbackManager;
    private EventBus eventBus;
    /**
     * Null until the first layout pass, so the first measurement posts an event whichever state it
     * finds.
     */
    private Boolean isKeyboardOpened = null;
    /**
     * The smallest gap seen while the keyboard counts as closed, such as a navigation bar. It is
     * subtracted from the open height so that events report the keyboard alone.
     */
    private Integer minKeyboardHeight = null;

    public FragmentNavigationManager getFragmentNavigationManager() {
        return fragmentNavigationManager;
    }

    public AppActivity() {
        super();
        // The bus is fetched in the constructor, before onCreate; EventBusFactory creates its
        // buses on first access.
        eventBus = EventBusFactory.getInstance().getViewBus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate; the navigation methods below use it and throw
        // NullPointerException if called before this line.
        fragmentNavigationManager = new FragmentNavigationManager(getSupportFragmentManager(),
                R.id.fragment_container);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
         addKeyboardListener();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        addKeyboardListener();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        addKeyboardListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Each handler is called only if it is set; twitterLoginButton exists only after
        // authorizeTwitter has run.
        if (twitterLoginButton != null) {
            twitterLoginButton.onActivityResult(requestCode, resultCode, intent);
        }
        if (facebookCallbackManager != null) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * The Facebook share dialog's result comes back through this activity's onActivityResult.
     */
    public void setFacebookCallbackManager(CallbackManager facebookCallbackManager) {
        this.facebookCallbackManager = facebookCallbackManager;
    }

    @Override
    public void onBackPressed() {
        if (!popBackStack()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns true when the back press was consumed: the current fragment gets the first chance to
     * handle it, and otherwise the navigation manager pops one entry. A false result lets
     * onBackPressed fall through to the default behaviour, which finishes the activity.
     */
    protected boolean popBackStack() {
        Fragment currentFragment = fragmentNavigationManager.getCurrentFragment();
        if (currentFragment instanceof AppFragment) {
            if (((AppFragment) currentFragment).onBackPressed()) return true;
        } else if (currentFragment instanceof AppRecyclerFragment) {
            if (((AppRecyclerFragment) currentFragment).onBackPressed()) return true;
        }
        return fragmentNavigationManager.popBackStackImmediate();
    }

    private void addKeyboardListener() {
        // android.R.id.content is non-null here because every caller has just set the content
        // view.
        final View rootView = findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);

                int screenHeight = rootView.getRootView().getHeight();
                // The gap between the root height and the visible frame height; for example, a
                // root of 2000 with a visible frame of 1200 gives 800.
                int keyboardHeight = screenHeight - (r.bottom - r.top);

                // The keyboard counts as open above 15% of the root height. With a root of 2000
                // the threshold is 300, so a gap of 800 counts as open while a 100-pixel bar does
                // not.
                if (keyboardHeight > screenHeight * 0.15) {

                    // Posts only when the state changes, so repeated layout passes with the
                    // keyboard open send no extra events.
                    if (isKeyboardOpened == null || !isKeyboardOpened) {
                        isKeyboardOpened = true;

                        // If a minimum of 100 was recorded earlier, the event carries 800 − 100 =
                        // 700.
                        int h = keyboardHeight;
                        if (minKeyboardHeight != null) {
                            h -= minKeyboardHeight;
                        }

                        eventBus.post(new KeyboardEvent(isKeyboardOpened, h));
                    }
                } else {
                    // Records the smallest closed-state gap seen so far, such as 100 for the bar.
                    if (minKeyboardHeight == null || minKeyboardHeight > keyboardHeight) {
                        minKeyboardHeight = keyboardHeight;
                    }

                    // Posts a single closed event with height 0, either on the first pass or when
                    // the keyboard closes.
                    if (isKeyboardOpened == null || isKeyboardOpened) {
                        isKeyboardOpened = false;

                        eventBus.post(new KeyboardEvent(isKeyboardOpened, 0));
                    }
                }
            }
        });
    }

    public void popToFragment(Fragment fragment) {
        fragmentNavigationManager.popToFragment(fragment);
    }

    public void removeFragment(Fragment fragment) {
        fragmentNavigationManager.removeFragment(fragment);
    }

    public void showFragment(Fragment fragment) {
        fragmentNavigationManager.showFragment(fragment);
    }

    public void showFragmentAsRoot(Fragment fragment) {
        fragmentNavigationManager.showFragmentAsRoot(fragment);
    }

    public void replaceViewWithFragment(int layoutID, Fragment fragment) {
        fragmentNavigationManager.replaceViewWithFragment(layoutID, fragment);
    }

    public void replaceViewWithFragmentWithoutAddBackStack(int layoutID, Fragment fragment) {
        fragmentNavigationManager.replaceViewWithFragmentWithoutAddBackStack(layoutID, fragment);
    }

    /**
     * Creates a login button that is not attached to any layout and clicks it in code to start the
     * Twitter flow. Its result arrives through onActivityResult above, which forwards it to this
     * button.
     */
    public void authorizeTwitter(Callback<TwitterSession> callback) {
        twitterLoginButton = new TwitterLoginButton(this);
        twitterLoginButton.setCallback(callback);
        twitterLoginButton.callOnClick();
    }

    public interface OnBackPressedListener {
        boolean onBackPressed();
    }
}
