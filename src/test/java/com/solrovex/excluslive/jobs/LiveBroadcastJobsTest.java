/*
 * Exercises broadcasting and watching lives end to end: a test signs in, opens CameraActivity from
 * MainActivity's footer, goes live and then checks both the screens and the server's Store, read
 * under server().locked. Other participants act from outside the app, as socket.io clients from
 * joinAs and OkHttp requests from rest, each with its own token. The camera and main controllers
 * and the sockets list are shared between helpers and the @After method, which closes sockets,
 * stops publishing and tears down both activities in that order. advance moves the main looper's
 * clock in 100 ms steps so that countdowns and timers fire.
 */
package com.solrovex.excluslive.jobs;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.ixnono.magicfilter.base.gpuimage.GPUImageFilter;
import com.solrovex.excluslive.AppTestCase;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.camera.CameraActivity;
import com.solrovex.excluslive.activity.main.MainActivity;
import com.solrovex.excluslive.event.ChangeLiveStreamEvent;
import com.solrovex.excluslive.event.MediaParams;
import com.solrovex.excluslive.fragment.camera.CameraFragment;
import com.solrovex.excluslive.fragment.camera.livechat.LiveChatAdapter;
import com.solrovex.excluslive.fragment.camera.livechat.LiveChatFragment;
import com.solrovex.excluslive.fragment.camera.liveend.LiveEndFragment;
import com.solrovex.excluslive.fragment.camera.livepage.LivePageFragment;
import com.solrovex.excluslive.fragment.camera.setting.LiveSettingFragment;
import com.solrovex.excluslive.fragment.camera.startpage.StartPageFragment;
import com.solrovex.excluslive.fragment.mediaviewer.livestream.viewerpage.ViewerPageFragment;
import com.solrovex.excluslive.model.Auth;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.live.LiveChatLine;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.fragment.explore.ExploreCriteria;
import com.solrovex.excluslive.event.MediaListType;
import com.solrovex.stubserver.Store;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.socket.client.IO;
import io.socket.client.Socket;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J25–J30: going live from the footer, the host's controls on CameraActivity, moderation, and the live-end page.
 * The camera and the RTMP publisher are stand-ins (publishing reports connected at once); other users in a live
 * are plain socket.io clients and REST calls with their own tokens.
 */
public class LiveBroadcastJobsTest extends AppTestCase {
    /**
     * Set by openCamera; null in tests that only watch, which the teardown checks before touching
     * it.
     */
    private ActivityController<CameraActivity> camera;
    /**
     * Set by openCamera or watch; teardown destroys it whenever it is non-null.
     */
    private ActivityController<MainActivity> main;
    /**
     * Every socket joinAs opens is recorded here so teardown can disconnect it even when a test
     * fails midway.
     */
    private final List<Socket> sockets = new ArrayList<>();

    @Before
    public void giveACameraAndItsPermission() {
        // Two cameras, ids 0 and 1, give the switch-camera button a second camera to move to.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        // Granting the permission up front lets CameraActivity start the preview without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void closeEverything() {
        // ButterKnife's click debounce re-enables through the main looper; it must run before the next test.
        shadowOf(Looper.getMainLooper()).idle();
        // Sockets go first so other users leave the room before the host's live is stopped.
        for (Socket s : sockets) s.disconnect();
        if (camera != null) {
            // Publishing stops (and its live timer with it) before the views go, as the close button does.
            if (fragment(camera.get(), CameraFragment.class).isStreaming()) camera.get().stopStream();
            shadowOf(Looper.getMainLooper()).idle();
            // The controller's lifecycle is run down in order; destroying alone would skip the
            // pause and stop callbacks.
            camera.pause().stop().destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    // ---- helpers ----

    /** The footer's start-stream button opens CameraActivity, which loads the stream config and my user. */
    private CameraActivity openCamera() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.btn_start_stream).performClick();
        // The click only records the start intent; CameraActivity is then built from that same
        // intent, so it gets whatever extras the footer put in.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        camera = Robolectric.buildActivity(CameraActivity.class, next).setup();
        CameraActivity activity = camera.get();
        // The start page needs both the stream config and the streamer before it can go live.
        waitFor(() -> activity.getStreamConfig() != null && activity.getStreamer() != null);
        return activity;
    }

