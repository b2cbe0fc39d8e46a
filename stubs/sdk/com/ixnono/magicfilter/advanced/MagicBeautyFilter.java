// Stand-in for magicfilter's MagicBeautyFilter (the library is not served to this build): no GL work.
package com.ixnono.magicfilter.advanced;

import com.ixnono.magicfilter.base.gpuimage.GPUImageFilter;

public class MagicBeautyFilter extends GPUImageFilter {
}
