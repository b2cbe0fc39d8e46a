// Stand-in for ExoPlayerFilter's GlGaussianBlurFilter (the library is not served to this build): keeps its parameters only.
package com.daasuu.epf.filter;

public class GlGaussianBlurFilter extends GlFilter {
    private float texelWidthOffset = 0.01f;
    private float texelHeightOffset = 0.01f;
    private float blurSize = 0.2f;

    public void setTexelWidthOffset(float texelWidthOffset) {
        this.texelWidthOffset = texelWidthOffset;
    }

    public void setTexelHeightOffset(float texelHeightOffset) {
        this.texelHeightOffset = texelHeightOffset;
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }
}
