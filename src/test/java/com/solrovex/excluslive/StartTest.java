/*
 * Starts the app the way the launcher does, then checks the first screen for a signed-out user and
 * for a user with a stored session. Each test saves a PNG of its screen. Native graphics mode
 * makes drawing the decor view produce real pixels. Both tests rely on AppTestCase's stub server
 * and on waitFor.
 */
package com.solrovex.excluslive;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solrovex.excluslive.activity.auth.AuthActivity;
import com.solrovex.excluslive.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J01, and the start: the launcher that the manifest names, as Android opens it. Each test writes
 * a PNG of what the screen shows under target/screenshots.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestCase {

    /**
     * Takes the launch intent from the package manager, so the test fails if the manifest declares
     * no launcher, then takes AuthActivity with that intent through setup.
     */
    private static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(intent);
        return Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
    }

    @Test
    public void signedOutTheLauncherShowsTheLoginScreen() throws IOException {
        Activity launcher = launch();
        waitFor(() -> launcher.findViewById(R.id.loginButton_facebook_show) != null);

        assertEquals(View.VISIBLE, launcher.findViewById(R.id.loginButton_facebook_show).getVisibility());
        screenshot(launcher, "login");
    }

    @Test
    public void withAStoredSessionTheLauncherOpensTheNewsFeed() throws IOException {
        // Stores a session first, so the launcher goes straight on to MainActivity.
        signIn();
        Activity launcher = launch();

        // Robolectric records started activities instead of running them, so MainActivity is built
        // here from the recorded intent.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> main.findViewById(R.id.recyclerView) != null);
        screenshot(main, "news_feed");
    }

    private static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The size comes from the decor view after setup. createBitmap rejects a zero width or
        // height, so the activity must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
