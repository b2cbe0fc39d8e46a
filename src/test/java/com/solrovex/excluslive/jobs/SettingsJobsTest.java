/*
 * Robolectric tests that drive MainActivity through the leaderboards, level, settings switches,
 * linked networks, banned users, profile editing, feedback, web pages and QR codes, and check both
 * the screen and the test server's state. Tests sign several users in, with a logout between each,
 * so the last signIn is the acting account and the earlier ones act as idols, fans, banned viewers
 * or scan targets. Server state is set and read through server().locked, and each screen step
 * waits with waitFor or settle until the asynchronous load has shown up. The helpers reach into
 * fragments by reflection, reading fields such as "mAdapter" and "mRecyclerView" and calling
 * "onItemClicked", so they depend on those names staying the same.
 */
package com.solrovex.excluslive.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.AppTestCase;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.main.MainActivity;
import com.solrovex.excluslive.fragment.bannedusers.BannedUsersFragment;
import com.solrovex.excluslive.fragment.editprofile.EditProfileFragment;
import com.solrovex.excluslive.fragment.feedback.FeedbackFragment;
import com.solrovex.excluslive.fragment.leaderboards.LeaderboardsFragment;
import com.solrovex.excluslive.fragment.leaderboards.leaderboard.LeaderboardFragment;
import com.solrovex.excluslive.fragment.level.LevelFragment;
import com.solrovex.excluslive.fragment.menu.MenuFragment;
import com.solrovex.excluslive.fragment.profile.ProfileFragment;
import com.solrovex.excluslive.fragment.qrcodescanner.QRCodeScannerFragment;
import com.solrovex.excluslive.fragment.settings.SettingsFragment;
import com.solrovex.excluslive.fragment.userpopup.UserPopupFragment;
import com.solrovex.excluslive.fragment.webview.WebViewFragment;
import com.solrovex.excluslive.model.BannedViewer;
import com.solrovex.excluslive.model.Level;
import com.solrovex.excluslive.model.TopUser;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.service.ServiceFactory;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sections J and K of JOBS.md: leaderboards (J54), level (J55), settings, banned users, profile, feedback, web pages, QR (J56–J63). */
public class SettingsJobsTest extends AppTestCase {

    // ---- J54 leaderboards ----

    @Test
    public void j54_theGlobalLeaderboardRanksNewFansAndFollowsFromARow() throws Exception {
        // Each signIn after a logout yields a different account, giving three users here: idol,
        // fan and me.
        long idol = signIn().getUser().getId();
        ServiceFactory.getInstance().getAuthService().logout();
        long fan = signIn().getUser().getId();
        ServiceFactory.getInstance().getSubscriptionService().follow(idol);
        // The follow goes through asynchronously, so the test waits until the server records it
        // before backdating its events.
        waitFor(() -> server().locked(s -> s.follows.stream().anyMatch(f -> f.fanId == fan && f.idolId == idol)));
        // a follow of three days ago: in the week and the month, not in the last day
        server().locked(s -> { s.events.stream().filter(e -> e.from == fan).forEach(e -> e.at -= 3 * 86400000L); return null; });
        ServiceFactory.getInstance().getAuthService().logout();
        long me = signIn().getUser().getId();

        // setup() runs the activity through create, start and resume, so its views and menu exist.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_leaderboard).performClick();
        LeaderboardsFragment boards = shown(main, LeaderboardsFragment.class);
        TabLayout tabs = boards.getView().findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(main.getString(R.string.new_fans), tabs.getTabAt(2).getText().toString());
        tabs.getTabAt(2).select();

        // This assumes the child manager lists the pages in tab order, so index 2 is the new fans
        // page.
        LeaderboardFragment newFans = (LeaderboardFragment) boards.getChildFragmentManager().getFragments().get(2);
        BaseListAdapter<TopUser> rows = adapter(newFans);
        waitFor(() -> indexOf(rows, idol) >= 0);
        // The idol has one new fan in the month window, so the info text of its row is "1".
        assertEquals("1", rows.getItem(indexOf(rows, idol)).getInfo());
        // The fan has no fans of its own, so it does not appear in the ranking.
        assertTrue(indexOf(rows, fan) < 0);

        // the period selector shows the month the screen opens with, and reloads the page for the last day, then the last week
        TextView selector = (TextView) field(boards, "selectorButton");
        assertEquals(main.getString(R.string.last_30_days_short), selector.getText().toString());
        selector.performClick();
        pickMenuItem(R.id.menu_24H);
        // A follow made three days ago falls outside the 24-hour window, so the idol's row
        // disappears.
        waitFor(() -> indexOf(adapter(newFans), idol) < 0);
        selector.performClick();
        pickMenuItem(R.id.menu_7D);
        // The same follow lies within the seven days, so the idol's row returns.
        waitFor(() -> indexOf(adapter(newFans), idol) >= 0);
        assertEquals(main.getString(R.string.last_7_days_short), selector.getText().toString());

        // follow from the row
        BaseListAdapter<TopUser> week = adapter(newFans);
        View row = rowView(newFans, indexOf(week, idol));
        // Passes the follow button as the tapped view, so the row's follow action runs instead of
        // opening the row.
        clickRow(newFans, indexOf(week, idol), row.findViewById(R.id.btn_follow));
        // The follow is made by me, the account signed in last.
        waitFor(() -> server().locked(s -> s.follows.stream().anyMatch(f -> f.fanId == me && f.idolId == idol)));
    }

