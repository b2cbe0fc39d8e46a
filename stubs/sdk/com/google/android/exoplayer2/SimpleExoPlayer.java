// Stand-in for ExoPlayer 2's SimpleExoPlayer (the SDK is not served to this build): keeps the player state and
// decodes nothing; once prepared and set to play it reports the first frame to its VideoListener.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoListener videoListener;
    private MediaSource mediaSource;
    private boolean playWhenReady;

    public interface VideoListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void setVideoDebugListener(Object listener) {
    }

    public void setAudioDebugListener(Object listener) {
    }

    /**
     * Volume is ignored here; ExoPlayer applies it to audio output.
     */
    public void setVolume(float volume) {
    }

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        maybeRenderFirstFrame();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        maybeRenderFirstFrame();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void stop() {
        mediaSource = null;
    }

    public void release() {
        mediaSource = null;
        videoListener = null;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Unlike ExoPlayer, which reports the first frame only after decoding and drawing it, this
     * stub posts the report once a source is prepared and play is requested, and never calls
     * onVideoSizeChanged.
     */
    private void maybeRenderFirstFrame() {
        if (mediaSource == null || !playWhenReady) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoListener != null && mediaSource != null && playWhenReady) {
                    videoListener.onRenderedFirstFrame();
                }
            }
        });
    }
}
