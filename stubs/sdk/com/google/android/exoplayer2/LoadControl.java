// Stand-in for ExoPlayer 2's LoadControl (the SDK is not served to this build).
package com.google.android.exoplayer2;

public interface LoadControl {
}
