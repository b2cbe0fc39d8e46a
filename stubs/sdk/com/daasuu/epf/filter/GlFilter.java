// Stand-in for ExoPlayerFilter's GlFilter (the library is not served to this build): no GL work.
package com.daasuu.epf.filter;

import com.daasuu.epf.EFramebufferObject;

public class GlFilter {

    public void setup() {
    }

    public void setFrameSize(int width, int height) {
    }

    public void draw(int texName, EFramebufferObject fbo) {
    }

    public void release() {
    }
}
