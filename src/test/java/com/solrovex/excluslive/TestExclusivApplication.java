package com.solrovex.excluslive;

import com.facebook.soloader.SoLoader;

/**
 * The app as the tests start it: Robolectric gives the application no native library folder, which
 * Fresco's SoLoader needs, so SoLoader runs in its test mode.
 */
public class TestExclusivApplication extends ExclusivApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
