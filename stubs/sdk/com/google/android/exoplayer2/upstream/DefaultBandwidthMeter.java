// Stand-in for ExoPlayer 2's DefaultBandwidthMeter (the SDK is not served to this build).
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
