/*
 * Drives the app's profile, popup, follow, friend, report and ban screens end to end under
 * Robolectric, with a test server behind the app's services. Each test first seeds data by signing
 * in as fresh accounts and calling the app's services and repositories directly. Whichever account
 * signed in last is the one later calls act as, so seeding runs before the acting user signs in
 * and builds MainActivity. The tests then open screens, tap views and read their text, and check
 * the server's records through server().locked. await idles the main looper in small clock steps
 * until a condition holds, so posted work and layout get to run between checks.
 */
package com.solrovex.excluslive.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.login.FacebookLoginAnswer;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.AppTestCase;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.main.MainActivity;
import com.solrovex.excluslive.fragment.camera.liveend.LiveEndFragment;
import com.solrovex.excluslive.fragment.chat.ChatFragment;
import com.solrovex.excluslive.fragment.confirmpopup.ConfirmPopupFragment;
import com.solrovex.excluslive.fragment.connectfriend.ConnectFriendFragment;
import com.solrovex.excluslive.fragment.connectfriend.connectfacebook.ConnectFacebookFriendFragment;
import com.solrovex.excluslive.fragment.connectfriend.connectgoogle.ConnectGoogleFriendFragment;
import com.solrovex.excluslive.fragment.connectfriend.connecttwitter.ConnectTwitterFriendFragment;
import com.solrovex.excluslive.fragment.editprofile.EditProfileFragment;
import com.solrovex.excluslive.fragment.fans.FansFragment;
import com.solrovex.excluslive.fragment.following.FollowingFragment;
import com.solrovex.excluslive.fragment.level.LevelFragment;
import com.solrovex.excluslive.fragment.profile.ProfileFragment;
import com.solrovex.excluslive.fragment.tokens.TokensFragment;
import com.solrovex.excluslive.fragment.userpopup.UserPopupFragment;
import com.solrovex.excluslive.fragment.userpopup.live.UserLiveFragment;
import com.solrovex.excluslive.fragment.userpopup.profile.UserInfoFragment;
import com.solrovex.excluslive.model.Auth;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.respository.RepositoryFactory;
import com.solrovex.excluslive.service.RepositoryOption;
import com.solrovex.excluslive.service.RequestOption;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.util.FragmentNavigationManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J13–J20: the user popup, profiles, follow and unfollow, fans and followings, friends from networks, report, ban. */
public class ProfileJobsTest extends AppTestCase {
    /**
     * Appended to each account name so two names made within the same nanoTime reading still
     * differ; it is static and counts up across every test in the class.
     */
    private static int keys;

    // ---- helpers: users, screens, taps ----

    /** Signs in (or back in) as the user of that Facebook account, through the app. */
    private static Auth as(String account) {
        // blockingFirst waits for the sign-in to answer. Later service and repository calls act as
        // this account until the next call here, which is why the tests sign in their seed users
        // before the acting one.
        return ServiceFactory.getInstance().getAuthService().authWithFacebook(account).blockingFirst().getData();
    }

    private static String account() {
        // Each call yields a name not used before, for example "profile-jobs-81234567-5", so the
        // tests treat every call as a new user and never share data between tests.
        return "profile-jobs-" + System.nanoTime() + "-" + (++keys);
    }

    private static User fetch(long id) {
        // Drops the service's cached copy first, so the read below comes from the server's current
        // state and not from an earlier answer.
        ServiceFactory.getInstance().getUserService().invalidate(id);
        return ServiceFactory.getInstance().getUserService().get(id).blockingFirst().getData();
    }

    private static RepositoryParams userOption(long id) {
        // Puts the user id under the USER_ID repository option and leaves the request options as
        // an empty mutable map, which subscribe adds DATA to.
        Map<String, Object> options = new HashMap<>();
        options.put(RepositoryOption.USER_ID.getOptionKey(), id);
        return new RepositoryParams(new HashMap<>(), options);
    }

    /** The signed-in user follows idol, through the app's repository. */
    private static void follow(long idol) {
        // Blocks until the first answer, so the follow exists on the server before the test's next
        // step reads or shows it.
        RepositoryFactory.getInstance().getSingleSubscribeRepository().follow(userOption(idol)).blockingFirst();
    }

