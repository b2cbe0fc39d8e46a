// Stand-in for ExoPlayer 2's DefaultLoadControl (the SDK is not served to this build).
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
}
