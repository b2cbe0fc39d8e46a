package com.solrovex.excluslive.jobs;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.solrovex.excluslive.AppTestCase;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.camera.CameraActivity;
import com.solrovex.excluslive.activity.main.MainActivity;
import com.solrovex.excluslive.fragment.camera.startpage.StartPageFragment;
import com.solrovex.excluslive.model.Auth;
import com.solrovex.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J25–J30: going live from the footer, the host's controls on CameraActivity, and the live-end page. The
 * camera and the RTMP publisher are stand-ins: publishing reports connected at once.
 */
public class LiveBroadcastJobsTest extends AppTestCase {
    private ActivityController<CameraActivity> camera;

    @Before
    public void giveACamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void closeCamera() {
        if (camera != null) camera.pause().stop().destroy();
    }

    /** The footer's start-stream button opens CameraActivity. */
    private CameraActivity openCamera() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_start_stream).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        camera = Robolectric.buildActivity(CameraActivity.class, next).setup();
        CameraActivity activity = camera.get();
        waitFor(() -> activity.getStreamConfig() != null && activity.getStreamer() != null);
        return activity;
    }

    private static <T extends Fragment> T fragment(AppCompatActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private static void advance(long ms) {
        for (long t = 0; t < ms; t += 100) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Start on the start page, then the countdown until RTMP connects and the server has the live. */
    private Store.Media goLive(CameraActivity activity, String caption, long me) {
        View start = fragment(activity, StartPageFragment.class).getView();
        ((TextView) start.findViewById(R.id.edit_text_caption)).setText(caption);
        start.findViewById(R.id.btn_start_stream).performClick();
        advance(4000);
        waitFor(() -> activity.getMedia() != null && activity.getMedia().getId() > 0);
        return server().locked(s -> s.liveOf(me));
    }

    @Test
    public void j25GoLiveFromTheFooter() {
        Auth me = signIn();
        server().locked(s -> s.user(me.getId()).exp = 1000);
        CameraActivity activity = openCamera();
        View start = fragment(activity, StartPageFragment.class).getView();
        waitFor(() -> "music".equals(((TextView) ((android.view.ViewGroup) start.findViewById(R.id.tag_container1)).getChildAt(0)).getText().toString()));
        Switch premium = start.findViewById(R.id.switch_premium);
        premium.performClick();
        assertTrue(premium.isChecked());

        Store.Media live = goLive(activity, "Hello #music", me.getId());
        assertNotNull(live);
        assertEquals("rtmp://127.0.0.1:1935/live/" + me.getId(), live.liveUrl);
        assertEquals(1, live.isPremium);
        assertEquals("Hello #music", live.caption);
    }
}
