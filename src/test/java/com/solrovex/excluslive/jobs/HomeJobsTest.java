/*
 * Drives the home screens of MainActivity against the test server: news feed paging, refresh and
 * row taps, the explore list and its header player, the drawer's level summary and entries, and
 * the banner list. Each test signs in or seeds data through the app's own services, builds the
 * activity with main(), then acts by clicks or synthetic touches. It waits with await, which steps
 * the main looper and the fake clock until a condition holds. The static main, written by main(),
 * lets debug describe the current screen when a wait times out.
 */
package com.solrovex.excluslive.jobs;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daasuu.epf.EPlayerView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.solrovex.excluslive.fragment.banner.BannerFragment;
import com.solrovex.excluslive.fragment.connectfriend.ConnectFriendFragment;
import com.solrovex.excluslive.fragment.explore.ExploreAdapter;
import com.solrovex.excluslive.fragment.explore.ExploreFragment;
import com.solrovex.excluslive.fragment.filter.FilterFragment;
import com.solrovex.excluslive.fragment.following.FollowingFragment;
import com.solrovex.excluslive.fragment.leaderboards.LeaderboardsFragment;
import com.solrovex.excluslive.fragment.level.LevelFragment;
import com.solrovex.excluslive.fragment.notifications.NotificationsFragment;
import com.solrovex.excluslive.fragment.profile.ProfileFragment;
import com.solrovex.excluslive.fragment.settings.SettingsFragment;
import com.solrovex.excluslive.fragment.subscription.SubscriptionFragment;
import com.solrovex.excluslive.fragment.tokens.TokensFragment;

import com.solrovex.excluslive.fragment.mediaviewer.photo.PhotoFragment;
import com.solrovex.excluslive.fragment.newsfeed.NewsfeedFragment;
import com.solrovex.excluslive.fragment.userpopup.UserPopupFragment;

import com.solrovex.excluslive.AppTestCase;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.main.MainActivity;
import com.solrovex.excluslive.model.Auth;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.service.ServiceFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J07–J10: the news feed, explore, the drawer and the banner list. */
public class HomeJobsTest extends AppTestCase {

    /**
     * Like waitFor, but runs the main looper one task at a time and moves the clock on after each, so that
     * self-posting scroll animations (PtrFrameLayout's refresh) end instead of spinning at one instant;
     * returns once the condition holds and no task is due (or after 100 more tasks).
     */
    static MainActivity main;

    /** ButterKnife drops clicks until a posted runnable re-enables them (a static flag): let it run before the next test. */
    @After
    public void settle() {
        // A condition that is already true makes await simply drain the looper until it is idle
        // (or 100 tasks have run).
        await(() -> true);
    }

    /**
     * Appended to the timeout failure so the message shows which fragment was current and how many
     * rows its list held; -1 means no list was found.
     */
    static String debug(MainActivity main) {
        if (main == null) return "";
        Fragment f = current(main);
        RecyclerView l = list(main);
        return " current=" + f + " list=" + l + " count=" + (l == null ? -1 : l.getAdapter().getItemCount());
    }

    /**
     * Two limits apply: 10 s of wall-clock time, after which the test fails, and 100 tasks run
     * while the condition already holds, after which it returns even if the looper never goes
     * idle.
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // settle counts only iterations where the condition held but tasks were still due; because
        // of short-circuiting, ++settle runs only in that case.
        for (int settle = 0; settle < 100; ) {
            if (condition.getAsBoolean() && (looper.isIdle() || ++settle == 100)) return;
            if (System.currentTimeMillis() > end) fail("timed out" + debug(main));
            // An idle looper has nothing to run, so the thread sleeps 10 ms to let background work
            // such as network replies post their results.
            if (looper.isIdle()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            } else {
                looper.runOneTask();
            }
            // The fake clock moves 4 ms per iteration whether or not a task ran, so delayed posts
            // become due; 100 iterations cover 400 ms of app time.
            ShadowSystemClock.advanceBy(Duration.ofMillis(4));
        }
    }

    /**
     * Opens the drawer by the given action; DrawerLayout slides in from computeScroll, which the drawing pass calls
     * (Robolectric draws nothing), so that is called here frame by frame.
     */
    static void openDrawer(MainActivity main, Runnable action) {
        slideDrawer(main, action, true);
    }