    /** The signed-in user subscribes to idol with a Play purchase of the seed's product. */
    private static void subscribe(long idol) {
        RepositoryParams params = userOption(idol);
        // The purchase token is a fresh account() string, so no two purchases in a run carry the
        // same token.
        params.requestOptions.put(RequestOption.DATA.getOptionKey(),
                "{\"productId\":\"birman\",\"purchaseToken\":\"" + account() + "\"}");
        RepositoryFactory.getInstance().getSingleSubscribeRepository().createSubscribe(params).blockingFirst();
    }

    /** The signed-in user starts a live through the app's MediaService. */
    private static Media goLive(long isPremium, String caption) {
        // The Media sent carries the premium flag and the caption the tests later look for on
        // screen, and a loopback stream address. The returned Media holds the server's id, which
        // J13 uses to edit the live's record directly.
        Media media = new Media();
        media.setType(3);
        media.setIsPremium(isPremium);
        media.setCaption(caption);
        media.setLiveUrl("rtmp://127.0.0.1/live/x");
        return ServiceFactory.getInstance().getMediaService().create(media).blockingFirst().getData();
    }

    /** The signed-in user uploads count photos through the app's MediaService. */
    private static void upload(int count) throws IOException {
        // One temporary file holds a few bytes and is shared by every upload in the loop.
        // try-with-resources closes it before any upload reads it.
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // Each photo is its own blocking multipart request, so all count photos exist on the
        // server before the caller continues; J14 asks for 21 so the grid needs more than one
        // page.
        for (int i = 0; i < count; i++) {
            Media media = new Media();
            media.setType(1);
            media.setCaption("photo " + i);
            media.setFileUrl(file.getPath());
            ServiceFactory.getInstance().getMediaService().createMultipart(media).blockingFirst();
        }
    }

    private static boolean follows(long fan, long idol) {
        // True when any follow record on the server pairs exactly this fan with this idol.
        // Direction matters: follows(a, b) and follows(b, a) are separate records.
        return server().locked(s -> s.follows.stream().anyMatch(f -> f.fanId == fan && f.idolId == idol));
    }

