/*
 * A ViewPager subclass that keeps the Context it was built with and a minimized flag, which starts
 * false and is changed only through setMinimezed.
 */
package com.solrovex.excluslive.draggable;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CustomViewpager extends ViewPager {
    private Context mContext;
    boolean isMinimized=false;

    public CustomViewpager(Context context) {
        super(context);
        mContext=context;
    }

    public CustomViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
    }

    public void setMinimezed(boolean minimezed) {
        isMinimized = minimezed;
    }
}
