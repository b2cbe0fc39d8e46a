// Stand-in for ExoPlayer 2's MediaSource (the SDK is not served to this build).
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
