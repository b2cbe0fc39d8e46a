/*
 * Draws the blur source into a small bitmap at one sixteenth scale, then stretches that bitmap
 * with bitmap filtering over this view's bounds and covers it with a translucent white overlay.
 * The bitmap is kept between draws and rebuilt only when the source's size changes, but every draw
 * renders the source anew.
 */
package com.solrovex.excluslive.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a blurred copy of its blur source behind a translucent overlay. The blur is a cheap
 * downscale/upscale of the source, taken every time this view draws.
 */
public class RealtimeBlurView extends View {
    private static final int DOWNSAMPLE = 16;
    private static final int OVERLAY_COLOR = 0x99FFFFFF;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect destRect = new Rect();
    private View blurSource;
    private Bitmap blurredBitmap;
    private boolean isRendering;

    public RealtimeBlurView(Context context) {
        super(context);
    }

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealtimeBlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBlurSource(View blurSource) {
        this.blurSource = blurSource;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The source may contain this view; drawing it from here would recurse.
        if (isRendering) {
            return;
        }
        if (blurSource != null && blurSource.getWidth() > 0 && blurSource.getHeight() > 0) {
            // Integer division with a floor of 1. A 1080×1920 source gives a 67×120 bitmap, and a
            // 10-pixel-wide source still gives width 1.
            int width = Math.max(1, blurSource.getWidth() / DOWNSAMPLE);
            int height = Math.max(1, blurSource.getHeight() / DOWNSAMPLE);
            if (blurredBitmap == null || blurredBitmap.getWidth() != width || blurredBitmap.getHeight() != height) {
                blurredBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            // Cleared to transparent because the bitmap is reused and the source may leave parts
            // of it undrawn.
            blurredBitmap.eraseColor(0);
            Canvas bitmapCanvas = new Canvas(blurredBitmap);
            bitmapCanvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
            // Set around the source's draw so the nested call to this view's onDraw returns early;
            // finally resets it even if the draw throws.
            isRendering = true;
            try {
                blurSource.draw(bitmapCanvas);
            } finally {
                isRendering = false;
            }
            // The whole bitmap is stretched over this view's full bounds, whatever the source's
            // size.
            destRect.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(blurredBitmap, null, destRect, bitmapPaint);
        }
        // The overlay is drawn even when there is no source with a size.
        canvas.drawColor(OVERLAY_COLOR);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycled on detach; the null makes the next draw create a fresh bitmap.
        if (blurredBitmap != null) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
    }
}
