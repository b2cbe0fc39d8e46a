// Stand-in for ExoPlayer 2's TrackSelection (the SDK is not served to this build).
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
