/*
 * Drives the app in Robolectric through the live-viewing screens while real socket.io clients act
 * as the streamers and the other viewers in the same rooms. Each test first creates the streamers
 * with host() and any paying users with fan(), and only then calls watcher(), because watcher()
 * signs out and back in as the watching user. openRow() then opens a feed row. Each Peer records
 * every event its socket receives, so tests can wait for server broadcasts on the streamer's side.
 * @After stops the live and tears the activity down before disconnecting every Peer, so no socket
 * outlives its test.
 */
package com.solrovex.excluslive.jobs;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solrovex.excluslive.AppTestCase;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.main.MainActivity;
import com.solrovex.excluslive.fragment.mediaviewer.livestream.LivestreamFragment;
import com.solrovex.excluslive.fragment.mediaviewer.livestream.viewerpage.ViewerPageFragment;
import com.solrovex.excluslive.model.Auth;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.event.SocketDataEvent;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.fragment.camera.gift.GiftView;
import com.solrovex.excluslive.model.live.LiveChatLine;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.fragment.gifters.GiftersFragment;
import com.solrovex.excluslive.fragment.camera.gift.BuzzMessageView;
import com.solrovex.excluslive.fragment.mediaviewer.livestream.videoviewerpage.VideoFragment;
import com.solrovex.excluslive.util.Constant;
import com.solrovex.excluslive.util.Utils;
import com.solrovex.excluslive.service.ServiceFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.socket.client.IO;
import io.socket.client.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J31–J36: watching a live from a news feed row. Streamers and other viewers are users made through the
 * app's AuthService before the watching user signs in, and act through their own socket.io client.
 */
public class LiveViewingJobsTest extends AppTestCase {
    /**
     * Every Peer adds itself here as it connects, so teardown can disconnect it even if a test
     * fails part-way; JUnit makes a new instance for each test, so the list starts empty each
     * time.
     */
    private final List<Peer> peers = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** A user's own live_stream connection, as the host's camera screen or another viewer's app holds it. */
    private final class Peer {
        final Auth auth;
        final Socket socket;
        /**
         * Written from socket.io's event threads and read from the test thread, hence the
         * synchronized wrapper.
         */
        final List<JSONObject> got = Collections.synchronizedList(new ArrayList<>());

        Peer(Auth auth, long room) throws Exception {
            this.auth = auth;
            IO.Options options = new IO.Options();
            // forceNew gives each Peer its own connection instead of sharing one with any other
            // client of the same server URL, so each user's room membership stays separate.
            options.forceNew = true;
            // The token says which user this is and room says which live to join; host() passes
            // the streamer's own id, so a live's room id is its streamer's user id.
            options.query = "auth_token=" + auth.getToken() + "&room=" + room;
            socket = IO.socket(Config.getStreamServer() + "live_stream", options);
            for (String event : new String[]{"LiveChatLine", "LiveItem", "LiveLike", "StreamStats", "SocketError"}) {
                socket.on(event, args -> {
                    try {
                        // Each payload is stored with an extra "event" field naming the event it
                        // came in on, which last() then filters by.
                        got.add(new JSONObject(args[0].toString()).put("event", event));
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                });
            }
            socket.connect();
            // Registered before the wait below, so a connection that never comes up is still
            // disconnected in teardown.
            peers.add(this);
            waitFor(socket::connected);
        }

        long id() {
            return auth.getId();
        }

        void emit(String event, String json) throws Exception {
            socket.emit(event, new JSONObject(json));
        }

        JSONObject last(String event) {
            synchronized (got) {
                // Iteration must hold the list's lock, because size() and get() would otherwise be
                // separate calls that a socket thread could interleave with; scanning from the end
                // returns the newest match.
                for (int i = got.size() - 1; i >= 0; i--) if (got.get(i).optString("event").equals(event)) return got.get(i);
            }
            return null;
        }

        long viewers() {
            JSONObject stats = last("StreamStats");
            // Returns -1 until the first StreamStats arrives, so waits for ">= 1" or "== 0" do not
            // pass early on a missing stat.
            return stats == null ? -1 : stats.optLong("viewerCount");
        }
    }

