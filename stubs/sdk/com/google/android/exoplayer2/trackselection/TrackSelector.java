// Stand-in for ExoPlayer 2's TrackSelector (the SDK is not served to this build).
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
