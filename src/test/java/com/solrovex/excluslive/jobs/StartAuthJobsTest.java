/*
 * Robolectric tests that drive the app's start-up flows end to end against the test server:
 * provider sign-in, logout, the update prompt, the maintenance screen, push-token registration and
 * the "me" socket with masterdata. Each test builds activities, clicks views or answers activities
 * started for a result, then waits with waitFor until started activities, view state or server
 * state read through server().locked match. The helpers at the end return Facebook and Google
 * results to the login activity, drain started intents looking for a given activity, read
 * SocketRepository's private socket field, and POST as another user. Tokens get a System.nanoTime
 * suffix so that each test's server identities are new users.
 */
package com.solrovex.excluslive.jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonParser;
import com.solrovex.excluslive.AppTestCase;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.ExclusivFirebaseInstanceIDService;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.auth.AuthActivity;
import com.solrovex.excluslive.activity.main.MainActivity;
import com.solrovex.excluslive.activity.maintenance.MaintenanceActivity;
import com.solrovex.excluslive.model.Auth;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.respository.MasterdataRepository;
import com.solrovex.excluslive.respository.RepositoryFactory;
import com.solrovex.excluslive.respository.SocketRepository;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.util.AppPreferences;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Section A of JOBS.md: sign-in (J02), logout (J03), update and maintenance (J04), push token (J05), the "me" socket (J06). J01: StartTest. */
public class StartAuthJobsTest extends AppTestCase {

    // ---- J02 sign in ----

    @Test
    public void j02_facebookSignInOpensTheNewsFeed() throws Exception {
        // setup() runs the activity through create, start and resume, so its login buttons exist
        // before they are clicked.
        AuthActivity login = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // The server keys identities as "facebook:" plus the token, so a fresh token makes a fresh
        // user for this test.
        String fbToken = "fb-" + System.nanoTime();
        facebookAnswers(login, Activity.RESULT_OK, fbToken);

        // Passing means the Facebook result made the app start MainActivity.
        waitForStarted(MainActivity.class);
        // The id the auth service reports must be the one the server stored for this identity;
        // boxing with Long.valueOf lets assertEquals compare it with the map's value.
        long me = ServiceFactory.getInstance().getAuthService().getCurrentUserId();
        assertEquals(Long.valueOf(me), server().locked(s -> s.identities.get("facebook:" + fbToken)));
        // J05: gotoMainActivity registers the push token
        String push = FirebaseInstanceId.getInstance().getToken();
        // The push token is registered in the background, so the server's deviceToken is waited
        // for rather than read once.
        waitFor(() -> push.equals(server().locked(s -> s.user(me).deviceToken)));
    }

    @Test
    public void j02_googleAndTwitterSignIn() {
        // A new login screen is built for this test, so the Google button is clicked on an
        // activity that has had no earlier result.
        AuthActivity login = Robolectric.buildActivity(AuthActivity.class).setup().get();
        String code = "google-" + System.nanoTime();
        // googleAnswers always answers RESULT_OK; the account extra inside the Intent is what
        // makes this a success.
        googleAnswers(login, new Intent().putExtra("googleSignInAccount", googleAccount(code)));
        waitForStarted(MainActivity.class);
        assertEquals(Long.valueOf(ServiceFactory.getInstance().getAuthService().getCurrentUserId()),
                server().locked(s -> s.identities.get("google:" + code)));

        // Logging out first puts the second login screen in the signed-out state, so the Twitter
        // sign-in below makes a new current user.
        ServiceFactory.getInstance().getAuthService().logout();
        AuthActivity again = Robolectric.buildActivity(AuthActivity.class).setup().get();
        String key = "tw-" + System.nanoTime();
        // The Twitter account comes from this system property as key and secret joined by a colon;
        // the finally block clears it so later tests do not inherit it.
        System.setProperty(TwitterAuthClient.ACCOUNT_PROPERTY, key + ":secret");
        try {
            again.findViewById(R.id.loginButton_twitter_show).performClick();
            waitForStarted(MainActivity.class);
        } finally {
            System.clearProperty(TwitterAuthClient.ACCOUNT_PROPERTY);
        }
        assertEquals(Long.valueOf(ServiceFactory.getInstance().getAuthService().getCurrentUserId()),
                server().locked(s -> s.identities.get("twitter:" + key)));
    }