    /** The screen is closed as the user leaves it, so that no later test's server events reach it. */
    @After
    public void closeScreenAndPeers() throws Exception {
        if (controller != null) {
            // Stopping the live first leaves its room before the activity goes through pause, stop
            // and destroy.
            main.stopCurrentLiveStream();
            controller.pause().stop().destroy();
        }
        for (Peer peer : peers) peer.socket.disconnect();
    }

    /** A new user who starts a live through the app's MediaService and keeps its room open. */
    private Peer host(String caption, long isPremium) throws Exception {
        Auth auth = signIn();
        Media media = new Media();
        // Type 3 with a live URL is the media kind the feed opens in the livestream player;
        // isPremium 1 makes the player show its blur view (see the second j31 test).
        media.setType(3L);
        media.setIsPremium(isPremium);
        media.setCaption(caption);
        media.setLiveUrl("rtmp://127.0.0.1/live/" + auth.getId());
        // blockingFirst waits for the create to finish, so the media exists before its streamer's
        // Peer joins the room.
        ServiceFactory.getInstance().getMediaService().create(media).blockingFirst();
        return new Peer(auth, auth.getId());
    }

    /** Signs the watching user in (after the streamers and fans), follows the streamers and opens the news feed; its rows are their media, newest first. */
    private Auth watcher(Peer... streamers) {
        // As a user switching accounts: the app's /me socket (my Global) was opened for the first streamer.
        ServiceFactory.getInstance().getAuthService().logout();
        Auth me = signIn();
        for (Peer streamer : streamers) {
            ServiceFactory.getInstance().getSubscriptionService().follow(streamer.id());
            // Waits until the server records the follow, since the feed built below only lists
            // media of followed users.
            waitFor(() -> server().locked(s -> s.follows.stream().anyMatch(f -> f.fanId == me.getId() && f.idolId == streamer.id())));
        }
        // The activity is built only once the masterdata items are loaded; setup() runs it through
        // create, start and resume.
        waitFor(() -> !ServiceFactory.getInstance().getMasterdataService().getItems().isEmpty());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        RecyclerView feed = main.findViewById(R.id.recyclerView);
        // One laid-out row for each streamer is enough to open; with two streamers the one hosted
        // last is row 0.
        waitFor(() -> feed.getChildCount() >= streamers.length);
        return me;
    }

    /** Scrolls the news feed to row position, taps it and waits until the viewer page shows that streamer. */
    private void openRow(int position, Peer streamer) {
        RecyclerView feed = main.findViewById(R.id.recyclerView);
        feed.scrollToPosition(position);
        // Lets the scroll lay the row out, because findViewHolderForAdapterPosition returns null
        // for a position that is not laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(feed.findViewHolderForAdapterPosition(position).itemView);
        // The page can exist before its view does, so both are checked before its name text is
        // read.
        waitFor(() -> page() != null && page().getView() != null && streamerName().equals(name(streamer)));
        // The room is joined when the page shows its stats (the server sends a new connection nothing for 100 ms).
        waitFor(() -> streamer.viewers() >= 1 && ((TextView) pageView(R.id.text_viewer_count)).getText().length() > 0);
    }

    private String name(Peer peer) {
        // Read under the server's lock, as the server's state is also changed while a request is
        // being handled.
        return server().locked(s -> s.user(peer.id()).fullName);
    }

    private ViewerPageFragment page() {
        // Returns the first ViewerPageFragment among the activity's top-level fragments, or null
        // when none is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof ViewerPageFragment) return (ViewerPageFragment) f;
        return null;
    }

