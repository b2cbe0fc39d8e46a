package com.solrovex.excluslive;

import android.net.Uri;
import android.os.Looper;

import com.solrovex.excluslive.model.Auth;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the app starts as TestExclusivApplication, and stubs/server answers on the
 * ports that the app's Config takes from assets/dev.json. One server serves the whole run; tests make their own
 * users, so they don't see each other's data.
 */
@RunWith(AppTestCase.Runner.class)
public abstract class AppTestCase {
    private static StubServer server;
    private static int users;

    /**
     * Loads stubs/server outside Robolectric's sandboxes: test classes that run in different sandboxes (e.g. another
     * graphics mode) then share the one server of the JVM instead of each binding the same ports.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("com.solrovex.stubserver").build();
        }
    }

    protected static StubServer server() {
        synchronized (StubServer.class) {
            if (server == null) {
                server = (StubServer) System.getProperties().get(StubServer.class.getName());
            }
            if (server == null) {
                try {
                    server = StubServer.start(Uri.parse(Config.getApiServer()).getPort(),
                            Uri.parse(Config.getStreamServer()).getPort());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                System.getProperties().put(StubServer.class.getName(), server);
            }
        }
        return server;
    }

    @Before
    public void startServer() {
        server();
        server.setMaintenance(null);
    }

    private Thread clockWatch;

    /**
     * Robolectric's clock stands still while the main looper idles, so the pull-to-refresh header's scroll, which
     * posts itself until its time is up, would keep an idle going for ever: when the test's thread is found idling
     * three seconds running, the clock moves on two seconds.
     */
    @Before
    public void watchClock() {
        Thread test = Thread.currentThread();
        clockWatch = new Thread(() -> {
            try {
                for (int idling = 0; ; ) {
                    Thread.sleep(1000);
                    idling = Arrays.stream(test.getStackTrace()).anyMatch(f -> f.getMethodName().equals("idle")
                            && f.getClassName().endsWith("ShadowPausedLooper")) ? idling + 1 : 0;
                    if (idling >= 3) ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
                }
            } catch (InterruptedException e) {
                // the test is over
            }
        });
        clockWatch.setDaemon(true);
        clockWatch.start();
    }

    /**
     * Runs what the test left on the main looper before Robolectric drops it: ButterKnife turns clicks
     * back on there after each click, and would otherwise ignore every click of the later tests.
     */
    @After
    public void idleMainLooper() {
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException e) {
            // a callback of a screen the test already closed (GiftLayerFragment's flying views)
        }
        clockWatch.interrupt();
    }

    /** Signs a new user in through the app, as the Facebook button does, and returns the stored auth. */
    protected static Auth signIn() {
        return ServiceFactory.getInstance().getAuthService()
                .authWithFacebook("test-facebook-" + System.nanoTime() + "-" + (++users))
                .blockingFirst().getData();
    }

    /** Runs the main looper until the condition holds, while the app's background work goes on. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