    @Test
    public void j02_aFailedSignInShowsThatProvidersErrorAndStays() throws Exception {
        AuthActivity login = Robolectric.buildActivity(AuthActivity.class).setup().get();

        // RESULT_CANCELED with null data builds no token, so the app must show its Facebook error
        // toast.
        facebookAnswers(login, Activity.RESULT_CANCELED, null);
        waitFor(() -> login.getString(R.string.error_login_facebook).equals(ShadowToast.getTextOfLatestToast()));

        // A Status carrying SIGN_IN_FAILED is the Google failure case, delivered under the
        // "googleSignInStatus" extra.
        googleAnswers(login, new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_FAILED)));
        waitFor(() -> login.getString(R.string.error_login_google).equals(ShadowToast.getTextOfLatestToast()));

        // the stand-in signs in, the server refuses the empty secret
        System.setProperty(TwitterAuthClient.ACCOUNT_PROPERTY, "tw-" + System.nanoTime() + ":");
        // Nothing follows the colon, so the account's secret is empty.
        try {
            login.findViewById(R.id.loginButton_twitter_show).performClick();
            waitFor(() -> login.getString(R.string.error_login_twitter).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty(TwitterAuthClient.ACCOUNT_PROPERTY);
        }

        // After three failures no user may be signed in and the login screen must still be open.
        assertFalse(ServiceFactory.getInstance().getAuthService().isUserLoggedIn());
        assertFalse(login.isFinishing());
        Intent started;
        // Drains every activity the login screen started; any one of them being MainActivity fails
        // the test.
        while ((started = shadowOf(login).getNextStartedActivity()) != null) {
            assertFalse(MainActivity.class.getName().equals(started.getComponent().getClassName()));
        }
        // The loading overlay must not be left visible after a failure.
        assertTrue(login.findViewById(R.id.view_loading).getVisibility() != View.VISIBLE);
    }

    // ---- J03 log out ----

    @Test
    public void j03_logOutFromSettingsReturnsToTheLoginScreen() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This is the repository that holds the "me" socket; it is kept to check that logout
        // closed it.
        SocketRepository me = RepositoryFactory.getInstance().getGlobalDataRepository();
        // socketOf reads the private field, so non-null here means the socket is open.
        assertNotNull(socketOf(me));

        main.showSettings();
        // The settings view may be attached later, so the test waits for the logout row before
        // clicking it.
        waitFor(() -> main.findViewById(R.id.layout_log_out) != null);
        main.findViewById(R.id.layout_log_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Logout runs after the confirm button, so the logged-out state is waited for.
        waitFor(() -> !ServiceFactory.getInstance().getAuthService().isUserLoggedIn());
        // A null socket field shows that logout also closed the "me" socket.
        assertNull(socketOf(me));
        assertTrue(main.isFinishing());
        waitForStarted(AuthActivity.class);
    }

    @Test
    public void j03_a401ReplyLogsOut() {
        Auth auth = signIn();
        // Removing the signed-in token from the server's table means the server no longer accepts
        // it for requests MainActivity makes.
        server().locked(s -> s.tokens.remove(auth.getToken()));

        Robolectric.buildActivity(MainActivity.class).setup();

        // The app must respond to the refused token by opening the login screen and dropping the
        // session.
        waitForStarted(AuthActivity.class);
        assertFalse(ServiceFactory.getInstance().getAuthService().isUserLoggedIn());
    }

    // ---- J04 update prompt and maintenance ----

    @Test
    public void j04_aNewerVersionIsOfferedOncePerVersion() throws Exception {
        signIn();
        // The server advertises version 13; the finally block puts 12 back so other tests see no
        // update.
        server().setLatestVersion(13);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // The prompt appears after the version reply, so the test waits for any AlertDialog to
            // be the latest dialog.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.update),
                    prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            // The advertised version is stored in AppPreferences, which is what keeps a second
            // activity from prompting again for version 13.
            assertEquals(13, AppPreferences.getInstance().getLatestVersion());

            // Clearing the latest dialog means the assertNull below can only see a dialog from the
            // second activity.
            ShadowDialog.reset();
            MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Reflection on the presenter's private clientInfo field: once it is non-null the
            // version reply has been handled, so the absent dialog is checked after the point
            // where a prompt would appear.
            Field clientInfo = second.getPresenter().getClass().getDeclaredField("clientInfo");
            clientInfo.setAccessible(true);
            waitFor(() -> {
                try {
                    return clientInfo.get(second.getPresenter()) != null;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            server().setLatestVersion(12);
        }
    }

    @Test
    public void j04_maintenanceShowsTheStatusPageUntilTheServerIsBack() {
        signIn();
        // From now on the server answers in maintenance mode with this message.
        server().setMaintenance("Back soon");
        Robolectric.buildActivity(MainActivity.class).setup();
        // waitForStarted returns the intent, so its extras can be checked and the same intent can
        // start MaintenanceActivity below.
        Intent intent = waitForStarted(MaintenanceActivity.class);
        // The start's other requests get 503 too; they open no second maintenance screen.
        for (long until = System.currentTimeMillis() + 2000; System.currentTimeMillis() < until; ) {
            // Each pass runs the main looper and drains the application's started activities, so
            // any second MaintenanceActivity within the two seconds fails the assert.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertFalse(next != null && next.getComponent().getClassName().equals(MaintenanceActivity.class.getName()));
        }

        // The activity is built from the intent the app sent, so it sees the same extras.
        ActivityController<MaintenanceActivity> maintenance = Robolectric.buildActivity(MaintenanceActivity.class, intent).setup();
        waitFor(() -> maintenance.get().findViewById(R.id.webview) != null);
        WebView page = maintenance.get().findViewById(R.id.webview);
        // The status page is the web server's static/503.html.
        assertEquals(Config.getWebServer() + "static/503.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("Back soon", intent.getStringExtra("message"));

        server().setMaintenance(null);
        // Once the server is out of maintenance, pausing and resuming is what has the screen move
        // on to AuthActivity and finish itself.
        maintenance.pause().resume();
        waitForStarted(AuthActivity.class);
        assertTrue(maintenance.get().isFinishing());
    }

    // ---- J05 push registration ----

    @Test
    public void j05_aTokenRefreshRegistersTheDevice() {
        long me = signIn().getUser().getId();
        // setupService creates the service; onTokenRefresh is then called directly, as the
        // platform would on a new token.
        Robolectric.setupService(ExclusivFirebaseInstanceIDService.class).onTokenRefresh();

        String push = FirebaseInstanceId.getInstance().getToken();
        waitFor(() -> push.equals(server().locked(s -> s.user(me).deviceToken)));
    }

    // ---- J06 the "me" socket and masterdata ----

    @Test
    public void j06_aPushedGlobalUpdatesTheBadgesAndTheCachedBalance() throws Exception {
        Auth other = signIn();
        // signed out first, as the login screen is only shown then (else the "me" socket would keep the first user)
        ServiceFactory.getInstance().getAuthService().logout();
        // Only the second user's id is kept as "me"; the first user is the one being followed.
        long me = signIn().getUser().getId();
        long otherId = other.getUser().getId();
        ServiceFactory.getInstance().getSubscriptionService().follow(otherId);
        // The follow is sent asynchronously, so the test waits for the server's follow record.
        waitFor(() -> server().locked(s -> s.follows.stream().anyMatch(f -> f.fanId == me && f.idolId == otherId)));
        // lastFeedAt before MainActivity opens; a change to it marks that the news feed's first
        // page has been served.
        long joined = server().locked(s -> s.user(me).lastFeedAt);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Taken before pausing, so the socket field can be checked after pause.
        SocketRepository socket = RepositoryFactory.getInstance().getGlobalDataRepository();
        // the news feed's first page has been served and the user is cached
        waitFor(() -> server().locked(s -> s.user(me).lastFeedAt) != joined
                && RepositoryFactory.getInstance().getSingleUserRepository().getFromLocal(me) != null);
        Thread.sleep(5); // the post below is newer than that first page

        // the other user posts and shares it with me: one new post, one unread conversation
        String media = post("v1/medias", other.getToken(), "multipart/form-data; boundary=part",
                "--part\r\nContent-Disposition: form-data; name=\"type\"\r\n\r\n1\r\n--part\r\nContent-Disposition: form-data;"
                        + " name=\"file\"; filename=\"a.jpg\"\r\nContent-Type: image/jpeg\r\n\r\njpeg\r\n--part--\r\n");
        // The upload reply carries the new media's id under "data", and the invite and gift below
        // refer to it.
        long mediaId = new JsonParser().parse(media).getAsJsonObject().getAsJsonObject("data").get("id").getAsLong();
        // Shares the media with me by id, which is what makes an unread conversation for my
        // message badge.
        post("v1/medias/" + mediaId + "/invites", other.getToken(), "application/x-www-form-urlencoded", "targetIds=" + me + "&content=look");
        // my gift takes tokens from my balance
        ServiceFactory.getInstance().getMediaService().sendGift(2, 1, mediaId).blockingFirst();
        // The server's balance after the gift is the figure the cached user must reach through the
        // socket.
        int balance = server().balance(me);

        TextView home = main.get().findViewById(R.id.text_home_notification);
        TextView messages = main.get().findViewById(R.id.text_message_notification);
        // Both badges must become visible and read "1"; contentEquals compares the CharSequence
        // that getText returns.
        waitFor(() -> home.getVisibility() == View.VISIBLE && "1".contentEquals(home.getText())
                && messages.getVisibility() == View.VISIBLE && "1".contentEquals(messages.getText()));
        // The locally cached user's balance has to catch up with the server's, which only a pushed
        // update can cause while the activity is open.
        waitFor(() -> {
            User cached = RepositoryFactory.getInstance().getSingleUserRepository().getFromLocal(me);
            return cached.getBalance() == balance;
        });
        // The gift must have brought the balance below 100.
        assertTrue(balance < 100);

        main.pause();
        // Pausing MainActivity closes the "me" socket.
        assertNull(socketOf(socket));
    }

    @Test
    public void j06_aNewerMasterdataVersionIsPulledIntoGreenDao() {
        MasterdataRepository masterdata = RepositoryFactory.getInstance().getMasterdataRepository();
        // Before any sign-in the local masterdata is at version 0 with no levels.
        assertEquals(0, masterdata.getMasterDataVersion());
        assertTrue(masterdata.getLevels().isEmpty());

        signIn();

        // Signing in pulled the server's version 3 and filled levels, items and configs.
        assertEquals(3, masterdata.getMasterDataVersion());
        assertFalse(masterdata.getLevels().isEmpty());
        assertFalse(masterdata.getItems().isEmpty());
        assertNotNull(masterdata.getConfigs());
    }

    // ---- helpers ----

    /** Clicks the Facebook button and answers the FacebookActivity it starts as the SDK's login screen would. */
    private static void facebookAnswers(Activity login, int resultCode, String token) throws Exception {
        // The click makes the SDK start FacebookActivity for a result, which is read back from the
        // shadow.
        login.findViewById(R.id.loginButton_facebook_show).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", started.intent.getComponent().getClassName());
        // Data stays null when no token is given, which is how a cancelled login is answered.
        Intent data = null;
        if (token != null) {
            // The login request the SDK put in its start intent is needed to build a matching
            // result.
            Bundle extras = started.intent.getBundleExtra("com.facebook.LoginFragment:Request");
            Object request = extras.getParcelable("request");
            // an already expired token, so that the SDK does not fetch the profile from Facebook
            AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), "fb-user",
                    Collections.singleton("public_profile"), null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                    new Date(1000), new Date(1000), new Date(1000));
            // LoginClient$Result.createTokenResult is not public, so it is reached by reflection;
            // its parameter type is taken from the request's runtime class.
            Class<?> result = Class.forName("com.facebook.login.LoginClient$Result");
            Method create = result.getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
            create.setAccessible(true);
            // The result goes under the extra the SDK's login fragment reads back.
            data = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) create.invoke(null, request, accessToken));
        }
        // receiveResult answers the exact started intent, so the activity sees the request code it
        // used.
        shadowOf(login).receiveResult(started.intent, resultCode, data);
    }

    /** Clicks the Google button and answers the sign-in activity it starts with the given result. */
    private static void googleAnswers(Activity login, Intent data) {
        login.findViewById(R.id.loginButton_google_show).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // The result code is always RESULT_OK; success or failure is carried only in data.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    private static GoogleSignInAccount googleAccount(String serverAuthCode) {
        try {
            // Builds an account from JSON through zaa; only serverAuthCode changes between
            // callers, and a JSONException is rethrown unchecked.
            return GoogleSignInAccount.zaa("{\"expirationTime\":\"0\",\"grantedScopes\":[],\"obfuscatedIdentifier\":\"g\","
                    + "\"serverAuthCode\":\"" + serverAuthCode + "\"}");
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until an activity of that class has been started (by an activity or the application). */
    private static Intent waitForStarted(Class<? extends Activity> type) {
        // A one-element array lets the lambda store the matching intent for the return.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            // Started intents are consumed as they are checked, so intents before the match are
            // lost to later calls; intents without a component are skipped.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static Object socketOf(SocketRepository repository) throws ReflectiveOperationException {
        // The field is looked up on SocketRepository itself, so this also works when the
        // repository is a subclass.
        Field socket = SocketRepository.class.getDeclaredField("socket");
        socket.setAccessible(true);
        return socket.get(repository);
    }

    /** Another user's client: a POST with its token. */
    private static String post(String path, String token, String type, String form) throws IOException {
        // The token travels as the auth_token query parameter, as another signed-in client would
        // send it.
        HttpURLConnection c = (HttpURLConnection) new URL(Config.getApiServer() + path + "?auth_token=" + token).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Any reply other than 200 fails the test before the body is read.
        assertEquals(200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