    private LivestreamFragment player() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof LivestreamFragment) return (LivestreamFragment) f;
        return null;
    }

    private String streamerName() {
        return ((TextView) page().getView().findViewById(R.id.text_name)).getText().toString();
    }

    private View pageView(int id) {
        return page().getView().findViewById(id);
    }

    private int chatLines() {
        // Counts the chat adapter's items, not the laid-out rows, so lines scrolled out of view
        // still count.
        return ((RecyclerView) pageView(R.id.recycler_view_live_chat)).getAdapter().getItemCount();
    }

    private View chatView(int id) {
        // The chat input, send button, broadcast toggle and like layer live in the page's chat
        // child fragment, not in the page's own view.
        return page().getLiveChatFragment().getView().findViewById(id);
    }

    /** The views added to the group from now on (flying gifts and hearts take themselves off when they end). */
    private static List<View> added(ViewGroup group) {
        List<View> added = new ArrayList<>();
        // The group keeps only one hierarchy listener, so this replaces any listener it had
        // before.
        group.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                added.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return added;
    }

    private ViewGroup giftLayer() {
        // The layer inside the page's gift child fragment where flying gifts and buzz messages are
        // added.
        return page().getChildFragmentManager().findFragmentById(R.id.fragment_live_gift).getView().findViewById(R.id.content);
    }

    /** Opens the chat input, types and sends; each tap is its own frame (ButterKnife drops a second click in the same one). */
    private void say(String text, boolean buzz) {
        pageView(R.id.btn_chat).performClick();
        // Idles so the chat input opened by the first click exists before the toggle and text are
        // set.
        shadowOf(Looper.getMainLooper()).idle();
        ((ToggleButton) chatView(R.id.btn_broadcast)).setChecked(buzz);
        ((EditText) chatView(R.id.edit_text_message)).setText(text);
        // No idle here: callers wait for the line to reach the server or the screen.
        chatView(R.id.btn_send).performClick();
    }

    /** A new user with that many tokens, signed in before the watching user. */
    private Auth fan(int balance) {
        Auth fan = signIn();
        // The balance is set directly in the server's state, without any app request.
        server().locked(s -> s.user(fan.getId()).balance = balance);
        return fan;
    }

    private long popupUserId() {
        Fragment popup = dialog("userDialog");
        // Returns -1 while no user popup is shown, so waits that compare it with a user id stay
        // false until the popup appears.
        return popup == null ? -1 : ((User) popup.getArguments().getSerializable(Constant.ViewParam.USER)).getId();
    }

    private Fragment dialog(String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void dismiss(String tag) {
        ((android.support.v4.app.DialogFragment) dialog(tag)).dismissAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The player's prepared source (the ExoPlayer stand-in keeps it until stop). */
    private Object playing() throws Exception {
        // Reads the fragment's private player field and then the player's private mediaSource
        // field by reflection; a null source means playback was stopped.
        java.lang.reflect.Field field = LivestreamFragment.class.getDeclaredField("player");
        field.setAccessible(true);
        Object player = field.get(player());
        java.lang.reflect.Field source = player.getClass().getDeclaredField("mediaSource");
        source.setAccessible(true);
        return source.get(player);
    }

    private static void touch(View root, int action, float x, float y, long downTime) {
        // All events of one gesture share its down time, while each event carries the current
        // uptime; a meta state of 0 means no modifier keys.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }

    /** A finger tap on the middle of the view's visible part, sent through the window as the touch screen sends it. */
    private static void tap(View view) {
        android.graphics.Rect visible = new android.graphics.Rect();
        // Tapping the centre of the visible rectangle hits a row that is partly scrolled off on
        // its part on screen.
        view.getGlobalVisibleRect(visible);
        float x = visible.exactCenterX(), y = visible.exactCenterY();
        long down = SystemClock.uptimeMillis();
        touch(view.getRootView(), MotionEvent.ACTION_DOWN, x, y, down);
        touch(view.getRootView(), MotionEvent.ACTION_UP, x, y, down);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drag across the player from (x0, y0) to (x1, y1), then the layout's 300 ms slide. */
    private void swipe(float x0, float y0, float x1, float y1) {
        View root = main.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        touch(root, MotionEvent.ACTION_DOWN, x0, y0, down);
        // Five moves, each a fifth of the distance: going from 0.6 to 0.1 of the height, the
        // finger steps up 0.1 of the height each time.
        for (int i = 1; i <= 5; i++) touch(root, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, down);
        touch(root, MotionEvent.ACTION_UP, x1, y1, down);
        // 500 ms of main-looper time covers the 300 ms slide with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void j31_aLiveRowPlaysItsStreamJoinsTheRoomSwipesToTheNextLiveAndCloses() throws Exception {
        // older is hosted first, so the newest-first feed shows newer at row 0 and older at row 1.
        Peer older = host("J31 older live", 0);
        Peer newer = host("J31 newer live", 0);
        Auth me = watcher(older, newer);

        openRow(0, newer);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_livestream).getVisibility());
        assertNotNull(playing());
        assertEquals(View.INVISIBLE, player().getView().findViewById(R.id.view_blur).getVisibility());

        View drag = main.findViewById(R.id.layout_livestream);
        // An upward drag from 60% to 10% of the height moves to the next live in the feed, which
        // is older.
        swipe(drag.getWidth() / 2f, drag.getHeight() * 0.6f, drag.getWidth() / 2f, drag.getHeight() * 0.1f);
        // older at 1 and newer at 0 viewers show that the app left the first room as it joined the
        // second.
        waitFor(() -> streamerName().equals(name(older)) && older.viewers() == 1 && newer.viewers() == 0);

        main.findViewById(R.id.btn_close).performClick();
        waitFor(() -> older.viewers() == 0);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.layout_livestream).getVisibility());
        // A null source after closing means the player was stopped.
        assertNull(playing());
    }

    @Test
    public void j31_aVideoRowOpensTheVideoPagePremiumLivesStayMaskedBackStopsAndARightSwipeMinimizes() throws Exception {
        Peer premium = host("J31 premium live", 1);
        Media video = new Media();
        video.setType(2L);
        video.setCaption("J31 video");
        java.io.File file = java.io.File.createTempFile("j31", ".mp4");
        file.deleteOnExit();
        // A one-byte temp file is enough for the multipart upload to carry a file.
        java.nio.file.Files.write(file.toPath(), new byte[]{1});
        video.setFileUrl(file.getPath());
        ServiceFactory.getInstance().getMediaService().createMultipart(video).blockingFirst();
        // The video is created after the premium live, so the feed shows it at row 0 and the live
        // at row 1.
        Auth me = watcher(premium);

        RecyclerView feed = main.findViewById(R.id.recyclerView);
        waitFor(() -> feed.getChildCount() >= 2);
        tap(feed.getChildAt(0));
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VideoFragment));
        assertNotNull(playing());
        // A video row opens the video page alone, with no viewer page.
        assertNull(page());
        main.onBackPressed();
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof VideoFragment));

        openRow(1, premium);
        // isPremium 1 keeps the blur view over the player while a free live leaves it invisible
        // (see the test above).
        assertEquals(View.VISIBLE, player().getView().findViewById(R.id.view_blur).getVisibility());
        main.onBackPressed();
        // Back leaves the room: the streamer's count drops to 0 and the player is stopped.
        waitFor(() -> premium.viewers() == 0);
        assertNull(playing());

        openRow(1, premium);
        View drag = main.findViewById(R.id.layout_livestream);
        // Two drags from 20% to 90% of the width at the same height; the wait below then checks
        // that the player leaves its maximized state and keeps its source.
        swipe(drag.getWidth() * 0.2f, drag.getHeight() * 0.4f, drag.getWidth() * 0.9f, drag.getHeight() * 0.4f);
        swipe(drag.getWidth() * 0.2f, drag.getHeight() * 0.4f, drag.getWidth() * 0.9f, drag.getHeight() * 0.4f);
        waitFor(() -> !player().isInMaximizedState());
        assertNotNull(playing());
    }

    @Test
    public void j32_aChatLineGoesOnTheSocketAndEveryViewerOfTheRoomShowsIt() throws Exception {
        Peer host = host("J32 live", 0);
        Auth me = watcher(host);
        openRow(0, host);
        int before = chatLines();

        say("hello from the viewer", false);
        waitFor(() -> host.last("LiveChatLine") != null && chatLines() >= before + 1);
        assertEquals("hello from the viewer", host.last("LiveChatLine").getString("content"));
        // The input is emptied once the line is sent.
        assertEquals("", ((EditText) chatView(R.id.edit_text_message)).getText().toString());

        host.emit("LiveChatLine", "{\"content\": \"hello from the host\"}");
        // A line the host sends comes back through the server to the watching app, a second line
        // after the viewer's own.
        waitFor(() -> chatLines() >= before + 2);
    }


    @Test
    public void j34_aGiftFromThePickerIsChargedAndShownAndItems25To28PlayTheBigAnimation() throws Exception {
        Peer host = host("J34 live", 0);
        Auth other = fan(5000);
        Auth me = watcher(host);
        // The second viewer joins the host's room after the watcher's sign-in, so the session
        // built in watcher() stays the watching user's.
        Peer otherViewer = new Peer(other, host.id());
        openRow(0, host);
        List<View> flying = added(giftLayer());

        pageView(R.id.btn_gift).performClick();
        TextView balance = page().getItemSelectorFragment().getView().findViewById(R.id.text_user_balance);
        // The picker shows the watching user's balance; the sends below are checked against it.
        waitFor(() -> balance.getText().toString().equals("100"));
        // the quantity pager's next page sends 9
        page().getItemSelectorFragment().getView().findViewById(R.id.btn_next_quantity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page().getItemSelectorFragment().getView().findViewById(R.id.btn_send).performClick();
        // 91 is the 100 shown above less 9, the quantity the picker sends.
        waitFor(() -> host.last("LiveItem") != null && server().balance(me.getId()) == 91);
        assertEquals(1, host.last("LiveItem").getLong("itemId"));
        assertEquals(9, host.last("LiveItem").getLong("quantity"));
        waitFor(() -> flying.size() >= 1 && flying.get(0) instanceof GiftView);

        int flown = flying.size();
        otherViewer.emit("LiveItem", "{\"itemId\": 25, \"quantity\": 1}");
        // Item 25 hides the viewer page for its animation; the other fan pays 1000, going from
        // 5000 to 4000.
        waitFor(() -> pageView(R.id.view_viewer_page).getVisibility() == View.INVISIBLE);
        assertEquals(4000, server().balance(other.getId()));
        // The big animation adds no view to the gift layer.
        assertEquals(flown, flying.size());
    }

    @Test
    public void j32_linesOfOtherRoomsAreIgnoredAndTheListKeeps100Lines() throws Exception {
        Peer host = host("J32 busy live", 0);
        Auth me = watcher(host);
        openRow(0, host);
        int before = chatLines();

        // What the live socket hands on for another room (the streamer id is another user's).
        LiveChatLine other = new LiveChatLine();
        other.setNamespace("live_stream");
        other.setRoomId(host.id() + 1);
        other.setContent("not this room");
        EventBusFactory.getInstance().getRepositoryBus().post(new SocketDataEvent(other));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, chatLines());

        for (int i = 0; i < 105; i++) host.emit("LiveChatLine", "{\"content\": \"line " + i + "\"}");
        // Waits until all 105 lines have come back to the host, so every broadcast has been sent
        // before the chat list is counted.
        waitFor(() -> host.got.stream().filter(o -> o.optString("event").equals("LiveChatLine")).count() == 105);
        // 105 lines arrive but the list keeps 100.
        waitFor(() -> chatLines() == 100);
    }

    @Test
    public void j33_aBuzzIsChargedAndFliesForEveryoneAndShortOfTokensOpensTheTopUpPopup() throws Exception {
        Peer host = host("J33 live", 0);
        Auth me = watcher(host);
        openRow(0, host);
        int before = chatLines();
        List<View> flying = added(giftLayer());

        say("buzz from the viewer", true);
        // The buzz is charged on the server, leaving 80 tokens, and reaches the host as a chat
        // line.
        waitFor(() -> host.last("LiveChatLine") != null && server().balance(me.getId()) == 80);
        // The buzz line carries effectId 1.
        assertEquals(1, host.last("LiveChatLine").getLong("effectId"));
        waitFor(() -> flying.size() >= 1 && flying.get(0) instanceof BuzzMessageView);
        // A buzz flies over the gift layer but is not added as a chat line.
        assertEquals(before, chatLines());

        // My tokens are spent elsewhere; the server tells the app on its next socket event.
        server().locked(s -> s.user(me.getId()).balance = 10);
        // Any room event makes the server send the app its updated balance (see the comment
        // above).
        host.emit("LiveLike", "{}");
        TextView balance = page().getItemSelectorFragment().getView().findViewById(R.id.text_user_balance);
        waitFor(() -> balance.getText().toString().equals("10"));
        // Clearing the host's events makes the null check below apply only to what follows.
        host.got.clear();
        say("a buzz I cannot pay", true);
        waitFor(() -> dialog("tokensDialog") != null);
        // The top-up popup opens with 10 as its needed-tokens argument.
        assertEquals(10, dialog("tokensDialog").getArguments().getLong(Constant.ViewParam.NEEDED_TOKENS));
        // The unpaid buzz is never sent to the room.
        assertNull(host.last("LiveChatLine"));
    }

    @Test
    public void j35_aTapOnThePlayerSendsALikeAndEveryViewerShowsAHeart() throws Exception {
        Peer host = host("J35 live", 0);
        Auth me = watcher(host);
        openRow(0, host);
        // Hearts are added to the like layer inside the chat fragment.
        List<View> hearts = added((ViewGroup) chatView(R.id.view_like));

        pageView(R.id.view_like_handler).performClick();
        waitFor(() -> host.last("LiveLike") != null && hearts.size() >= 1);
        // The like carries the sender's user object, here with the watching user's id.
        assertEquals(me.getId(), host.last("LiveLike").getJSONObject("user").getLong("id"));
        host.emit("LiveLike", "{}");
        // A like from another user also adds a heart on this screen.
        waitFor(() -> hearts.size() >= 2);
    }

    @Test
    public void j36_streamStatsShowViewersTokensAndTopViewersWhoseTapsOpenPopupsAndGifters() throws Exception {
        Peer host = host("J36 live", 0);
        Auth other = fan(5000);
        Auth me = watcher(host);
        Peer otherViewer = new Peer(other, host.id());
        openRow(0, host);

        // Two of item 3 give the room the 20 tokens shown below.
        otherViewer.emit("LiveItem", "{\"itemId\": 3, \"quantity\": 2}");
        TextView viewers = (TextView) pageView(R.id.text_viewer_count), tokens = (TextView) pageView(R.id.text_token_count);
        // The count is compared in the app's own number format.
        waitFor(() -> viewers.getText().toString().equals("2") && tokens.getText().toString().equals(Utils.formatNumber(20L)));
        View first = pageView(R.id.view_first_viewer);
        assertEquals(server().locked(s -> s.user(other.getId()).fullName), ((TextView) first.findViewById(R.id.text_name)).getText().toString());
        assertEquals(View.VISIBLE, pageView(R.id.view_second_viewer).getVisibility());
        // With two listed viewers, the first and second slots are shown and the third is gone.
        assertEquals(View.GONE, pageView(R.id.view_third_viewer).getVisibility());

        // Each popup is dismissed before the next tap, so popupUserId reads the new one and not
        // the old.
        first.performClick();
        waitFor(() -> popupUserId() == other.getId());
        dismiss("userDialog");
        pageView(R.id.view_user_info).performClick();
        waitFor(() -> popupUserId() == host.id());
        dismiss("userDialog");

        pageView(R.id.view_token_count).performClick();
        // A tap on the token count minimizes the player and opens the gifters list.
        waitFor(() -> !player().isInMaximizedState() && main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GiftersFragment));
    }
}