    /**
     * Works for closing as well: with open false the loop also waits until the drawer is no longer
     * visible, since a closing drawer stops counting as open before it has slid out.
     */
    static void slideDrawer(MainActivity main, Runnable action, boolean open) {
        DrawerLayout drawer = main.findViewById(R.id.layout_drawer);
        action.run();
        // At most 200 frames of 16 ms, about 3.2 s of app time; if the drawer has not reached the
        // wanted state by then, the assertion below fails.
        for (int i = 0; i < 200 && (drawer.isDrawerOpen(Gravity.LEFT) != open || !open && drawer.isDrawerVisible(Gravity.LEFT)); i++) {
            drawer.computeScroll();
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // Idling after each frame runs whatever the slide posted for that instant, such as
            // listeners reacting to the drawer state.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(open, drawer.isDrawerOpen(Gravity.LEFT));
    }

    /**
     * The activity runs through setup, so it is created, started, resumed and visible before any
     * helper reads its views.
     */
    static MainActivity main() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    static RecyclerView list(MainActivity main) {
        Fragment f = current(main);
        // Null until the current fragment has a view, which lets await conditions call this
        // repeatedly before the screen is built.
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.recyclerView);
    }

    /** Uploads photos through the app as the signed-in user. */
    static void uploadPhotos(int count) throws IOException {
        // One small file in the cache dir is written once and reused as the upload body for every
        // photo.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // Captions are numbered from 0, so the last upload of a batch of 21 is photo 20 and, being
        // newest, heads the feed.
        for (int i = 0; i < count; i++) {
            Media m = new Media();
            m.setType(1L);
            m.setCaption("photo " + i);
            m.setFileUrl(f.getPath());
            // blockingFirst waits for each upload to finish, so the photos reach the server in
            // caption order and get increasing creation order.
            ServiceFactory.getInstance().getMediaService().createMultipart(m).blockingFirst();
        }
    }

