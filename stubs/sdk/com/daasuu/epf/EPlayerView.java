// Stand-in for ExoPlayerFilter's EPlayerView (the library is not served to this build): a plain view that keeps
// its player and filter; it renders nothing.
package com.daasuu.epf;

import android.content.Context;
import android.view.View;

import com.daasuu.epf.filter.GlFilter;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class EPlayerView extends View {
    private final int frameWidth;
    private final int frameHeight;
    private SimpleExoPlayer player;
    private GlFilter glFilter;

    public EPlayerView(Context context, int width, int height) {
        super(context);
        frameWidth = width;
        frameHeight = height;
    }

    public EPlayerView setSimpleExoPlayer(SimpleExoPlayer player) {
        this.player = player;
        return this;
    }

    public void setGlFilter(GlFilter glFilter) {
        if (this.glFilter != null) {
            this.glFilter.release();
        }
        this.glFilter = glFilter;
        glFilter.setup();
        glFilter.setFrameSize(frameWidth, frameHeight);
    }

    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
