/*
 * Gathers static helpers for screen metrics, status bar and window flags, the soft keyboard, tab
 * styling, removing views and a token top-up popup. The metric helpers read the system display
 * metrics, not those of a given activity. dpToPx also feeds setViewElevation. The window helpers
 * change only the window of the activity passed in.
 */
package com.solrovex.excluslive.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class ViewUtils {

    public static int dpToPx(int dp) {
        // The result is rounded to the nearest pixel: 3 dp at a density of 2.625 is 7.875, which
        // gives 8.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        // Resources.getSystem reports the whole display, not the area of the current window.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(FragmentActivity activity) {
        Resources resources = activity.getResources();
        // The platform dimension is looked up by name. If it is not found, the id is 0 and the
        // method returns 0 instead of throwing.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Lays the activity out behind a transparent status bar (the toolbars add the status bar height
     * as padding); light means dark status bar icons.
     */
    public static void setStatusBarUI(FragmentActivity activity, boolean light) {
        Window window = activity.getWindow();
        // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content draw under the status bar while
        // keeping stable insets.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // The light status bar flag exists only from API 23, so below that the light argument has
        // no effect.
        if (light && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        // A transparent status bar color needs API 21 and the flag that lets the window draw
        // system bar backgrounds. On older versions only the layout flags apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // The code falls back to the decor view so that a window token is available even when no
        // view has focus.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Tabs keep their text as written (no all caps) and share the width evenly.
     */
    public static void initTabLayout(TabLayout tabLayout) {
        // The first child is taken as the strip that holds the tab views. Each tab loses its left
        // and right padding but keeps its top and bottom padding.
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            tabView.setPadding(0, tabView.getPaddingTop(), 0, tabView.getPaddingBottom());
            if (tabView instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) tabView;
                for (int j = 0; j < group.getChildCount(); j++) {
                    // Only TextViews that are direct children of a tab view are changed; deeper
                    // text stays all caps.
                    if (group.getChildAt(j) instanceof TextView) {
                        ((TextView) group.getChildAt(j)).setAllCaps(false);
                    }
                }
            }
        }
    }

    public static void keepScreenOn(Activity activity, boolean keepOn) {
        // The keep-on flag belongs to this activity's window, so it lasts until it is cleared here
        // or the window goes away.
        if (keepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void removeViewFromParent(View view) {
        ViewParent parent = view.getParent();
        // A view with no parent, or with a parent that is not a ViewGroup, is left alone, so a
        // second call does nothing.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public static void setViewElevation(View view, int elevationDp) {
        // Elevation is given in dp and converted first: 4 dp at a density of 2 gives 8 px.
        ViewCompat.setElevation(view, dpToPx(elevationDp));
    }

    /**
     * Offers a token top-up for the missing amount.
     */
    public static void showUpgradeBalance(Context context, FragmentManager fragmentManager, long neededTokens) {
        // Passes the token shortfall to FragmentNavigationManager.showTokenPopup with the given
        // fragment manager.
        FragmentNavigationManager.showTokenPopup(fragmentManager, neededTokens);
    }
}
