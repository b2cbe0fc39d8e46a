/*
 * LinearLayout with the four standard view constructors and an init hook that takes a
 * FragmentManager; init does nothing here, and subclasses can override it.
 */
package com.solrovex.excluslive.fragment.mediaviewer.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MediaOverlay extends LinearLayout {

    public MediaOverlay(Context context) {
        super(context);
    }

    public MediaOverlay(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaOverlay(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MediaOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void init(FragmentManager fragmentManager) {

    }
}
