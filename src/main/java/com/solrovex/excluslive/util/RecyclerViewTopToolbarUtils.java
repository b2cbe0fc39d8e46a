/*
 * Provides a scroll listener that ties a top toolbar's vertical translation to a RecyclerView's
 * scrolling. onScrolled moves the toolbar up with each scroll delta, kept between fully shown and
 * fully hidden. When scrolling stops, onScrollStateChanged picks the nearer end and animates there
 * in 200 ms.
 */
package com.solrovex.excluslive.util;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class RecyclerViewTopToolbarUtils {

    /**
     * Slides the top toolbar up with the content while scrolling down and back while scrolling up;
     * when the scroll stops it snaps fully shown or fully hidden.
     */
    public static class ShowHideToolbarOnScrollingListener extends RecyclerView.OnScrollListener {
        private static final int ANIMATION_DURATION = 200;
        private final ViewGroup toolbar;

        public ShowHideToolbarOnScrollingListener(ViewGroup toolbar) {
            this.toolbar = toolbar;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Scrolling down (a positive dy) lowers the translation, and the result is kept
            // between minus the height and 0. With a height of 120, a translation of -100 and a dy
            // of 40, the sum is -140, which is clamped to -120, so the toolbar is fully hidden.
            float translation = toolbar.getTranslationY() - dy;
            toolbar.setTranslationY(Math.max(-toolbar.getHeight(), Math.min(0, translation)));
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            // The toolbar is shown if the list is at its top or less than half hidden. With a
            // height of 120, a translation of -50 snaps to 0 and -70 snaps to -120.
            if (!recyclerView.canScrollVertically(-1) || toolbar.getTranslationY() > -toolbar.getHeight() / 2f) {
                toolbarAnimateShow();
            } else {
                toolbarAnimateHide();
            }
        }

        public void toolbarAnimateShow() {
            toolbar.animate().translationY(0).setDuration(ANIMATION_DURATION);
        }

        private void toolbarAnimateHide() {
            toolbar.animate().translationY(-toolbar.getHeight()).setDuration(ANIMATION_DURATION);
        }
    }
}