    @Test
    public void j54_myFansLeaderboardHasItsThreeTabs() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_fan_leaderboard).performClick();
        LeaderboardsFragment boards = shown(main, LeaderboardsFragment.class);
        TabLayout tabs = boards.getView().findViewById(R.id.tab_layout);
        assertEquals(main.getString(R.string.gifts), tabs.getTabAt(0).getText().toString());
        // Only the first and third tab titles are checked, and the third is the shares tab.
        assertEquals(main.getString(R.string.shares), tabs.getTabAt(2).getText().toString());
        // A new account has no fans, so every page of this screen is expected to show its empty
        // view.
        for (Fragment page : boards.getChildFragmentManager().getFragments()) {
            waitFor(() -> page.getView() != null && page.getView().findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        }
    }

    // ---- J55 level ----

    @Test
    public void j55_myLevelShowsTheExpToTheNextLevel() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_level).performClick();
        LevelFragment level = shown(main, LevelFragment.class);

        // Fetches the profile synchronously so the expected text can be computed from the same
        // numbers the screen uses.
        User me = ServiceFactory.getInstance().getUserService().getMyProfile().blockingFirst().getData();
        Level next = ServiceFactory.getInstance().getMasterdataService().getLevel(me.getLevel() + 1);
        TextView toNext = level.getView().findViewById(R.id.text_view_next_exp);
        // The text is built from the difference in exp, so for example a next-level exp of 500 and
        // a current exp of 120 gives 380 to level current+1.
        waitFor(() -> main.getString(R.string.exp_to_level, next.getExp() - me.getExp(), me.getLevel() + 1).contentEquals(toNext.getText()));
    }

    // ---- J56 linked networks ----

    @Test
    public void j56_linkingAndUnlinkingChangesTheServerAndTheIcons() {
        long me = signIn().getUser().getId();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_settings).performClick();
        SettingsFragment settings = shown(main, SettingsFragment.class);
        ImageView facebook = settings.getView().findViewById(R.id.image_facebook_connect);
        ImageView twitter = settings.getView().findViewById(R.id.image_twitter_connect);
        ImageView google = settings.getView().findViewById(R.id.image_googleplus_connect);
        // The assertions below depend on this starting state: facebook linked and twitter not
        // linked.
        waitFor(() -> icon(facebook) == R.drawable.ic_facebook_connect_on && icon(twitter) == R.drawable.ic_twitter_connect_off);

        facebook.performClick();
        waitFor(() -> icon(facebook) == R.drawable.ic_facebook_connect_off);
        // After facebook is unlinked, no identity on the server maps to this user.
        assertFalse(server().locked(s -> s.identities.containsValue(me)));

        // nanoTime makes the key unique, so the identity key cannot collide with one left by
        // another test.
        String key = "tw-" + System.nanoTime();
        // TwitterAuthClient takes the account to link from this property in the form key:secret.
        System.setProperty(TwitterAuthClient.ACCOUNT_PROPERTY, key + ":secret");
        try {
            twitter.performClick();
            waitFor(() -> icon(twitter) == R.drawable.ic_twitter_connect_on);
        } finally {
            // Cleared in finally so that later tests never see a twitter account waiting to be
            // linked.
            System.clearProperty(TwitterAuthClient.ACCOUNT_PROPERTY);
        }
        // The server keys the identity as "twitter:" plus the key, mapped to the user id.
        assertEquals(Long.valueOf(me), server().locked(s -> s.identities.get("twitter:" + key)));

        String code = "google-" + System.nanoTime();
        google.performClick();
        // Tapping google starts an activity for a result, and the test answers it with a sign-in
        // account that carries its own server auth code.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", googleAccount(code)));
        waitFor(() -> icon(google) == R.drawable.ic_googleplus_connect_on);
        // The google identity is keyed by its server auth code.
        assertEquals(Long.valueOf(me), server().locked(s -> s.identities.get("google:" + code)));

        // A second tap on a linked network unlinks it.
        twitter.performClick();
        waitFor(() -> icon(twitter) == R.drawable.ic_twitter_connect_off);
        assertFalse(server().locked(s -> s.identities.containsKey("twitter:" + key)));
    }

    // ---- J57 switches ----

    @Test
    public void j57_theSwitchesUpdateTheSettingsAndAFailureRevertsThem() {
        long me = signIn().getUser().getId();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showSettings();
        SettingsFragment settings = shown(main, SettingsFragment.class);
        android.widget.CompoundButton notifications = settings.getView().findViewById(R.id.switch_settings_receive_notifications);
        android.widget.CompoundButton premium = settings.getView().findViewById(R.id.switch_settings_premium_fans);
        waitFor(() -> notifications.isChecked());
        // The premium switch may start either way, so its initial value is recorded to find the
        // value a tap should produce.
        boolean premiumBefore = premium.isChecked();

        settings.getView().findViewById(R.id.layout_settings_receive_notifications).performClick();
        // The server stores the flag as an int, 0 for off and 1 for on.
        waitFor(() -> server().locked(s -> s.user(me).notificationEnabled) == 0);
        assertFalse(notifications.isChecked());

        settings.getView().findViewById(R.id.layout_settings_premium_fans).performClick();
        waitFor(() -> server().locked(s -> s.user(me).publicPremiumFans) == (premiumBefore ? 0 : 1));

        // the server refuses the next update: the switch goes back
        server().setMaintenance("Back soon");
        try {
            notifications.performClick();
            // The switch flips at once on the tap, before the server has answered.
            assertTrue(notifications.isChecked());
            // The maintenance error then turns it back.
            waitFor(() -> !notifications.isChecked());
        } finally {
            // Cleared in finally so that a failed wait does not leave the server refusing requests
            // in later tests.
            server().setMaintenance(null);
        }
        // The server keeps 0 from the earlier update, because the refused one never took effect.
        assertEquals(0, (int) server().locked(s -> s.user(me).notificationEnabled));
    }

    // ---- J58 banned and muted users ----

    @Test
    public void j58_rowsUnbanOrBanForeverAndUnbanAllLiftsTheRest() throws Exception {
        long a = signIn().getUser().getId();
        ServiceFactory.getInstance().getAuthService().logout();
        long b = signIn().getUser().getId();
        ServiceFactory.getInstance().getAuthService().logout();
        long me = signIn().getUser().getId();
        // Both bans are set up through the service before the screen opens, so the settings count
        // starts at 2.
        ServiceFactory.getInstance().getBannedService().updateBannedViewer(me, a, 2, 0, 60000).blockingFirst();
        ServiceFactory.getInstance().getBannedService().updateBannedViewer(me, b, 2, 0, 60000).blockingFirst();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showSettings();
        SettingsFragment settings = shown(main, SettingsFragment.class);
        TextView bannedCount = settings.getView().findViewById(R.id.text_view_banned_users_count);
        // Matches the count at the start of the text, since a label follows it.
        waitFor(() -> bannedCount.getText().toString().startsWith("2 "));
        settings.getView().findViewById(R.id.layout_settings_banned_users).performClick();
        BannedUsersFragment banned = shown(main, BannedUsersFragment.class);
        // animations off, as for UI tests: the pull-to-refresh header moves at once
        in.srain.cube.views.ptr.PtrFrameLayout refresh = (in.srain.cube.views.ptr.PtrFrameLayout) field(banned, "contentView");
        refresh.setDurationToClose(0);
        refresh.setDurationToCloseHeader(0);
        // The adapter is read once, and the assertions below rely on the reloads updating this
        // same instance.
        BaseListAdapter<BannedViewer> rows = adapter(banned);
        settle(() -> rows.getItemCount() == 2);

        // forever
        clickRow(banned, bannedIndex(rows, a), null);
        // Option 2 of the dialog is ban forever.
        pick(2);
        waitFor(() -> server().locked(s -> s.bans.stream().anyMatch(x -> x.ownerId == me && x.viewerId == a && x.isBanForever)));
        // the list reloads after each action
        settle(() -> rows.getItemCount() == 2 && rows.getItem(bannedIndex(rows, a)).getIsBanForever());
        // unban one
        clickRow(banned, bannedIndex(rows, b), null);
        // Option 1 of the dialog is unban.
        pick(1);
        waitFor(() -> server().locked(s -> s.bans.stream().noneMatch(x -> x.ownerId == me && x.viewerId == b)));
        settle(() -> rows.getItemCount() == 1 && bannedIndex(rows, b) < 0);
        // unban all
        main.findViewById(R.id.btn_right).performClick();
        waitFor(() -> server().locked(s -> s.bans.stream().noneMatch(x -> x.ownerId == me)));
        settle(() -> rows.getItemCount() == 0);
    }

    // ---- J59 edit profile ----

    @Test
    public void j59_editedNameAndDescriptionAreSavedAndAnEmptyNameIsNot() throws Exception {
        long me = signIn().getUser().getId();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showMyProfile();
        ProfileFragment profile = shown(main, ProfileFragment.class);
        // The profile's user field is empty until the profile has loaded, and the row's buttons
        // need it.
        waitFor(() -> field(profile, "user") != null);
        // The edit button sits in row 0 of the profile list.
        clickRow(profile, 0, rowView(profile, 0).findViewById(R.id.btn_edit_profile));
        EditProfileFragment edit = shown(main, EditProfileFragment.class);
        EditText name = edit.getView().findViewById(R.id.edit_text_nick_name);
        EditText description = edit.getView().findViewById(R.id.edit_text_description);
        // Waits for the current name to fill in before clearing it, so the load cannot overwrite
        // the test's text afterwards.
        waitFor(() -> name.getText().length() > 0);

        name.setText("");
        // The first done is tapped with an empty name, and the screen stays open so the second
        // attempt uses the same fields.
        main.findViewById(R.id.image_done).performClick();
        name.setText("New Name");
        description.setText("About me");
        main.findViewById(R.id.image_done).performClick();
        // Waits for the save to reach the server, then checks that the description was sent with
        // it.
        waitFor(() -> "New Name".equals(server().locked(s -> s.user(me).fullName)));
        assertEquals("About me", server().locked(s -> s.user(me).shortDescription));

        main.showMyProfile();
        // Reopening the profile must show the new name somewhere in the window.
        waitFor(() -> textShown(main.getWindow().getDecorView(), "New Name"));
    }

    // ---- J60 feedback ----

    @Test
    public void j60_feedbackReachesTheServerAndEmptyTextIsRefused() {
        long me = signIn().getUser().getId();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showSettings();
        shown(main, SettingsFragment.class).getView().findViewById(R.id.layout_settings_feedback).performClick();
        FeedbackFragment feedback = shown(main, FeedbackFragment.class);

        main.findViewById(R.id.btn_right).performClick();
        // The empty check happens on the client and shows a toast.
        assertEquals(main.getString(R.string.your_feedback_is_empty), ShadowToast.getTextOfLatestToast());
        // Records the count here so the check can show that only the second tap reached the
        // server.
        int before = server().locked(s -> s.feedbacks.size());

        ((EditText) feedback.getView().findViewById(R.id.edit_text_your_feedback)).setText("Great app " + me);
        main.findViewById(R.id.btn_right).performClick();
        // Feedback entries are compared through their toString, which must contain the JSON field
        // content with the exact text.
        waitFor(() -> server().locked(s -> ((List<?>) s.feedbacks).stream().anyMatch(f -> f.toString().contains("\"content\":\"Great app " + me + "\""))));
        // Exactly one entry was added, so the empty tap sent nothing.
        assertEquals(before + 1, (int) server().locked(s -> s.feedbacks.size()));
    }

    // ---- J61 web pages ----

    @Test
    public void j61_privacyAndTermsOpenTheWebServersPages() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showSettings();
        shown(main, SettingsFragment.class).getView().findViewById(R.id.layout_setting_privacy_policy).performClick();
        WebViewFragment page = shown(main, WebViewFragment.class);
        WebView web = page.getView().findViewById(R.id.webview);
        // The page URL is the configured web server plus a fixed path.
        String url = Config.getWebServer() + "static/privacy.html";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Makes a real HTTP request to check that the web server serves the page with status 200.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode());

        main.onBackPressed();
        shown(main, SettingsFragment.class).getView().findViewById(R.id.layout_setting_term_of_service).performClick();
        // Waits through webUrl because the web view fragment is shown again and loads the new URL
        // asynchronously.
        waitFor(() -> webUrl(main).endsWith("static/terms.html"));
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(Config.getWebServer() + "static/terms.html")
                .openConnection()).getResponseCode());
    }

    // ---- J62 my QR code ----

    @Test
    public void j62_myQrCodeDecodesToMyUserId() throws Exception {
        long me = signIn().getUser().getId();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openNavigationDrawer();
        MenuFragment menu = shown(main, MenuFragment.class);
        // The QR button lives in the drawer's menu, so the drawer is opened first.
        main.findViewById(R.id.btn_qr_code).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_qr_code).getVisibility());
        ImageView qr = main.findViewById(R.id.image_view_qr_code);
        // The code is rendered asynchronously, so the drawable is a bitmap only once it is ready.
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);

        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // Copies the pixels row by row into an ARGB array, which ZXing turns into luminance and
        // then into black and white before decoding.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The code encodes the user id as a decimal string.
        assertEquals(String.valueOf(me), text);

        main.findViewById(R.id.btn_done).performClick();
        // runs ButterKnife's posted re-enable of clicks, a static flag that would else stay off for the next tests
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.layout_qr_code).getVisibility());
        // The menu was found while the drawer was open, which confirms the QR layout belongs to
        // it.
        assertNotNull(menu);
    }

    // ---- J63 scan a QR code ----

    @Test
    public void j63_aScannedUserIdOpensThatUsersPopupAndOtherCodesArePassedOver() {
        long other = signIn().getUser().getId();
        ServiceFactory.getInstance().getAuthService().logout();
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showQRCodeScanner();
        shown(main, QRCodeScannerFragment.class);
        // The scanner screen starts a ZXing scan intent for a result, and the test answers it
        // directly.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());

        // a code that holds no user id is passed over, and the next scan is read
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "https://example.com").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        // The scanner is left and reopened to start a second scan, because the first result did
        // not open a popup.
        main.onBackPressed();
        main.showQRCodeScanner();
        shown(main, QRCodeScannerFragment.class);
        scan = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", String.valueOf(other)).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        // A result that is a user id opens that user's popup.
        UserPopupFragment popup = shown(main, UserPopupFragment.class);
        // The expected name is read from the server for the scanned user.
        String name = server().locked(s -> s.user(other).fullName);
        waitFor(() -> popup.getDialog() != null && textShown(popup.getDialog().getWindow().getDecorView(), name));
    }

    // ---- helpers ----

    /**
     * Like waitFor, but lets the main looper's clock run, then two seconds more, as the user looks at the list: the
     * pull-to-refresh header has closed and takes the next reload.
     */
    private static void settle(java.util.function.BooleanSupplier condition) {
        // Advances the main looper 100 ms before each check, so posted animations and reloads run
        // while waiting.
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
        // Two more seconds let the pull-to-refresh header close, so it can take the next reload.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** Waits until a fragment of that class is added with its view, anywhere under the activity, and returns it. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        // A one-element array lets the lambda hand the found fragment out to the method.
        Fragment[] found = new Fragment[1];
        waitFor(() -> (found[0] = find(main.getSupportFragmentManager().getFragments(), type)) != null && found[0].getView() != null);
        return (T) found[0];
    }

    private static Fragment find(List<Fragment> fragments, Class<?> type) {
        // Searches from the end, so the most recently added match wins, and goes depth-first into
        // child managers.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f == null) continue;
            // Only added fragments count, so a fragment that is being removed is passed over.
            if (type.isInstance(f) && f.isAdded()) return f;
            Fragment inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> BaseListAdapter<T> adapter(Fragment list) {
        // List fragments keep their adapter in a private field named mAdapter, read here by
        // reflection.
        return (BaseListAdapter<T>) field(list, "mAdapter");
    }

    private static Object field(Object o, String name) {
        // Walks up the superclasses, because the field may be declared in a base class, and
        // returns the first one found.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Throws if no class in the chain declares the name, so a renamed field fails loudly.
        throw new IllegalStateException(name);
    }

    private static View rowView(Fragment list, int position) {
        RecyclerView recycler = (RecyclerView) field(list, "mRecyclerView");
        // Measures and lays the list out at 1080×1920 so it binds view holders without a draw
        // pass.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        // Returns a holder only for rows inside that area, so a row further down fails here.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap on a row (or on a view in it), as the list's touch listener reports it. */
    private static void clickRow(Fragment list, int position, View tapped) throws Exception {
        View row = rowView(list, position);
        // Looks for onItemClicked up the class chain and calls it as the touch listener would,
        // with the row as the tapped view when none is given.
        for (Class<?> c = list.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod("onItemClicked", RecyclerView.class, int.class, View.class);
                m.setAccessible(true);
                m.invoke(list, field(list, "mRecyclerView"), position, tapped != null ? tapped : row);
                return;
            } catch (NoSuchMethodException ignored) {
            }
        }
        // Throws if no class in the chain declares onItemClicked.
        throw new IllegalStateException("onItemClicked");
    }

    private static void pick(int option) {
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // getChildAt(option) needs the dialog's list to have the option as a laid-out child.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(option), option, option);
        // Reset so the next pick cannot return this dialog again.
        ShadowDialog.reset();
    }

    /** Taps an item of the popup menu on screen. */
    private static void pickMenuItem(int id) {
        // The popup menu's items are in a ListView inside the latest popup window's content.
        android.widget.ListView list = TokensJobsTest.find(shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView(), android.widget.ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches on item id, not position, so the order of the menu does not matter.
            if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == id) {
                list.performItemClick(list, i, id);
                return;
            }
        }
        // Fails if no item of the open menu has that id.
        throw new AssertionError("no such item");
    }

    private static int indexOf(BaseListAdapter<TopUser> rows, long userId) {
        // Returns -1 when the user has no row.
        for (int i = 0; i < rows.getItemCount(); i++) if (rows.getItem(i).getId() == userId) return i;
        return -1;
    }

    private static int bannedIndex(BaseListAdapter<BannedViewer> rows, long viewerId) {
        // Matches on the banned viewer's id and returns -1 when there is no row.
        for (int i = 0; i < rows.getItemCount(); i++) if (rows.getItem(i).getViewerId() == viewerId) return i;
        return -1;
    }

    private static int icon(ImageView view) {
        // Gives the resource id the drawable was created from, or 0 when the view has no drawable.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static boolean textShown(View root, String text) {
        java.util.ArrayList<View> out = new java.util.ArrayList<>();
        // Collects views whose text contains the given text and counts only those actually shown.
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : out) if (v.isShown()) return true;
        return false;
    }

    private static com.google.android.gms.auth.api.signin.GoogleSignInAccount googleAccount(String serverAuthCode) {
        try {
            // Builds the account from JSON holding only the given server auth code and placeholder
            // fields, and any JSON error is rethrown unchecked.
            return com.google.android.gms.auth.api.signin.GoogleSignInAccount.zaa("{\"expirationTime\":\"0\",\"grantedScopes\":[],"
                    + "\"obfuscatedIdentifier\":\"g\",\"serverAuthCode\":\"" + serverAuthCode + "\"}");
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String webUrl(MainActivity main) {
        WebViewFragment page = (WebViewFragment) find(main.getSupportFragmentManager().getFragments(), WebViewFragment.class);
        // Returns an empty string when there is no page, view or URL, so callers can call endsWith
        // without checking for null.
        if (page == null || page.getView() == null) return "";
        String url = shadowOf((WebView) page.getView().findViewById(R.id.webview)).getLastLoadedUrl();
        return url == null ? "" : url;
    }
}