    private static MainActivity main() {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // fragments can be shown right away.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper, its clock included (layout frames, posted taps), until the condition holds. */
    private static void await(BooleanSupplier condition) {
        // waitFor repeats this round until it returns true. Each round advances the looper clock
        // by 20 ms first, so delayed posts such as layout passes and click handlers run before the
        // condition is checked.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (f == null) continue;
            if (type.isInstance(f) && f.getView() != null && f.isResumed()) return (T) f;
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    private static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        // The lambda cannot assign a local, so the found fragment is carried out in a list. await
        // stops on the first true round, so exactly one entry is added and get(0) returns it.
        List<T> box = new ArrayList<>();
        await(() -> {
            T f = find(main.getSupportFragmentManager(), type);
            if (f != null) box.add(f);
            return f != null;
        });
        return box.get(0);
    }

    private static String text(View root, int id) {
        // Assumes the view at that id is a TextView; any other kind throws ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger tap at the middle of the view, through its window, as the list's touch listener sees it. */
    private static void tap(View target) {
        // The centre comes from the on-screen position plus half the size; a 100 by 48 view at (0,
        // 300) is tapped at (50, 324). Both events go to the root view, so they pass through every
        // touch listener on the way, which performClick would skip. The up event comes 10 ms after
        // the down, and the idle runs whatever the tap posted.
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        target.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        target.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(Fragment f) {
        // Every list screen these tests read keeps its rows in a view with this same id.
        return f.getView().findViewById(R.id.recyclerView);
    }

    /** The row view at an adapter position, after the list has laid it out. */
    private static View row(RecyclerView list, int position) {
        // Waits until the holder exists and has a nonzero width, since tap computes its point from
        // the view's size and a row not yet laid out would have none.
        List<View> box = new ArrayList<>();
        await(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder != null && holder.itemView.getWidth() > 0) box.add(holder.itemView);
            return !box.isEmpty();
        });
        return box.get(0);
    }

    /** Opens the profile toolbar's "more" menu and returns its items' ids. */
    private static List<Integer> openMenu(MainActivity main) {
        // The click shows the menu as a popup window; idling lets it appear before the application
        // shadow is asked for the latest popup. The returned ids follow adapter order, so an id's
        // index is its row position. The popup is left open; callers dismiss it.
        main.findViewById(R.id.image_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) ids.add(((MenuItem) menu.getAdapter().getItem(i)).getItemId());
        return ids;
    }

    private static void chooseMenu(MainActivity main, int itemId) {
        // Clicks the row by the position of the id in the menu, then dismisses the window and
        // idles so the chosen action's posted work runs before the caller goes on.
        List<Integer> ids = openMenu(main);
        assertTrue("menu holds the item", ids.contains(itemId));
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        listIn(window.getContentView()).performItemClick(null, ids.indexOf(itemId), 0);
        window.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView listIn(View view) {
        // Depth-first, returning the first ListView found, or null when the tree holds none.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView l = listIn(((ViewGroup) view).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    private static AlertDialog latestAlert() {
        // Fails the test unless the latest dialog is an AlertDialog that is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    /**
     * Each field's text is matched with the character that follows it, so a reporter id of 1 does
     * not match "\"reporterId\":12,". The reason id is matched with the closing brace after it, so
     * it must be the record's last field.
     */
    private static boolean reported(long reporter, long user, long reasonId) {
        // The server's Gson types come from another class loader: read them as text.
        return server().locked(s -> ((List<?>) s.reports).stream().map(Object::toString).anyMatch(r ->
                r.contains("\"reporterId\":" + reporter + ",") && r.contains("\"userId\":" + user + ",")
                        && r.contains("\"reasonId\":" + reasonId + "}")));
    }

    private static ProfileFragment profile(MainActivity main, long userId) {
        // Waits for the name in row 0, the profile's header, to be filled, which means the user
        // has loaded and the header has been laid out before callers tap it.
        main.showProfile(userId);
        ProfileFragment profile = shown(main, ProfileFragment.class);
        await(() -> text(row(list(profile), 0), R.id.text_name).length() > 0);
        return profile;
    }

    // ---- J13 ----

    @Test
    public void userPopupShowsTheRefreshedCardAndTheBlurredPremiumLiveAndOpensChat() {
        // The owner goes live with a premium live, and the like count is set straight on the
        // server's record to 4. A second account then follows the owner, and a third signs in as
        // the viewer before the activity is built.
        Auth owner = as(account());
        long liveId = goLive(1, "premium night").getId();
        server().locked(s -> s.medias.get(liveId).likeCount = 4);
        as(account());
        follow(owner.getId());
        as(account());
        MainActivity main = main();

        // the avatar's user is the one from before the live and the follow
        FragmentNavigationManager.showUserPopup(main.getSupportFragmentManager(), owner.getUser());
        // The owner's User passed here predates the follow, so the card's follower count of "1"
        // can only come from the popup's own refresh.
        UserPopupFragment popup = shown(main, UserPopupFragment.class);

        UserLiveFragment live = shown(main, UserLiveFragment.class);
        await(() -> "premium night".equals(text(live.getView(), R.id.text_caption)));
        assertEquals("4", text(live.getView(), R.id.text_like_count));
        // The blur view is visible because the live was created with isPremium 1.
        assertEquals(View.VISIBLE, live.getView().findViewById(R.id.view_blur).getVisibility());
        UserInfoFragment card = shown(main, UserInfoFragment.class);
        await(() -> "1".equals(text(card.getView(), R.id.text_follower_count)));
        assertEquals(owner.getUser().getVerifiedName().toString(), text(card.getView(), R.id.text_name));

        // Message opens a chat with the popup's user, passed as the user_id argument, and the
        // popup is then expected to close.
        popup.getView().findViewById(R.id.btn_message).performClick();
        ChatFragment chat = shown(main, ChatFragment.class);
        assertEquals(owner.getId(), chat.getArguments().getLong("user_id"));
        await(() -> find(main.getSupportFragmentManager(), UserPopupFragment.class) == null);
    }

    // ---- J14 ----

    @Test
    public void profileShowsHeaderAndPagedGridAndItsHeaderOpensTheirScreens() throws IOException {
        // Another account uploads 21 photos, and then a fresh account signs in as the viewer.
        Auth other = as(account());
        upload(21);
        Auth me = as(account());
        MainActivity main = main();

        // from the user popup's card, and Back to the page before
        FragmentNavigationManager.showUserPopup(main.getSupportFragmentManager(), other.getUser());
        // Tapping the card's info area opens that user's profile and closes the popup; Back then
        // removes the profile again.
        tap(shown(main, UserInfoFragment.class).getView().findViewById(R.id.layout_user_popup_info));
        shown(main, ProfileFragment.class);
        await(() -> find(main.getSupportFragmentManager(), UserPopupFragment.class) == null);
        main.onBackPressed();
        await(() -> find(main.getSupportFragmentManager(), ProfileFragment.class) == null);

        ProfileFragment profile = profile(main, other.getId());
        RecyclerView grid = list(profile);
        assertEquals(other.getUser().getVerifiedName().toString(), text(row(grid, 0), R.id.text_name));
        // The count first settles at 21; scrolling to the end makes it 22, with the new last item
        // of view type 1.
        await(() -> grid.getAdapter().getItemCount() == 21);
        grid.scrollBy(0, 100000);
        await(() -> grid.getAdapter().getItemCount() == 22 && grid.getAdapter().getItemViewType(21) == 1);

        grid.scrollToPosition(0);
        // On another user's profile this header button opens a chat with them; on the signed-in
        // user's own profile the same button opens EditProfileFragment.
        tap(row(grid, 0).findViewById(R.id.btn_edit_profile));
        assertEquals(other.getId(), shown(main, ChatFragment.class).getArguments().getLong("user_id"));
        main.onBackPressed();
        ProfileFragment back = shown(main, ProfileFragment.class);
        tap(row(list(back), 0).findViewById(R.id.layout_level));
        assertEquals(other.getId(), shown(main, LevelFragment.class).getArguments().getLong("user_id"));

        ProfileFragment mine = profile(main, me.getId());
        tap(row(list(mine), 0).findViewById(R.id.btn_edit_profile));
        shown(main, EditProfileFragment.class);
        main.onBackPressed();
        mine = shown(main, ProfileFragment.class);
        tap(row(list(mine), 0).findViewById(R.id.layout_tokens));
        shown(main, TokensFragment.class);
        main.onBackPressed();
        mine = shown(main, ProfileFragment.class);
        tap(row(list(mine), 0).findViewById(R.id.layout_rubies));
        // The rubies area starts another activity instead of a fragment; its data string is
        // expected to contain "cashout".
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("cashout"));
    }

    // ---- J15 ----

    @Test
    public void followFromThePopupAListRowTheProfileMenuAndTheLiveEnd() {
        // The name is kept so the same user can sign back in. Seeding then signs in as a fan who
        // follows me, plus an idol, a streamer with a non-premium live, and one other user, before
        // me signs in again.
        String meAccount = account();
        Auth me = as(meAccount);
        Auth fan = as(account());
        follow(me.getId());
        Auth idol = as(account());
        Auth streamer = as(account());
        Media live = goLive(0, "bye");
        Auth other = as(account());
        as(meAccount);
        MainActivity main = main();

        // the popup
        User stale = fetch(idol.getId());
        stale.getMyRelationship().setIsFollowed(1);   // the popup's refresh from the server shows "Follow"
        FragmentNavigationManager.showUserPopup(main.getSupportFragmentManager(), stale);
        Button button = shown(main, UserPopupFragment.class).getView().findViewById(R.id.btn_follow);
        await(() -> "Follow".equals(button.getText().toString()));
        // After the click the button should read "Following" and the server should hold the follow
        // record.
        button.performClick();
        await(() -> "Following".equals(button.getText().toString()));
        assertTrue(follows(me.getId(), idol.getId()));
        // the cached user was dropped: the next read comes from the server
        assertEquals(1, ServiceFactory.getInstance().getUserService().get(idol.getId()).blockingFirst().getData()
                .getMyRelationship().getIsFollowed());
        // The popup is closed before the next part, since find would otherwise still see it.
        shown(main, UserPopupFragment.class).dismiss();

        // a row of my fans list
        ProfileFragment mine = profile(main, me.getId());
        // Follows the first fan from the fans list row, then checks that the adapter's own Fan
        // model is updated in place to followed.
        tap(row(list(mine), 0).findViewById(R.id.layout_fans));
        FansFragment fans = shown(main, FansFragment.class);
        View fanRow = row(list(fans), 0);
        tap(fanRow.findViewById(R.id.btn_follow));
        await(() -> follows(me.getId(), fan.getId()));
        await(() -> ((com.solrovex.excluslive.model.Fan) ((com.solrovex.excluslive.fragment.fans.FansAdapter) list(fans).getAdapter())
                .getItem(0)).getUserFan().getMyRelationship().getIsFollowed() == 1);

        // the profile menu
        profile(main, other.getId());
        // openMenu runs inside the wait below, so the menu is opened again on each round until it
        // lists unfollow; the popup left open at the end is dismissed here.
        chooseMenu(main, R.id.menu_follow);
        await(() -> follows(me.getId(), other.getId()));
        await(() -> openMenu(main).contains(R.id.menu_unfollow));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        // the live end screen
        main.showLiveEnd(null, live, fetch(streamer.getId()));
        LiveEndFragment end = shown(main, LiveEndFragment.class);
        View endButton = end.getView().findViewById(R.id.btn_follow);
        await(() -> endButton.getVisibility() == View.VISIBLE);
        endButton.performClick();
        await(() -> follows(me.getId(), streamer.getId()));
        await(() -> endButton.getVisibility() == View.GONE);
    }

    // ---- J16 ----

    @Test
    public void unfollowIsRefusedWhileSubscribedElseConfirmedAndSent() {
        // Fetched before the follows below, so this copy still says not followed; the second popup
        // opening on it must show the server's "Following" from its refresh.
        String meAccount = account();
        Auth subscribed = as(account());
        Auth followed = as(account());
        Auth alsoFollowed = as(account());
        Auth me = as(meAccount);
        User notYetFollowed = fetch(followed.getId());   // the second popup opens on it; its refresh says "Following"
        // Subscribing to the first user is expected to count as following, since its button reads
        // "Following" and the follow record is asserted later.
        subscribe(subscribed.getId());
        follow(followed.getId());
        follow(alsoFollowed.getId());
        MainActivity main = main();

        FragmentNavigationManager.showUserPopup(main.getSupportFragmentManager(), fetch(subscribed.getId()));
        UserPopupFragment popup = shown(main, UserPopupFragment.class);
        Button button = popup.getView().findViewById(R.id.btn_follow);
        await(() -> "Following".equals(button.getText().toString()));
        // A subscribed user cannot be unfollowed: the click only shows this toast and the follow
        // record stays on the server.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Unsubscribe before unfollowing", ShadowToast.getTextOfLatestToast());
        assertTrue(follows(me.getId(), subscribed.getId()));
        popup.dismiss();

        // For a plain follow, the click asks for confirmation first. The positive button sends the
        // unfollow, after which the record is gone and the button reads "Follow".
        FragmentNavigationManager.showUserPopup(main.getSupportFragmentManager(), notYetFollowed);
        UserPopupFragment second = shown(main, UserPopupFragment.class);
        Button secondButton = second.getView().findViewById(R.id.btn_follow);
        await(() -> "Following".equals(secondButton.getText().toString()));   // a later refresh would undo the unfollow
        secondButton.performClick();
        ConfirmPopupFragment confirm = shown(main, ConfirmPopupFragment.class);
        confirm.getView().findViewById(R.id.btn_positive).performClick();
        await(() -> !follows(me.getId(), followed.getId()));
        await(() -> "Follow".equals(secondButton.getText().toString()));
        second.dismiss();

        // the profile menu
        profile(main, alsoFollowed.getId());
        // The menu's unfollow also asks for confirmation; once it is confirmed the menu is
        // expected to offer follow again.
        chooseMenu(main, R.id.menu_unfollow);
        shown(main, ConfirmPopupFragment.class).getView().findViewById(R.id.btn_positive).performClick();
        await(() -> !follows(me.getId(), alsoFollowed.getId()));
        await(() -> openMenu(main).contains(R.id.menu_follow));
    }

    // ---- J17 ----

    @Test
    public void fansPremiumFansAndFollowingsWithNameSearchAndPaging() {
        // Twenty-one fans each sign in and follow the idol. The last one signed in, fans.get(20),
        // also subscribes and becomes the only premium fan. A further user is then followed by the
        // idol, who is signed back in first.
        String idolAccount = account();
        Auth idol = as(idolAccount);
        List<Auth> fans = new ArrayList<>();
        for (int i = 0; i < 21; i++) {
            fans.add(as(account()));
            follow(idol.getId());
        }
        subscribe(idol.getId());
        Auth followed = as(account());
        as(idolAccount);
        follow(followed.getId());
        MainActivity main = main();

        ProfileFragment mine = profile(main, idol.getId());
        tap(row(list(mine), 0).findViewById(R.id.layout_fans));
        FansFragment all = shown(main, FansFragment.class);
        RecyclerView rows = list(all);
        // The first page holds 20 items. After scrolling, the count becomes 21, with position 20
        // of view type 1.
        await(() -> rows.getAdapter().getItemCount() == 20);
        row(rows, 0);
        rows.scrollBy(0, 100000);
        await(() -> rows.getAdapter().getItemCount() == 21 && rows.getAdapter().getItemViewType(20) == 1);

        // Searching for one fan's full name narrows the list to a single row showing that name.
        String name = fans.get(3).getUser().getFullName();
        ((EditText) all.getView().findViewById(R.id.edit_text_search)).setText(name);
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(name, text(row(rows, 0), R.id.text_name));

        main.onBackPressed();
        mine = shown(main, ProfileFragment.class);
        tap(row(list(mine), 0).findViewById(R.id.layout_premium_fans));
        FansFragment premium = shown(main, FansFragment.class);
        // The premium fans screen is the same FansFragment, opened with is_premium_fan set to 1.
        assertEquals(1L, premium.getArguments().getLong("is_premium_fan"));
        await(() -> list(premium).getAdapter().getItemCount() == 1);
        assertEquals(fans.get(20).getUser().getVerifiedName().toString(), text(row(list(premium), 0), R.id.text_name));

        main.onBackPressed();
        mine = shown(main, ProfileFragment.class);
        tap(row(list(mine), 0).findViewById(R.id.layout_followings));
        FollowingFragment followings = shown(main, FollowingFragment.class);
        // The idol follows exactly one user, so the followings list holds one row.
        await(() -> list(followings).getAdapter().getItemCount() == 1);
        assertEquals(followed.getUser().getVerifiedName().toString(), text(row(list(followings), 0), R.id.text_name));
    }

    // ---- J18 ----

    @Test
    public void findFriendsOnTwitterListsThemAndTheirFollowButtonsWork() {
        Auth me = as(account());
        MainActivity main = main();
        // The property gets a fresh value each run; the check below expects exactly one identity
        // key starting with "twitter:" that maps to the first listed user.
        System.setProperty("twitter.stub.account", "tw-" + account() + ":secret");

        main.showAddFriendFragment();
        shown(main, ConnectFriendFragment.class).getView().findViewById(R.id.connect_via_twitter).performClick();
        ConnectTwitterFriendFragment friends = shown(main, ConnectTwitterFriendFragment.class);
        RecyclerView rows = list(friends);
        await(() -> rows.getAdapter().getItemCount() >= 2);
        User first = (User) ((BaseListAdapter) rows.getAdapter()).getItem(0);
        assertEquals(1L, server().locked(s -> s.identities.keySet().stream()
                .filter(k -> k.startsWith("twitter:") && s.identities.get(k) == first.getId()).count()).longValue());
        // The row's follow button sends the follow, and the adapter's own User object is then
        // expected to be marked followed.
        tap(row(rows, 0).findViewById(R.id.btn_follow));
        await(() -> follows(me.getId(), first.getId()));
        await(() -> first.getMyRelationship().getIsFollowed() == 1);
    }

    @Test
    public void findFriendsOnFacebookAndGoogleFromTheProvidersAnswers() throws Exception {
        as(account());
        MainActivity main = main();
        main.showAddFriendFragment();

        // The answers go to the fragment that asked (as FragmentActivity routes them): MainActivity also hands every
        // result to Play services' auto-manage fragment, whose failure toast has no text here (no Play services),
        // which Robolectric's Toast cannot show.
        ConnectFriendFragment connect = shown(main, ConnectFriendFragment.class);
        connect.getView().findViewById(R.id.connect_via_facebook).performClick();
        // started() finds the login request the Facebook SDK made. The token carries a fresh
        // string, the SDK's application id and the user_friends permission.
        ShadowActivity.IntentForResult login = started(main, "com.facebook.FacebookActivity");
        AccessToken token = new AccessToken("fb-" + account(), FacebookSdk.getApplicationId(), "1",
                Collections.singleton("user_friends"), null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // FragmentActivity keeps the fragment's index in the request code's upper 16 bits, so only
        // the lower 16 reach the fragment; 0x10040 becomes 0x40.
        connect.onActivityResult(login.requestCode & 0xffff, Activity.RESULT_OK, FacebookLoginAnswer.success(login.intent, token));
        ConnectFacebookFriendFragment facebook = shown(main, ConnectFacebookFriendFragment.class);
        // The Facebook friends list must show at least three users.
        await(() -> list(facebook).getAdapter().getItemCount() >= 3);

        main.onBackPressed();
        connect = shown(main, ConnectFriendFragment.class);
        connect.getView().findViewById(R.id.connect_via_google_plus).performClick();
        // The answer mimics what the Google sign-in activity returns: an account whose
        // expirationTime is an hour ahead, in seconds (1,000,000 becomes 1,003,600), with a fresh
        // server auth code and a success status.
        ShadowActivity.IntentForResult signIn = started(main, "com.google.android.gms.auth.api.signin.internal.SignInHubActivity");
        Intent answer = new Intent()
                .putExtra("googleSignInAccount", GoogleSignInAccount.zaa("{\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600)
                        + "\",\"grantedScopes\":[],\"obfuscatedIdentifier\":\"g\",\"serverAuthCode\":\"google-" + account() + "\"}"))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        connect.onActivityResult(signIn.requestCode & 0xffff, Activity.RESULT_OK, answer);
        ConnectGoogleFriendFragment google = shown(main, ConnectGoogleFriendFragment.class);
        // The first listed Google friend must match a "google:" identity on the server.
        await(() -> list(google).getAdapter().getItemCount() >= 2);
        User first = (User) ((BaseListAdapter) list(google).getAdapter()).getItem(0);
        assertTrue(server().locked(s -> s.identities.entrySet().stream()
                .anyMatch(e -> e.getKey().startsWith("google:") && e.getValue() == first.getId())));
    }

    /** The intent of the activity the app started for a result, of that class. */
    private static ShadowActivity.IntentForResult started(MainActivity main, String className) {
        // Drains the activity's queue of activities started for a result, in order, skipping any
        // of another class. fail throws, so the trailing return is never reached.
        for (ShadowActivity.IntentForResult i; (i = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            if (i.intent.getComponent() != null && className.equals(i.intent.getComponent().getClassName())) return i;
        }
        fail("not started: " + className);
        return null;
    }

    // ---- J19 ----

    @Test
    public void reportFromTheProfileMenuAndFromThePopup() {
        Auth target = as(account());
        Auth me = as(account());
        MainActivity main = main();

        profile(main, target.getId());
        chooseMenu(main, R.id.menu_report);
        // The reason list is a plain AlertDialog. Position 1, "Nudity", is stored as reasonId 2,
        // and position 0 from the popup's report icon is stored as 1.
        AlertDialog reasons = latestAlert();
        assertEquals("Nudity", reasons.getListView().getAdapter().getItem(1).toString());
        reasons.getListView().performItemClick(null, 1, 1);
        await(() -> reported(me.getId(), target.getId(), 2));

        FragmentNavigationManager.showUserPopup(main.getSupportFragmentManager(), fetch(target.getId()));
        shown(main, UserInfoFragment.class).getView().findViewById(R.id.image_report).performClick();
        latestAlert().getListView().performItemClick(null, 0, 0);
        await(() -> reported(me.getId(), target.getId(), 1));
    }

    // ---- J20 ----

    @Test
    public void banAndUnbanFromMyChannelThroughTheProfileMenu() {
        Auth viewer = as(account());
        Auth me = as(account());
        MainActivity main = main();

        profile(main, viewer.getId());
        // The positive button confirms the ban. The server record is expected to belong to me as
        // the channel owner, with banLevel 2 and isBanForever set.
        chooseMenu(main, R.id.menu_ban);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> server().locked(s -> s.bans.stream().anyMatch(b -> b.ownerId == me.getId() && b.viewerId == viewer.getId()
                && b.banLevel == 2 && b.isBanForever)));
        // Once the ban is stored the menu should offer unban; the popup opened by the last round
        // is dismissed.
        await(() -> openMenu(main).contains(R.id.menu_unban));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        // Unban needs no confirmation here. No ban record may remain for the pair, and the menu
        // should offer ban again.
        chooseMenu(main, R.id.menu_unban);
        await(() -> server().locked(s -> s.bans.stream().noneMatch(b -> b.ownerId == me.getId() && b.viewerId == viewer.getId())));
        await(() -> openMenu(main).contains(R.id.menu_ban));
    }
}
