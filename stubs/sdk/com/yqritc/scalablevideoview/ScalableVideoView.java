// Stand-in for ScalableVideoView (the library is not served to this build): a TextureView that decodes nothing;
// it reports itself prepared at once.
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.TextureView;

import java.io.IOException;

public class ScalableVideoView extends TextureView {

    public ScalableVideoView(Context context) {
        this(context, null);
    }

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRawData(int id) throws IOException {
    }

    public void setVolume(float leftVolume, float rightVolume) {
    }

    public void setLooping(boolean looping) {
    }

    public void setScalableType(ScalableType scalableType) {
    }

    public void prepare(MediaPlayer.OnPreparedListener listener) throws IOException {
        listener.onPrepared(null);
    }

    public void start() {
    }
}