    /** Types a caption, presses start, runs the 3-2-1 countdown until the server has my live and stats arrive. */
    private Store.Media goLive(CameraActivity activity, String caption, long me) {
        View start = fragment(activity, StartPageFragment.class).getView();
        ((TextView) start.findViewById(R.id.edit_text_caption)).setText(caption);
        start.findViewById(R.id.btn_start_stream).performClick();
        // 4000 ms covers the countdown, 40 steps of 100 ms, each firing whatever ticks are due.
        advance(4000);
        // A positive media id means the server created the live, and stats arriving show
        // publishing has begun.
        waitFor(() -> activity.getMedia() != null && activity.getMedia().getId() > 0 && activity.getStreamStats() != null);
        // Returns the server's own record of the live so tests can check fields the app never
        // shows.
        return server().locked(s -> s.liveOf(me));
    }

    /**
     * Returns the first attached fragment of the type, or null when none is attached, which waits
     * use to detect a page appearing or going away.
     */
    private static <T extends Fragment> T fragment(AppCompatActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private static void advance(long ms) {
        // The time moves in whole 100 ms steps, so a request not divisible by 100 rounds up: 250
        // gives three steps, 300 ms.
        for (long t = 0; t < ms; t += 100) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Whether a fragment has had its user delivered (the premium checks read it). */
    private static boolean userLoaded(Fragment fragment) {
        try {
            // Reads the private user field by reflection; getDeclaredField looks only in the
            // fragment's own class, and a missing field ends as an IllegalStateException.
            java.lang.reflect.Field user = fragment.getClass().getDeclaredField("user");
            user.setAccessible(true);
            return user.get(fragment) != null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Another user's socket in a live room, recording the BannedViewer events it gets. */
    private Socket joinAs(Auth user, long room, List<String> got) throws Exception {
        IO.Options options = new IO.Options();
        // forceNew gives each simulated user a separate connection, so two users in a test do not
        // share one manager.
        options.forceNew = true;
        // The room is the host's user id, as callers pass it; the token makes the server see this
        // socket as that user.
        options.query = "auth_token=" + user.getToken() + "&room=" + room;
        Socket socket = IO.socket(Config.getStreamServer() + "live_stream", options);
        // The callback runs on the socket's thread, which is why callers pass a synchronized list.
        socket.on("BannedViewer", args -> got.add("BannedViewer"));
        sockets.add(socket);
        socket.connect();
        // Returns only once connected, so the viewer has joined before the test acts.
        waitFor(socket::connected);
        return socket;
    }

    /** Another user's REST call (form fields for POST, query otherwise). */
    private static String rest(String method, String path, Auth user, String params) throws Exception {
        // The token always goes in the query; for requests other than POST the params are appended
        // after it with an ampersand.
        String url = Config.getApiServer() + path + "?auth_token=" + user.getToken();
        Request.Builder request = new Request.Builder();
        if (method.equals("POST")) {
            request.url(url).post(RequestBody.create(okhttp3.MediaType.parse("application/x-www-form-urlencoded"), params));
        } else {
            request.url(url + "&" + params).method(method, null);
        }
        // try-with-resources closes the response; the body is read whole as a string for the
        // caller to parse.
        try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    /**
     * Down, a move to the midpoint, a move to the end and up, 10 ms apart at one height; with
     * equal from and to it is a touch at a single point.
     */
    private static void drag(View layout, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, y, 0));
    }

    // ---- J25 ----

    @Test
    public void j25GoLiveFromTheFooter() {
        Auth me = signIn();
        // 1000 exp is set so the user's level is high enough for premium; the refusal test below
        // keeps the seed exp and is turned down.
        server().locked(s -> s.user(me.getId()).exp = 1000);
        CameraActivity activity = openCamera();
        View start = fragment(activity, StartPageFragment.class).getView();
        ViewGroup tags = start.findViewById(R.id.tag_container1);
        waitFor(() -> "music".equals(((TextView) tags.getChildAt(0)).getText().toString()));
        tags.getChildAt(0).performClick();
        // A tag click adds the hashtag and a trailing space to the caption.
        assertEquals("#music ", text(start, R.id.edit_text_caption));
        Switch premium = start.findViewById(R.id.switch_premium);
        premium.performClick();
        assertTrue(premium.isChecked());

        Store.Media live = goLive(activity, "Hello #music", me.getId());
        // The live URL is the RTMP base with the user's id as the last path segment.
        assertEquals("rtmp://127.0.0.1:1935/live/" + me.getId(), live.liveUrl);
        assertEquals(1, live.isPremium);
        assertEquals("Hello #music", live.caption);
        assertEquals(live.id, activity.getMedia().getId());
        List<Media> explore = ServiceFactory.getInstance().getMediaService()
                .getTopMedias(ExploreCriteria.NEWEST, null, 20).blockingFirst().getData();
        // The new live must show both in explore's newest list and in a caption search for its
        // first word.
        assertTrue(explore.stream().anyMatch(m -> m.getId() == live.id));
        List<Media> found = ServiceFactory.getInstance().getMediaService()
                .searchMedias("Hello", null, 20).blockingFirst().getData();
        assertTrue(found.stream().anyMatch(m -> m.getId() == live.id));
    }

    @Test
    public void startPageRefusesPremiumBelowTheLevelAndWaitsForTheStreamConfig() {
        Auth me = signIn();
        CameraActivity activity = openCamera();
        // Waiting for the user ensures the switch is refused by the level check, not because no
        // user had arrived yet.
        waitFor(() -> userLoaded(fragment(activity, StartPageFragment.class)));
        View start = fragment(activity, StartPageFragment.class).getView();
        Switch premium = start.findViewById(R.id.switch_premium);
        premium.performClick();
        assertFalse(premium.isChecked());

        // Clearing the config makes start do nothing; after the full countdown the server still
        // has no live for the user.
        activity.setStreamConfig(null);
        start.findViewById(R.id.btn_start_stream).performClick();
        advance(4000);
        assertNull(server().locked(s -> s.liveOf(me.getId())));
        // Start works again only once the activity has a config again.
        waitFor(() -> activity.getStreamConfig() != null);
        start.findViewById(R.id.btn_start_stream).performClick();
        advance(4000);
        waitFor(() -> server().locked(s -> s.liveOf(me.getId())) != null);
    }

    // ---- J26 ----

    @Test
    public void j26HostControls() throws Exception {
        Auth me = signIn();
        CameraActivity activity = openCamera();
        goLive(activity, "controls", me.getId());
        CameraFragment cameraFragment = fragment(activity, CameraFragment.class);
        View livePage = fragment(activity, LivePageFragment.class).getView();

        // The publisher is private in CameraFragment, so reflection reaches it to read the camera
        // id.
        java.lang.reflect.Field field = CameraFragment.class.getDeclaredField("publisher");
        field.setAccessible(true);
        net.ossrs.yasea.SrsPublisher publisher = (net.ossrs.yasea.SrsPublisher) field.get(cameraFragment);
        livePage.findViewById(R.id.btn_switch_camera).performClick();
        assertEquals(1, publisher.getCamraId());
        // Draining the looper between the two clicks lets the click debounce re-enable the button;
        // without it the second click is dropped.
        shadowOf(Looper.getMainLooper()).idle();
        livePage.findViewById(R.id.btn_switch_camera).performClick();
        assertEquals(0, publisher.getCamraId());

        View layout = activity.findViewById(R.id.layout_live_stream);
        GPUImageFilter filter = publisher.getmCameraView().getMagicFilter();
        // A left-to-right swipe turns the beauty filter on; the flag changes only after 400 ms of
        // animation and a drawn frame.
        drag(layout, 50, 250, 300);
        advance(400);
        filter.onDrawFrame(0);
        assertTrue(cameraFragment.isUseBeautyFilter());
        // Swiping back turns it off, and the flag changes at once.
        drag(layout, 250, 50, 300);
        assertFalse(cameraFragment.isUseBeautyFilter());
        // Over the chat list only the swipe's end arrives, with no widths on the way: the filter comes back on. Its
        // animation moves on with the frames drawn, in wall-clock time.
        Thread.sleep(400);
        filter.onDrawFrame(0);
        View chat = activity.findViewById(R.id.recycler_view_live_chat);
        int[] chatAt = new int[2], layoutAt = new int[2];
        chat.getLocationOnScreen(chatAt);
        layout.getLocationOnScreen(layoutAt);
        // The y value is the chat list's middle in the layout's coordinates: the list's top minus
        // the layout's top plus half its height.
        drag(layout, 50, 250, chatAt[1] - layoutAt[1] + chat.getHeight() / 2f);
        waitFor(() -> {
            filter.onDrawFrame(0);
            return cameraFragment.isUseBeautyFilter();
        });

        TextView timer = cameraFragment.getView().findViewById(R.id.text_live_time);
        advance(3000);
        // After 3 s the timer must show seconds 2 to 9, as in 00:03 or 0:05 followed by more text.
        waitFor(() -> timer.getText().toString().matches("\\d+:0[2-9].*|.*:0[2-9]"));

        livePage.findViewById(R.id.btn_close).performClick();
        waitFor(() -> fragment(activity, LiveEndFragment.class) != null && fragment(activity, LiveEndFragment.class).isResumed());
        // Closing stops publishing, and the end page shows the caption typed when going live.
        assertFalse(cameraFragment.isStreaming());
        assertEquals("controls", text(fragment(activity, LiveEndFragment.class).getView(), R.id.text_caption));
    }

    // ---- J27 ----

    @Test
    public void j27LiveSettings() throws Exception {
        Auth viewer = signIn();
        // The last signIn is the account the app uses, so the first user stays an outside viewer.
        Auth me = signIn();
        CameraActivity activity = openCamera();
        goLive(activity, "settings", me.getId());
        View livePage = fragment(activity, LivePageFragment.class).getView();
        View settings = fragment(activity, LiveSettingFragment.class).getView();
        joinAs(viewer, me.getId(), Collections.synchronizedList(new ArrayList<>()));
        // The live page's viewer count shows 1 once the viewer's socket has joined.
        waitFor(() -> "1".equals(text(livePage, R.id.text_view_count)));

        // One ban and one mute are created through the app's service before the settings page
        // opens, so its counts start at one each.
        ServiceFactory.getInstance().getBannedService().ban(4, 2L, 0L);
        ServiceFactory.getInstance().getBannedService().ban(5, 1L, 0L);
        livePage.findViewById(R.id.btn_settings).performClick();
        waitFor(() -> "1".equals(text(settings, R.id.text_banned_count)) && "1".equals(text(settings, R.id.text_muted_count)));
        settings.findViewById(R.id.text_banned_count).performClick();
        waitFor(() -> "0".equals(text(settings, R.id.text_banned_count)));
        settings.findViewById(R.id.image_muted).performClick();
        waitFor(() -> "0".equals(text(settings, R.id.text_muted_count)));
        // Clearing both from the settings page leaves no ban owned by the host on the server.
        assertEquals(0, (long) server().locked(s -> s.bans.stream().filter(b -> b.ownerId == me.getId()).count()));

        // The slider has one thumb: a touch at the track's right end takes it to the top.
        View slider = settings.findViewById(R.id.seek_bar_token_count);
        // The drag starts and ends at the track's right edge, one pixel inside it.
        drag(slider, slider.getWidth() - 1, slider.getWidth() - 1, 1);
        assertEquals("100K+", text(settings, R.id.text_token_count));
        // Pausing makes the page save the value to the server; the test resumes afterwards so the
        // next drag reaches live views.
        camera.pause();
        waitFor(() -> server().locked(s -> s.user(me.getId()).topFanRequirement) == 100000);
        camera.resume();
        // and at its left end to the lowest threshold
        drag(slider, 0, 0, 1);
        camera.pause();
        // The left end gives 1000 on the server.
        waitFor(() -> server().locked(s -> s.user(me.getId()).topFanRequirement) == 1000);
        camera.resume();
    }

    // ---- J28 ----

    @Test
    public void j28SwitchTheRunningLiveToPremium() {
        Auth me = signIn();
        server().locked(s -> s.user(me.getId()).exp = 1000);
        CameraActivity activity = openCamera();
        Store.Media live = goLive(activity, "going premium", me.getId());
        View settings = fragment(activity, LiveSettingFragment.class).getView();
        // The switch button becomes visible once the live is running.
        waitFor(() -> settings.findViewById(R.id.btn_start_premium).getVisibility() == View.VISIBLE);

        settings.findViewById(R.id.btn_start_premium).performClick();
        waitFor(() -> server().locked(s -> s.media(live.id).isPremium) == 1);
        // After a successful switch the button hides with INVISIBLE, not GONE.
        waitFor(() -> settings.findViewById(R.id.btn_start_premium).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void premiumSwitchOfARunningLiveIsRefusedBelowTheLevel() {
        Auth me = signIn();
        CameraActivity activity = openCamera();
        Store.Media live = goLive(activity, "not yet", me.getId());
        View settings = fragment(activity, LiveSettingFragment.class).getView();
        // Waiting for the user makes the refusal come from the level check and not from a missing
        // user.
        waitFor(() -> settings.findViewById(R.id.btn_start_premium).getVisibility() == View.VISIBLE
                && userLoaded(fragment(activity, LiveSettingFragment.class)));

        settings.findViewById(R.id.btn_start_premium).performClick();
        advance(500);
        // After 500 ms the server still has the live as free and the button is still offered.
        assertEquals(0, (long) server().locked(s -> s.media(live.id).isPremium));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_start_premium).getVisibility());
    }

    // ---- J29 ----

    @Test
    public void j29HostBansAndMutesFromTheLiveChat() throws Exception {
        Auth viewer = signIn();
        Auth me = signIn();
        CameraActivity activity = openCamera();
        goLive(activity, "moderation", me.getId());
        List<String> got = Collections.synchronizedList(new ArrayList<>());
        Socket socket = joinAs(viewer, me.getId(), got);
        // The viewer writes into the room through its own socket, as another device would.
        socket.emit("LiveChatLine", new JSONObject("{\"content\": \"hi there\", \"effectId\": 0}"));
        LiveChatFragment chat = fragment(activity, LivePageFragment.class).getLiveChatFragment();
        RecyclerView list = chat.getView().findViewById(R.id.recycler_view_live_chat);
        waitFor(() -> list.getAdapter().getItemCount() > 0
                && "hi there".equals(((LiveChatAdapter) list.getAdapter()).getItem(0).getContent()));
        // The viewer's line is kept before the host writes, since the host's message then takes
        // position 0.
        LiveChatLine line = ((LiveChatAdapter) list.getAdapter()).getItem(0);
        ((TextView) chat.getView().findViewById(R.id.edit_text_message)).setText("welcome");
        chat.getView().findViewById(R.id.btn_send).performClick();
        waitFor(() -> "welcome".equals(((LiveChatAdapter) list.getAdapter()).getItem(0).getContent()));
        // A tap on the host's own message opens no moderation menu.
        chat.onMessageClicked(((LiveChatAdapter) list.getAdapter()).getItem(0), list);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        chat.onMessageClicked(line, list);
        // The menu's list is either inside the popup's content or is the content itself; both
        // layouts are handled.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(android.R.id.list);
        menu = menu != null ? menu : (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Item 1 of the menu is the mute; the confirm dialog's positive button then sends it.
        menu.performItemClick(null, 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> got.contains("BannedViewer"));
        Store.Ban ban = server().locked(s -> s.bans.stream().filter(b -> b.ownerId == me.getId()).findFirst().orElse(null));
        assertEquals(viewer.getId(), ban.viewerId);
        // The ban record holds level 1 (mute), for the viewer, with no end date.
        assertEquals(1, ban.banLevel);
        assertTrue(ban.isBanForever);
        View settings = fragment(activity, LiveSettingFragment.class).getView();
        // The settings page counts the new mute.
        waitFor(() -> "1".equals(text(settings, R.id.text_muted_count)));
    }

    /** The viewer's side: another user hosts a live that this app watches (as the user popup's live opens it). */
    private MainActivity watch(Media media) {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Posting the event on the presenter bus makes the activity open the live view for that
        // media alone, with no list to swipe through.
        EventBusFactory.getInstance().getPresenterBus().post(new ChangeLiveStreamEvent(new MediaParams(media, MediaListType.SINGLE)));
        return main.get();
    }

    /** Another user's live, as the app lists it. */
    private static Media startLive(Auth host, String caption) throws Exception {
        // Type 3 is a live; the live URL is sent form-encoded, and the server's reply carries the
        // new id under data.
        String reply = rest("POST", "v1/medias", host, "type=3&isPremium=0&caption=" + caption + "&liveUrl=rtmp%3A%2F%2Fx");
        long id = new JSONObject(reply).getJSONObject("data").getLong("id");
        // The media is fetched back through the app's service so it has the same shape the app
        // lists.
        return ServiceFactory.getInstance().getMediaService().get(id).blockingFirst().getData();
    }

    @Test
    public void bannedViewerLosesTheChatWhenMutedGetsItBackAndLeavesWhenBanned() throws Exception {
        Auth host = signIn();
        Auth me = signIn();
        MainActivity activity = watch(startLive(host, "watched"));
        waitFor(() -> server().locked(s -> s.liveOf(host.getId()) != null) && fragment(activity, ViewerPageFragment.class) != null
                && fragment(activity, ViewerPageFragment.class).getView() != null);
        View page = fragment(activity, ViewerPageFragment.class).getView();
        // The test waits for the server to list this user among the live's viewers before any ban,
        // so the ban finds them present.
        waitFor(() -> server().locked(s -> s.liveOf(host.getId()).viewers.contains(me.getId())));
        advance(300);

        // Level 1 with duration -1 mutes without end: the chat button goes away.
        rest("POST", "v1/users/" + host.getId() + "/banned_viewers", host, "banLevel=1&viewerId=" + me.getId() + "&duration=-1");
        waitFor(() -> page.findViewById(R.id.btn_chat).getVisibility() == View.GONE);
        // Posting the same level again with duration 0 lifts the mute, and the chat button comes
        // back.
        rest("POST", "v1/users/" + host.getId() + "/banned_viewers", host, "banLevel=1&viewerId=" + me.getId() + "&duration=0");
        waitFor(() -> page.findViewById(R.id.btn_chat).getVisibility() == View.VISIBLE);
        // Level 2 bans outright: the viewer page is removed from the activity.
        rest("POST", "v1/users/" + host.getId() + "/banned_viewers", host, "banLevel=2&viewerId=" + me.getId() + "&duration=-1");
        waitFor(() -> fragment(activity, ViewerPageFragment.class) == null);
    }

    // ---- J30 ----

    @Test
    public void j30LiveEndForTheHost() throws Exception {
        Auth viewer = signIn();
        Auth me = signIn();
        CameraActivity activity = openCamera();
        goLive(activity, "the end", me.getId());
        joinAs(viewer, me.getId(), Collections.synchronizedList(new ArrayList<>()));
        // The viewer follows the host during the live, so the end page shows one new follower.
        rest("POST", "v1/users/" + me.getId() + "/follow", viewer, "");
        View livePage = fragment(activity, LivePageFragment.class).getView();
        advance(2000);

        livePage.findViewById(R.id.btn_close).performClick();
        waitFor(() -> fragment(activity, LiveEndFragment.class) != null && fragment(activity, LiveEndFragment.class).getView() != null);
        // Tells the server the RTMP stream has stopped, which lets it produce the live-end
        // summary.
        server().unpublished(me.getId());
        View end = fragment(activity, LiveEndFragment.class).getView();
        waitFor(() -> activity.getLiveEnd() != null);
        // One viewer joined and one follower came; nobody subscribed, so that count is +0.
        assertEquals("1", text(end, R.id.text_view_count));
        assertEquals("+1", text(end, R.id.text_follower_count));
        assertEquals("+0", text(end, R.id.text_subscriber_count));
        assertNotEquals("", text(end, R.id.text_duration));
        // The follow button is hidden for the host, who cannot follow themselves.
        assertEquals(View.GONE, end.findViewById(R.id.btn_follow).getVisibility());

        end.findViewById(R.id.btn_home).performClick();
        // The home button ends CameraActivity and returns to the activity below it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void j30LiveEndForAViewerFollowsTheStreamer() throws Exception {
        Auth host = signIn();
        Auth me = signIn();
        Media media = startLive(host, "bye");
        MainActivity activity = watch(media);
        waitFor(() -> server().locked(s -> s.liveOf(host.getId()).viewers.contains(me.getId())));
        advance(300);

        // Deleting the live from the host's side ends it for the watching app.
        rest("DELETE", "v1/medias/" + media.getId(), host, "");
        waitFor(() -> fragment(activity, LiveEndFragment.class) != null && fragment(activity, LiveEndFragment.class).getView() != null);
        View end = fragment(activity, LiveEndFragment.class).getView();
        waitFor(() -> end.findViewById(R.id.btn_follow).getVisibility() == View.VISIBLE);
        assertEquals("bye", text(end, R.id.text_caption));
        // A viewer sees the follow button but not the new-follower counts.
        assertEquals(View.GONE, end.findViewById(R.id.view_follower_container).getVisibility());

        end.findViewById(R.id.btn_follow).performClick();
        // After the follow succeeds the button hides, and the server holds the follow.
        waitFor(() -> end.findViewById(R.id.btn_follow).getVisibility() == View.GONE);
        assertTrue(server().locked(s -> s.follows.stream().anyMatch(f -> f.fanId == me.getId() && f.idolId == host.getId())));
    }

    @Test
    public void openingAnEndedLiveShowsItsLiveEnd() throws Exception {
        Auth host = signIn();
        signIn();
        Media media = startLive(host, "gone");
        // Publishing ends before the app opens the live, so it goes straight to the end page.
        server().unpublished(host.getId());
        MainActivity activity = watch(media);
        waitFor(() -> fragment(activity, LiveEndFragment.class) != null && fragment(activity, LiveEndFragment.class).getView() != null);
        View end = fragment(activity, LiveEndFragment.class).getView();
        waitFor(() -> "gone".equals(text(end, R.id.text_caption)));
        end.findViewById(R.id.btn_close).performClick();
        // Closing removes the end page from the activity.
        assertNull(fragment(activity, LiveEndFragment.class));
    }
}
