package com.solrovex.excluslive.util;

import android.content.Context;
import android.os.Build;
import android.view.ViewConfiguration;

public final class AndroidUtils {
    /**
     *  Return true if the current device's API version is lollipop or above
     */
    public static boolean isLollipop(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The slop is scaled for screen density, so the result is in pixels.
     */
    public static int getTouchSlop(Context context) {
        return ViewConfiguration.get(context).getScaledTouchSlop();
    }

}
