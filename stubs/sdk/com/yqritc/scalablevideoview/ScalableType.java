// Stand-in for ScalableVideoView's ScalableType (the library is not served to this build).
package com.yqritc.scalablevideoview;

public enum ScalableType {
    NONE, CENTER_CROP
}
