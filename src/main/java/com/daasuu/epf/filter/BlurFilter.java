/*
 * Draws each frame either unchanged or blurred, chosen by a flag checked on every draw. It owns a
 * pass-through GlFilter and a group of three Gaussian blur passes. Setup, release and frame size
 * are forwarded to both, so the flag can change without another setup.
 */
package com.daasuu.epf.filter;

import com.daasuu.epf.EFramebufferObject;

public class BlurFilter extends GlFilter {

    private GlFilter normalFilter = new GlFilter();
    private GlFilter blurFilter;

    private boolean blur;

    public static BlurFilter create(boolean blur){
        BlurFilter blurFilter = new BlurFilter();
        blurFilter.setBlur(blur);
        return blurFilter;
    }

    /**
     * Builds the blur as three chained passes. The first samples mainly along x (width offset 0.03
     * against 0.005), the second mainly along y (0.03 against 0.004), and the third is a weaker
     * even pass (size 0.1, offsets 0.01).
     */
    public BlurFilter() {
        GlGaussianBlurFilter blurXFilter = new GlGaussianBlurFilter();
        blurXFilter.setBlurSize(0.3f);
        blurXFilter.setTexelHeightOffset(0.005f);
        blurXFilter.setTexelWidthOffset(0.03f);

        GlGaussianBlurFilter blurYFilter = new GlGaussianBlurFilter();
        blurYFilter.setBlurSize(0.3f);
        blurYFilter.setTexelHeightOffset(0.03f);
        blurYFilter.setTexelWidthOffset(0.004f);

        GlGaussianBlurFilter blurZFilter = new GlGaussianBlurFilter();
        blurZFilter.setBlurSize(0.1f);
        blurZFilter.setTexelHeightOffset(0.01f);
        blurZFilter.setTexelWidthOffset(0.01f);

        blurFilter = new GlFilterGroup(blurXFilter, blurYFilter, blurZFilter);
    }

    @Override
    public void setup() {
        super.setup();
        normalFilter.setup();
        blurFilter.setup();
    }

    @Override
    public void release() {
        super.release();

        normalFilter.release();
        blurFilter.release();
    }


    @Override
    public void setFrameSize(int width, int height) {
        super.setFrameSize(width, height);
        normalFilter.setFrameSize(width, height);
        blurFilter.setFrameSize(width, height);
    }

    @Override
    public void draw(int texName, EFramebufferObject fbo) {
        // Only one inner filter draws, into the given fbo.
        if(blur){
            blurFilter.draw(texName, fbo);
        }else{
            normalFilter.draw(texName, fbo);
        }
    }

    public boolean isBlur() {
        return blur;
    }

    public void setBlur(boolean blur) {
        this.blur = blur;
    }
}
