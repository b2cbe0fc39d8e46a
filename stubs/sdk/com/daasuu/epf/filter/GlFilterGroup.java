// Stand-in for ExoPlayerFilter's GlFilterGroup (the library is not served to this build): passes every call on to its filters.
package com.daasuu.epf.filter;

import com.daasuu.epf.EFramebufferObject;

public class GlFilterGroup extends GlFilter {
    private final GlFilter[] filters;

    public GlFilterGroup(GlFilter... filters) {
        this.filters = filters;
    }

    @Override
    public void setup() {
        for (GlFilter filter : filters) {
            filter.setup();
        }
    }

    @Override
    public void setFrameSize(int width, int height) {
        for (GlFilter filter : filters) {
            filter.setFrameSize(width, height);
        }
    }

    @Override
    public void draw(int texName, EFramebufferObject fbo) {
        for (GlFilter filter : filters) {
            filter.draw(texName, fbo);
        }
    }

    @Override
    public void release() {
        for (GlFilter filter : filters) {
            filter.release();
        }
    }
}
