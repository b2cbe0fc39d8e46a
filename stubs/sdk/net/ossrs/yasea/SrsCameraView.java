// Stand-in for yasea's SrsCameraView (the library is not served to this build): shows no preview; its filter is the
// app's SlidableFilter, as in the camera view the app was built with.
package net.ossrs.yasea;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixnono.magicfilter.base.gpuimage.GPUImageFilter;
import com.ixnono.magicfilter.solrovex.SlidableFilter;

public class SrsCameraView extends View {
    private final GPUImageFilter magicFilter = new SlidableFilter();

    public SrsCameraView(Context context) {
        this(context, null);
    }

    public SrsCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GPUImageFilter getMagicFilter() {
        return magicFilter;
    }
}
