// Stand-in for ExoPlayer 2's DefaultTrackSelector (the SDK is not served to this build).
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
