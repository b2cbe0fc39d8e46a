/*
 * Connects MediaViewerFragment's annotated fields to views found in a root view and wires the more
 * button to onMoreClicked. The required lookups throw if a view is missing or has the wrong type.
 * unbind clears the fields and the click listener, so the fragment keeps no references to the
 * views.
 */
package com.solrovex.excluslive.fragment.mediaviewer.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class MediaViewerFragment_ViewBinding implements Unbinder {
    private MediaViewerFragment target;

    private View moreButtonView;

    @UiThread
    public MediaViewerFragment_ViewBinding(final MediaViewerFragment target, View source) {
        this.target = target;

        // Required view field bindings
        target.bottomToolbar = Utils.findRequiredView(source, R.id.view_live_bottom_toolbar, "field 'bottomToolbar'");
        target.itemSelectorContainer = Utils.findRequiredViewAsType(source, R.id.photo_viewer_item_selector_container, "field 'itemSelectorContainer'", ViewGroup.class);

        // The description string is used in the error message if the view is missing.
        View moreButton = Utils.findRequiredView(source, R.id.btn_more, "field 'moreButton' and method 'onMoreClicked'");
        target.moreButton = Utils.castView(moreButton, R.id.btn_more, "field 'moreButton'", ImageButton.class);
        // Kept so unbind can remove the click listener.
        moreButtonView = moreButton;
        // The debouncing listener drops rapid repeat clicks before calling onMoreClicked.
        moreButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreClicked();
            }
        });

        target.giftButton = Utils.findRequiredViewAsType(source, R.id.btn_gift, "field 'giftButton'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MediaViewerFragment target = this.target;
        // target is cleared at the end, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.bottomToolbar = null;
        target.itemSelectorContainer = null;
        target.moreButton = null;
        target.giftButton = null;

        moreButtonView.setOnClickListener(null);
        moreButtonView = null;
        this.target = null;
    }
}
