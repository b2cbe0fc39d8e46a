// Stand-in for Fabric (the SDK is not served to this build): initialising the kits does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
