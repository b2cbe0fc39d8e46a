package com.solrovex.excluslive;

import com.facebook.soloader.SoLoader;
import com.solrovex.excluslive.respository.RepositoryFactory;
import com.solrovex.excluslive.respository.local.StorageFactory;
import com.solrovex.excluslive.service.ServiceFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * The app as the tests start it: Robolectric gives the application no native library folder, which
 * Fresco's SoLoader needs, so SoLoader runs in its test mode.
 */
public class TestExclusivApplication extends ExclusivApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        resetSingletons();
        super.onCreate();
        resetBilling();
    }

    /** IabUtil's static helper keeps the purchase storage of the app it was made in: a new one for this app. */
    private static void resetBilling() {
        try {
            Class<?> utility = Class.forName("com.solrovex.excluslive.util.iap.IabUtil$Utility");
            Constructor<?> fresh = utility.getDeclaredConstructor();
            fresh.setAccessible(true);
            Field current = utility.getDeclaredField("instance");
            current.setAccessible(true);
            current.set(null, fresh.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Robolectric keeps static fields from one test to the next, where a real process starts without them: the last
     * test's sockets are closed and the factories dropped, so that no lazily made service (AuthService with the last
     * test's database), storage or bus subscriber of an earlier app outlives it.
     */
    private static void resetSingletons() {
        if (RepositoryFactory.instance != null) {
            RepositoryFactory.instance.getGlobalDataRepository().disconnect();
            RepositoryFactory.instance.getChatSocketRepository().disconnect();
            RepositoryFactory.instance.getLiveSocketRepository().disconnect();
        }
        // the buses first: a service that a late request of the last test makes meanwhile posts on the new ones
        try {
            Field buses = EventBusFactory.class.getDeclaredField("instance");
            buses.setAccessible(true);
            buses.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ServiceFactory.instance = null;
        RepositoryFactory.instance = null;
        StorageFactory.instance = null;
    }
}
