/*
 * Drives a centered spinner from the pull-to-refresh frame's callbacks. During the pull its alpha
 * and rotation follow the pull percent, it is fully shown when refreshing begins, and reset hides
 * it again. setPtrFrameLayout installs a completion hook that fades the spinner out and only then
 * lets the frame finish.
 */
package com.solrovex.excluslive.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.solrovex.excluslive.util.ViewUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.PtrUIHandlerHook;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header: a spinner that fades and turns in with the pull, spins while refreshing
 * and fades out before the header closes.
 */
public class PtrHeader extends FrameLayout implements PtrUIHandler {
    private static final int FADE_OUT_DURATION = 200;
    private final ProgressBar progressBar;

    public PtrHeader(Context context) {
        super(context);
        int padding = ViewUtils.dpToPx(12);
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context);
        int size = ViewUtils.dpToPx(32);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
        // Hidden until a pull starts; onUIPositionChange raises the alpha from here.
        progressBar.setAlpha(0);
    }

    public void setPtrFrameLayout(PtrFrameLayout ptrFrameLayout) {
        // The frame waits on this hook when refresh completes. resume() in the end action lets the
        // frame go on only after the 200 ms fade.
        final PtrUIHandlerHook refreshCompleteHook = new PtrUIHandlerHook() {
            @Override
            public void run() {
                progressBar.animate().alpha(0).setDuration(FADE_OUT_DURATION).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        resume();
                    }
                });
            }
        };
        ptrFrameLayout.setRefreshCompleteHook(refreshCompleteHook);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Cancels first, so a fade still running cannot change the alpha after this reset.
        progressBar.animate().cancel();
        progressBar.setAlpha(0);
        progressBar.setRotation(0);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        progressBar.setAlpha(1);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if (status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            // Capped at 1, so pulling further stops at full opacity and one full turn. For
            // example, a 50% pull gives alpha 0.5 and 180 degrees.
            float percent = Math.min(1f, ptrIndicator.getCurrentPercent());
            progressBar.setAlpha(percent);
            progressBar.setRotation(percent * 360);
        }
    }
}
