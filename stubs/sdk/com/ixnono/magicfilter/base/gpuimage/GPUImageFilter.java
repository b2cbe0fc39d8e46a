// Stand-in for magicfilter's GPUImageFilter (the library is not served to this build): no GL work, so the
// vertex/texture buffers and their buffer ids stay unset.
package com.ixnono.magicfilter.base.gpuimage;

import android.content.Context;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class GPUImageFilter {
    protected FloatBuffer mGLCubeBuffer;
    protected FloatBuffer mGLTextureBuffer;
    protected int[] mGLCubeId;
    protected int[] mGLTextureCoordinateId;
    protected IntBuffer mGLFboBuffer;

    public void init(Context context) {
    }

    public void onInputSizeChanged(int width, int height) {
        mGLFboBuffer = IntBuffer.allocate(width * height);
    }

    public void onDisplaySizeChanged(int width, int height) {
    }

    public void setTextureTransformMatrix(float[] matrix) {
    }

    public IntBuffer getGLFboBuffer() {
        return mGLFboBuffer;
    }

    public int onDrawFrame(int textureId) {
        return textureId;
    }

    public void destroy() {
    }
}