    /** A finger tap on the view (upper middle, clear of the footer bar), through the window as the touch screen gives it. */
    static void tap(MainActivity main, View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // The quarter-height point keeps the tap in the upper part of the view; a view's location
        // is in screen coordinates, matching what the decor view expects.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 4f;
        long t = SystemClock.uptimeMillis();
        View root = main.getWindow().getDecorView();
        // Dispatching to the decor view, not to the target, sends the touch through every parent's
        // interception just as a real finger would.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Follows a user through the app and waits until the server has it. */
    static void follow(long me, long idol) {
        ServiceFactory.getInstance().getSubscriptionService().follow(idol);
        // follow itself does not wait, so this polls the server's follow list under its lock until
        // the pair appears.
        await(() -> server().locked(s -> s.follows.stream().anyMatch(f -> f.fanId == me && f.idolId == idol)));
    }

    static Fragment current(MainActivity main) {
        return main.getFragmentNavigationManager().getCurrentFragment();
    }

    /**
     * Scrolling first makes the adapter bind the row; findViewHolderForAdapterPosition stays null
     * until a layout pass has placed it.
     */
    static View row(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // id 0 asks for the whole row view instead of a child inside it.
        return id == 0 ? row : row.findViewById(id);
    }

    @Test
    public void j07NewsFeedPagesRefreshesAndOpensRows() throws IOException {
        Auth me = signIn();
        follow(me.getId(), 2);   // Bruno's video 103
        // 21 photos plus the followed user's one video make 22 feed items, one more than a first
        // page of 20 holds, so scrolling to the end must load a second page.
        uploadPhotos(21);
        MainActivity main = main();
        // The first page holds 20 items: photo 20 down to photo 1, newest first.
        await(() -> list(main) != null && list(main).getAdapter().getItemCount() == 20);
        RecyclerView list = list(main);
        assertEquals("photo 20", ((TextView) row(list, 0, R.id.text_caption)).getText().toString());

        // scrolled to the end: the next page, with Bruno's video last
        list.scrollToPosition(19);
        // Second page: photo 0 and the followed user's video, bringing the total to 22; the video
        // sorts last because it is the oldest.
        await(() -> list.getAdapter().getItemCount() == 22);
        assertEquals("Skate session #sport", ((TextView) row(list, 21, R.id.text_caption)).getText().toString());
        tap(main, row(list, 21, R.id.image_thumbnail));
        await(main::isShowingLiveStreamView);
        // The live view is closed before the next step so the feed is the visible screen again.
        main.stopCurrentLiveStream();

        // tapping the selected home tab scrolls to the top, tapping it again there refreshes the first page
        uploadPhotos(1);
        // One more upload adds a second photo captioned photo 0, newer than all earlier ones, so
        // it heads a refreshed first page.
        main.findViewById(R.id.view_news_feed).performClick();
        await(() -> ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0);
        // The second click comes only once the first item is fully visible, since the refresh
        // needs the list to be at the top already.
        main.findViewById(R.id.view_news_feed).performClick();
        await(() -> list.getAdapter().getItemCount() == 20);
        // After the refresh the list holds just the first page again (20 items), and the new photo
        // 0 is at the top.
        assertEquals("photo 0", ((TextView) row(list, 0, R.id.text_caption)).getText().toString());

        // rows: avatar -> user popup, photo -> photo viewer
        tap(main, row(list(main), 0, R.id.image_avatar));
        // The popup is found by its fragment tag rather than through the navigation manager, since
        // a dialog does not become the current fragment.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("userDialog") instanceof UserPopupFragment);
        ((UserPopupFragment) main.getSupportFragmentManager().findFragmentByTag("userDialog")).dismiss();
        tap(main, row(list(main), 0, R.id.image_thumbnail));
        await(() -> current(main) instanceof PhotoFragment);

    }

    @Test
    public void j08ExploreTabsHeaderAndButtons() {
        signIn();
        MainActivity main = main();
        main.findViewById(R.id.view_explore).performClick();
        // At least two items are needed because the first row is the header; the loop below
        // compares neighbours from the second item on.
        await(() -> current(main) instanceof ExploreFragment && list(main) != null && list(main).getAdapter().getItemCount() >= 2);
        RecyclerView list = list(main);
        List<Media> lives = ((ExploreAdapter) list.getAdapter()).getItems();
        // Each entry after the first must be a live (type 3), and viewer counts must never rise
        // down the list.
        for (int i = 1; i < lives.size(); i++) {
            assertEquals(3, lives.get(i).getType());
            assertTrue(lives.get(i - 1).getViewerCount() >= lives.get(i).getViewerCount());
        }
        // the header plays the top live, muted, through the player stand-in
        View header = row(list, 0, 0);
        EPlayerView preview = (EPlayerView) ((ViewGroup) header.findViewById(R.id.view_player_container)).getChildAt(0);
        // field reads private members through reflection to reach the player and its media source,
        // which the player exposes no getter for.
        SimpleExoPlayer player = field(preview, "player");
        assertNotNull(field(player, "mediaSource"));
        // Play-when-ready shows that the header started the preview and did not only prepare it.
        assertTrue(player.getPlayWhenReady());

        // the newest tab reloads with its criteria
        ((TabLayout) header.findViewById(R.id.explore_tab_bar)).getTabAt(1).select();
        // Waits for the reload under the newest criteria; the ids compared below must fall
        // strictly from each item to the next.
        await(() -> ((ExploreAdapter) list.getAdapter()).getItems().size() >= 2);
        List<Media> newest = ((ExploreAdapter) list.getAdapter()).getItems();
        for (int i = 1; i < newest.size(); i++) assertTrue(newest.get(i - 1).getId() > newest.get(i).getId());

        // the banner from Configs opens the leaderboard; the toolbar buttons their screens
        tap(main, row(list, 0, R.id.image_banner));
        await(() -> current(main) instanceof LeaderboardsFragment);
        main.onBackPressed();
        await(() -> current(main) instanceof ExploreFragment);
        main.findViewById(R.id.image_add_friend).performClick();
        await(() -> current(main) instanceof ConnectFriendFragment);
        main.onBackPressed();
        await(() -> current(main) instanceof ExploreFragment);
        main.findViewById(R.id.image_filter).performClick();
        await(() -> current(main) instanceof FilterFragment);
    }

    @Test
    public void j09DrawerShowsMySummaryAndOpensEachEntry() {
        // Signs in through the Facebook auth call directly, without signIn, and keeps the returned
        // user to look up its exp on the server.
        Auth alice = ServiceFactory.getInstance().getAuthService().authWithFacebook("alice-fb").blockingFirst().getData();
        MainActivity main = main();
        // the news feed's header: the message icon opens the inbox, the avatar the drawer
        await(() -> current(main) instanceof NewsfeedFragment);
        main.findViewById(R.id.image_message_notification).performClick();
        await(() -> current(main) instanceof NotificationsFragment);
        main.onBackPressed();
        await(() -> current(main) instanceof NewsfeedFragment);
        openDrawer(main, () -> main.findViewById(R.id.image_avatar_newsfeed).performClick());
        await(() -> text(main, R.id.text_name).contains("Alice Martin"));
        long exp = server().locked(s -> s.user(alice.getId()).exp);   // 1200 in the seed: level 5 (1000), level 6 at 2000
        // With the seed's 1200 exp the label reads 800 exp to level 6.
        assertEquals((2000 - exp) + " exp to level 6", text(main, R.id.text_menu_level_info));
        assertEquals("Level 5", text(main, R.id.text_menu_level));
        View bar = main.findViewById(R.id.view_progress);
        await(() -> bar.getLayoutParams().width > 0);
        // The bar's width is the background's width scaled by the progress inside level 5: (1200 -
        // 1000) / 1000 = 0.2, so a 500 px background gives a 100 px bar.
        assertEquals((int) (main.findViewById(R.id.view_progress_background).getWidth() * ((exp - 1000) / 1000f)), bar.getLayoutParams().width);

        // Each pair is a drawer entry's view id and the fragment class its click must make
        // current; both leaderboard entries lead to the same class.
        Object[][] entries = {{R.id.view_user_info, ProfileFragment.class}, {R.id.menu_tokens, TokensFragment.class},
                {R.id.menu_level, LevelFragment.class}, {R.id.menu_leaderboard, LeaderboardsFragment.class},
                {R.id.menu_fan_leaderboard, LeaderboardsFragment.class}, {R.id.menu_followings, FollowingFragment.class},
                {R.id.menu_settings, SettingsFragment.class}, {R.id.menu_supscriptions, SubscriptionFragment.class}};
        // Every entry is checked from the news feed and then backed out of, so each click starts
        // from the same screen.
        for (Object[] e : entries) {
            main.findViewById((Integer) e[0]).performClick();
            await(() -> ((Class<?>) e[1]).isInstance(current(main)));
            main.onBackPressed();
            await(() -> current(main) instanceof NewsfeedFragment);
        }
        // The rubies entry starts a separate activity instead of showing a fragment, so the check
        // is on the started intent.
        main.findViewById(R.id.menu_rubies).performClick();
        assertNotNull(shadowOf(main).getNextStartedActivity());
        // Drains pending tasks, including the click debounce's re-enable, before the QR button is
        // clicked.
        await(() -> true);
        View menu = main.getSupportFragmentManager().findFragmentById(R.id.fragment_menu).getView();
        menu.findViewById(R.id.btn_qr_code).performClick();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.layout_qr_code).getVisibility());
        assertNotNull(((ImageView) menu.findViewById(R.id.image_view_qr_code)).getDrawable());
    }

    @Test
    public void j10BannerFragmentListsTheBanners() throws Exception {
        signIn();
        MainActivity main = main();
        // bannerFragment is private in MainActivity and has no getter, so reflection reads it.
        java.lang.reflect.Field f = MainActivity.class.getDeclaredField("bannerFragment");
        f.setAccessible(true);
        BannerFragment banners = (BannerFragment) f.get(main);
        // nothing in the app shows it (it is not an App*Fragment, so showFragment refuses it): added as a fragment is
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, banners).commit();
        // The banner list is expected to hold exactly one banner.
        await(() -> banners.getView() != null
                && ((RecyclerView) banners.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
    }

    static String text(MainActivity main, int id) {
        // Both this and the level checks read inside the drawer's menu fragment, since ids like
        // text_name could also match views elsewhere in the activity.
        View menu = main.getSupportFragmentManager().findFragmentById(R.id.fragment_menu).getView();
        return ((TextView) menu.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            // getDeclaredField sees only fields declared by the object's own class; a field
            // inherited from a superclass is not found and ends up as an IllegalStateException.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
