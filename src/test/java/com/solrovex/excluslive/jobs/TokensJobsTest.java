/*
 * Robolectric tests for tokens, the store and subscriptions, run against the test server.
 * PaidStore replaces the billing service's binder: it records the requested sku and consumed
 * tokens and can report owned purchases, and install() binds it before the app asks for the
 * service. play builds a store purchase's JSON, paid wraps it as a successful store result, and
 * storeAnswers returns the store's answer to the activity that asked. main() opens MainActivity
 * and remembers its controller so that leave() pauses it after each test. click, tap, pick, row,
 * dialog and withText drive the UI, and subscribed reads active subscriptions under
 * server().locked.
 */
package com.solrovex.excluslive.jobs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.android.vending.billing.PurchaseActivity;
import com.solrovex.excluslive.AppTestCase;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.main.MainActivity;
import com.solrovex.excluslive.fragment.tokens.TokensFragment;
import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.fragment.itemselector.ItemSelectorFragment;
import com.solrovex.excluslive.fragment.mediaviewer.photo.PhotoFragment;
import com.solrovex.excluslive.fragment.profile.ProfileFragment;
import com.solrovex.excluslive.fragment.subscription.SubscriptionFragment;
import com.solrovex.excluslive.fragment.tokenshistory.TokensHistoryFragment;
import com.solrovex.excluslive.fragment.userpopup.UserPopupFragment;
import com.solrovex.excluslive.model.Auth;
import com.solrovex.excluslive.model.IapItem;
import com.solrovex.excluslive.model.Purchase;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.respository.local.StorageFactory;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.util.FragmentNavigationManager;
import android.view.MenuItem;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import com.solrovex.excluslive.respository.RepositoryFactory;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Section I of JOBS.md: tokens, the store, subscriptions. */
public class TokensJobsTest extends AppTestCase {

    /** A store that has been paid: it consumes what it is asked to and owns the given purchases. */
    static class PaidStore extends InAppBillingService.StoreBinder {
        /**
         * Purchase tokens in the order the app consumed them.
         */
        final List<String> consumed = new ArrayList<>();
        /** Owned purchases by type ("inapp", "subs"): their originalJson. */
        final java.util.Map<String, List<String>> owned = new java.util.HashMap<>();

        /**
         * Set by the last getBuyIntent, so tests can check which product the app asked the store
         * for.
         */
        String sku;

        @Override
        public android.os.Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            this.sku = sku;
            // Only the sku is recorded; super still builds the buy intent.
            return super.getBuyIntent(apiVersion, packageName, sku, type, payload);
        }

        PaidStore() {
            // The base binder is built on the application context.
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            // Every consume is recorded and answered with response code 0, the billing API's
            // success code.
            consumed.add(purchaseToken);
            return 0;
        }

        @Override
        public android.os.Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // Each owned purchase is appended with a "sig" signature, so the data and signature
            // lists stay aligned by index.
            android.os.Bundle b = super.getPurchases(apiVersion, packageName, type, continuationToken);
            if (owned.containsKey(type)) {
                for (String json : owned.get(type)) {
                    b.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add(json);
                    b.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add("sig");
                }
            }
            return b;
        }

        PaidStore install() {
            // bindService for the InAppBillingService component now yields this binder; it must be
            // installed before the app binds, as each test here does before main() or the
            // purchase.
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(RuntimeEnvironment.getApplication(), InAppBillingService.class), this);
            return this;
        }
    }

    static String play(String sku, String token) throws Exception {
        // Uses the current time as the purchase time.
        return play(sku, token, System.currentTimeMillis());
    }

    static String play(String sku, String token, long time) throws Exception {
        // The order id is "GPA." plus the token and autoRenewing is always true; for example
        // play("pack_69", "tok-5") gives productId pack_69, purchaseToken tok-5 and orderId
        // GPA.tok-5.
        return new JSONObject().put("productId", sku).put("purchaseToken", token)
                .put("purchaseTime", time).put("orderId", "GPA." + token)
                .put("packageName", "com.solrovex.excluslive").put("autoRenewing", true).toString();
    }

    private static ActivityController<MainActivity> running;

    /** MainActivity as the launcher opens it; the "me" socket of an earlier test's user is closed first. */
    static MainActivity main() {
        // Disconnecting first means the socket connects for the user now signed in.
        RepositoryFactory.getInstance().getGlobalDataRepository().disconnect();
        running = Robolectric.buildActivity(MainActivity.class).setup();
        // As in click, a waitFor on a constant true lets posted main-looper work run.
        waitFor(() -> true);
        return running.get();
    }

    /** The user leaves the app: MainActivity pauses and drops the "me" socket. */
    @After
    public void leave() {
        // Tests that never called main() leave this null, so nothing is paused.
        if (running != null) running.pause();
        running = null;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        // Waits for the fragment to be added, then returns the first one of that type.
        waitFor(() -> find(main, type) != null);
        return find(main, type);
    }

    static <T> T find(MainActivity main, Class<T> type) {
        // Entries of other types are skipped, and isInstance is false for a null entry, so such
        // entries are passed over as well.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** A click, and the main looper run after it (ButterKnife re-enables clicks in a posted task). */
    static void click(View v) {
        // performClick returns true only when a click listener handled it, so a view without one
        // fails here.
        assertTrue(v.performClick());
        waitFor(() -> true);
    }

    /** A finger tap on the middle of the view, through its window as Android delivers it. */
    static void tap(View v) {
        // The centre comes from the screen location: at (0, 100) with width 200 and height 80 the
        // tap lands at (100, 140).
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        // Dispatched from the root, so the window's own hit testing picks the view under the
        // point, as with a real finger.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event is 50 ms after the down, at the same point, so it reads as a tap rather
        // than a drag.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> true);
    }

    static View row(RecyclerView list, int position) {
        // Waits until the adapter holds more than position items and that row is bound; a position
        // never reached fails inside waitFor.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The store's buy screen started for a result; the unpaid stand-in runs and its answer goes back to the activity. */
    static void storeAnswers(Activity activity, Intent paid) {
        // Takes the buy screen the activity started for a result; a missing one fails with the
        // given message.
        ShadowActivity.IntentForResult buy = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the store's buy screen", buy);
        int code = Activity.RESULT_OK;
        Intent data = paid;
        if (paid == null) {
            // Without a paid answer the store's own PurchaseActivity runs on the buy intent, and
            // its result code and intent are what go back.
            PurchaseActivity store = Robolectric.buildActivity(PurchaseActivity.class, buy.intent).setup().get();
            code = shadowOf(store).getResultCode();
            data = shadowOf(store).getResultIntent();
        }
        // The answer goes to the same intent, so the activity sees its own request code.
        shadowOf(activity).receiveResult(buy.intent, code, data);
        waitFor(() -> true);
    }

    static Intent paid(String json) {
        // Response code 0 with purchase data and signature is how a successful purchase is
        // answered.
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json)
                .putExtra("INAPP_DATA_SIGNATURE", "sig");
    }

    /** J46 and the billing issue: unpaid, a tap buys nothing; paid, the pack is consumed, credited and shown. */
    @Test
    public void j46BuyATokenPack() throws Exception {
        Auth me = signIn();
        MainActivity main = main();
        click(main.findViewById(R.id.menu_tokens));
        TokensFragment tokens = shown(main, TokensFragment.class);
        RecyclerView list = tokens.getView().findViewById(R.id.recyclerView);
        TextView balance = tokens.getView().findViewById(R.id.text_current_balance);
        View first = row(list, 0);
        // The server's balance before any purchase; the unpaid attempt must leave it unchanged.
        int start = server().balance(me.getId());
        waitFor(() -> String.valueOf(start).equals(balance.getText().toString()));
        // The first pack's price has to come from the store's details before the pack is tapped.
        waitFor(() -> ((TextView) first.findViewById(R.id.text_cost)).getText().toString().equals("$0.69"));

        // Tapped through the window, as a user would, so the row's touch handling is part of the
        // test.
        tap(first);
        storeAnswers(main, null);
        assertEquals(start, server().balance(me.getId()));
        // No token ledger line may exist for me after the unpaid attempt.
        assertTrue(server().locked(s -> s.tokenLines.stream().noneMatch(t -> t.userId == me.getId())));

        // Installed only after the unpaid attempt, so that attempt went through the store's own
        // buy screen.
        PaidStore store = new PaidStore().install();
        click(main.findViewById(R.id.menu_tokens));
        waitFor(() -> true);
        TokensFragment again = shown(main, TokensFragment.class);
        RecyclerView list2 = again.getView().findViewById(R.id.recyclerView);
        tap(row(list2, 0));
        // A paid pack_69 purchase whose token carries my id, so it is unique to me.
        storeAnswers(main, paid(play("pack_69", "tok-" + me.getId())));
        waitFor(() -> server().balance(me.getId()) > start);
        // The pack is consumed exactly once, so it cannot be bought again without payment.
        assertEquals(1, store.consumed.size());
        TextView balance2 = again.getView().findViewById(R.id.text_current_balance);
        // The shown balance must end up equal to the server's new balance.
        waitFor(() -> String.valueOf(server().balance(me.getId())).equals(balance2.getText().toString()));
    }

    static Fragment dialog(MainActivity main, String tag) {
        // The fragment must exist and have its view before the caller reads from it.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** Taps the item of the popup menu on screen (a window of its own) as the user picks it. */
    @SuppressWarnings("unchecked")
    static void pick(int itemId) throws Exception {
        // WindowManagerGlobal.getWindowViews is reached by reflection because it is not public; it
        // lists the root view of each window.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        List<View> windows = (List<View>) global.getClass().getMethod("getWindowViews").invoke(global);
        // Windows are searched from the last one back, so the most recently added popup is tried
        // first.
        for (int w = windows.size() - 1; w >= 0; w--) {
            ListView menu = find(windows.get(w), ListView.class);
            if (menu == null) continue;
            for (int i = 0; i < menu.getAdapter().getCount(); i++) {
                if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
                    // performItemClick with a null view reports the pick as the menu's list would.
                    menu.performItemClick(null, i, 0);
                    waitFor(() -> true);
                    return;
                }
            }
        }
        // Reached when no window has a list holding the item, whether or not a menu is open.
        throw new AssertionError("no menu on screen");
    }

    static View withText(View v, String text) {
        // isShown requires the view and all its ancestors to be visible, so hidden copies of the
        // same text are skipped.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View t = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    static <T> T find(View v, Class<T> type) {
        // Depth first, starting with the given view itself; the first match wins.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static boolean subscribed(long fan, long idol) {
        // A subscription counts only when it has not been cancelled (cancelAt is 0) and its expiry
        // is still ahead.
        return server().locked(s -> s.subs.stream().anyMatch(x -> x.fanId == fan && x.idolId == idol
                && x.cancelAt == 0 && x.expiredAt > now()));
    }

    /** A subscription made through the app's service, as a finished store purchase would make it. */
    static Purchase subscribe(long idol, String sku, String token) throws Exception {
        // A "subs" purchase for the idol goes straight to the subscribe service; blockingFirst
        // waits for the first reply, and the purchase is returned so callers can change its flags.
        Purchase p = new Purchase("subs", null, play(sku, token), "sig");
        p.setLinkedUserId(idol);
        ServiceFactory.getInstance().getSingleSubscribeService().subscribe(p).blockingFirst();
        return p;
    }

    /** J47: a gift above my balance opens the top-up popup with the missing tokens; pay buys through the store. */
    @Test
    public void j47TopUpPopup() throws Exception {
        Auth me = signIn();
        server().locked(s -> s.user(me.getId()).balance = 0);
        MainActivity main = main();
        ItemSelectorFragment selector = new ItemSelectorFragment();
        // commitNow adds the selector at once, so its view exists for the wait below.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, selector).commitNow();
        waitFor(() -> "0".equals(text(selector, R.id.text_user_balance)));
        PaidStore store = new PaidStore().install();
        // Sending with a zero balance opens the top-up popup instead of sending.
        click(selector.getView().findViewById(R.id.btn_send));

        Fragment popup = dialog(main, "tokensDialog");
        // The popup names 1 missing token.
        assertEquals(main.getString(R.string.token_need, "1"), text(popup, R.id.text_token_need));
        RecyclerView packs = popup.getView().findViewById(R.id.recyclerView);
        // Six packs must be listed, with pack_69's price first.
        waitFor(() -> packs.getAdapter().getItemCount() == 6
                && "$0.69".equals(((IapItem) ((BaseListAdapter) packs.getAdapter()).getItem(0)).getPrice()));
        click(popup.getView().findViewById(R.id.btn_pay));
        // The store was asked for pack_69, the pack the pay button chose.
        assertEquals("pack_69", store.sku);
        storeAnswers(main, paid(play("pack_69", "popup-" + me.getId())));
        // From a zero balance, the pack_69 purchase brings the balance to exactly 69.
        waitFor(() -> server().balance(me.getId()) == 69);
        assertEquals(1, store.consumed.size());
    }

    /** J48: the token history from the header button, paged; a row's avatar opens that user's popup. */
    @Test
    public void j48TokenHistory() {
        Auth me = signIn();
        // Twenty-one gift lines, one more than the twenty the list shows before scrolling, so the
        // last one needs a second page.
        for (int i = 0; i < 21; i++) {
            ServiceFactory.getInstance().getMediaService().sendGift(1, 1, 101).blockingFirst();
        }
        MainActivity main = main();
        click(main.findViewById(R.id.menu_tokens));
        TokensFragment tokens = shown(main, TokensFragment.class);
        click(withText(main.getWindow().getDecorView(), main.getString(R.string.fragment_token_history)));
        TokensHistoryFragment history = shown(main, TokensHistoryFragment.class);
        RecyclerView list = history.getView().findViewById(R.id.recyclerView);
        View first = row(list, 0);
        waitFor(() -> list.getAdapter().getItemCount() >= 20);
        // Scrolling to the last loaded row makes the list load the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The 21st row must be loaded, not just counted.
        waitFor(() -> list.getAdapter().getItemCount() == 21 && ((BaseListAdapter) list.getAdapter()).getItem(20) != null);

        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_avatar));
        UserPopupFragment popup = (UserPopupFragment) dialog(main, "userDialog");
        // The popup's "user" argument carries the avatar's user, which must be id 3.
        assertEquals(3L, ((User) popup.getArguments().getSerializable("user")).getId());
    }

    /** J49: the drawer's rubies open the web server's cash-out page for my token in the browser. */
    @Test
    public void j49CashOut() throws Exception {
        Auth me = signIn();
        MainActivity main = main();
        click(main.findViewById(R.id.menu_rubies));
        Intent web = shadowOf(main).getNextStartedActivity();
        while (web != null && !Intent.ACTION_VIEW.equals(web.getAction())) web = shadowOf(main).getNextStartedActivity();
        assertNotNull(web);
        assertEquals(Config.getWebServer() + "cashout?auth_token=" + me.getToken(), web.getDataString());
        // Fetches the page itself to check that the server shows my zero rubies; the "\\A"
        // delimiter reads the whole reply as one token.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(web.getDataString()).openConnection();
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("you have 0 rubies"));
        }
    }

    /** J50: subscribe from the user popup: unpaid, nothing changes; paid, the server records it and the popup shows it. */
    @Test
    public void j50Subscribe() throws Exception {
        Auth me = signIn();
        MainActivity main = main();
        User idol = ServiceFactory.getInstance().getUserService().get(3).blockingFirst().getData();
        FragmentNavigationManager.showUserPopup(main.getSupportFragmentManager(), idol);
        Fragment popup = dialog(main, "userDialog");
        click(popup.getView().findViewById(R.id.btn_subscribe));
        // peek leaves the buy request in place, so storeAnswers can still take it.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        storeAnswers(main, null);
        // The unpaid store answer must leave the server and the button unchanged.
        assertFalse(subscribed(me.getId(), 3));
        assertEquals(main.getString(R.string.subscribe), text(popup, R.id.btn_subscribe));
        ((UserPopupFragment) popup).dismiss();
        waitFor(() -> true);

        PaidStore store = new PaidStore().install();
        FragmentNavigationManager.showUserPopup(main.getSupportFragmentManager(), idol);
        Fragment paid = dialog(main, "userDialog");
        click(paid.getView().findViewById(R.id.btn_subscribe));
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        // The store was asked for "birman" when subscribing to user 3.
        assertEquals("birman", store.sku);
        storeAnswers(main, paid(play("birman", "sub-" + me.getId())));
        waitFor(() -> subscribed(me.getId(), 3));
        // After a paid subscription the popup's button offers to unsubscribe.
        waitFor(() -> text(paid, R.id.btn_subscribe).equals(main.getString(R.string.unsubscribe_title)));
    }

    /** J50 from the premium mask: a creator's premium photo is masked; subscribing from its popup unmasks it. */
    @Test
    public void j50SubscribeFromAPremiumPhotoUnmasksIt() throws Exception {
        Auth idol = signIn();
        MediaViewerJobsTest.postPhotos(1, 0);
        // Signing in again makes me the current user; the creator who posted is a different user.
        Auth me = signIn();
        // Installed before MainActivity starts, so the subscribe below goes to this binder.
        PaidStore store = new PaidStore().install();
        MainActivity main = main();
        main.showProfile(idol.getId());
        RecyclerView grid = shown(main, ProfileFragment.class).getView().findViewById(R.id.recyclerView);
        // the newest first: the premium photo is the second; the viewer moves to it once the list is in
        MessagingJobsTest.tap(grid, row(grid, 2));
        View blur = shown(main, PhotoFragment.class).getView().findViewById(R.id.view_blur);
        waitFor(() -> blur.getVisibility() == View.VISIBLE);
        click(dialog(main, "userSubscribeDialog").getView().findViewById(R.id.btn_subscribe));
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        // The product id is whatever the app asked the store for, read from store.sku.
        storeAnswers(main, paid(play(store.sku, "premium-" + me.getId())));
        waitFor(() -> subscribed(me.getId(), idol.getId()));
        // The mask must be hidden once the server records the subscription.
        waitFor(() -> blur.getVisibility() == View.INVISIBLE);
    }

    /** J51: unsubscribe from the popup of a creator I subscribe to, after the confirmation. */
    @Test
    public void j51Unsubscribe() throws Exception {
        Auth me = signIn();
        // Made before MainActivity starts, so the app loads me as already subscribed.
        subscribe(3, "burmese", "j51-" + me.getId());
        MainActivity main = main();
        // the creator's profile under the popup hides its subscribe button while I subscribe
        main.showProfile(3);
        View profileSubscribe = shown(main, ProfileFragment.class).getView().findViewById(R.id.view_subscriber_container);
        waitFor(() -> profileSubscribe.getVisibility() == View.GONE);
        User idol = ServiceFactory.getInstance().getUserService().get(3).blockingFirst().getData();
        FragmentNavigationManager.showUserPopup(main.getSupportFragmentManager(), idol);
        Fragment popup = dialog(main, "userDialog");
        waitFor(() -> text(popup, R.id.btn_subscribe).equals(main.getString(R.string.unsubscribe_title)));
        click(popup.getView().findViewById(R.id.btn_subscribe));
        // The popup's button asks for confirmation before unsubscribing.
        Fragment confirm = dialog(main, "confirmDialog");
        click(confirm.getView().findViewById(R.id.btn_positive));
        waitFor(() -> !subscribed(me.getId(), 3));
        waitFor(() -> text(popup, R.id.btn_subscribe).equals(main.getString(R.string.subscribe)));
        waitFor(() -> profileSubscribe.getVisibility() == View.VISIBLE);
    }

    /** J52: my subscriptions from the drawer, paged; a row's menu opens the profile or unsubscribes. */
    @Test
    public void j52MySubscriptions() throws Exception {
        List<Long> idols = new ArrayList<>();
        // Each signIn makes a new user, so these are 21 distinct creators.
        for (int i = 0; i < 21; i++) idols.add(signIn().getId());
        Auth me = signIn();
        // The last subscription uses "ragdoll" and the others "birman"; every purchase token is
        // unique through my id and the index.
        for (int i = 0; i < 21; i++) subscribe(idols.get(i), i == 20 ? "ragdoll" : "birman", "j52-" + me.getId() + "-" + i);
        MainActivity main = main();
        click(main.findViewById(R.id.menu_supscriptions));
        SubscriptionFragment subscriptions = shown(main, SubscriptionFragment.class);
        RecyclerView list = subscriptions.getView().findViewById(R.id.recyclerView);
        row(list, 0);
        waitFor(() -> list.getAdapter().getItemCount() >= 20);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> list.getAdapter().getItemCount() == 21 && ((BaseListAdapter) list.getAdapter()).getItem(20) != null);

        list.scrollToPosition(0);
        // The first row is the creator at index 20, as the wait after unsubscribing checks.
        tap(row(list, 0));
        pick(R.id.menu_unsubscribe);
        click(dialog(main, "confirmDialog").getView().findViewById(R.id.btn_positive));
        waitFor(() -> !subscribed(me.getId(), idols.get(20)));
        // Unsubscribing takes the row out of the list, leaving 20.
        waitFor(() -> list.getAdapter().getItemCount() == 20);

        // After the removal the first row is the creator at index 19.
        tap(row(list, 0));
        pick(R.id.menu_show_profile);
        ProfileFragment profile = shown(main, ProfileFragment.class);
        assertEquals(idols.get(19).longValue(), profile.getArguments().getLong("user_id"));
    }

    /**
     * J53: at MainActivity's start, a leftover token purchase is consumed and credited, and an expired subscription
     * renewed after the server's supplement; a stored one that no longer renews is ended for its creator.
     */
    @Test
    public void j53BillingUpkeep() throws Exception {
        Auth me = signIn();
        // The purchase time is 40 days back, 40 × 24 × 60 × 60 × 1000 = 3,456,000,000 ms; the 40L
        // keeps this in long arithmetic, since it is above the int maximum of about 2.1 billion.
        String sub = play("siamese", "j53s-" + me.getId(), now() - 40L * 24 * 60 * 60 * 1000);
        Purchase bought = new Purchase("subs", null, sub, "sig");
        bought.setLinkedUserId(3);
        ServiceFactory.getInstance().getSingleSubscribeService().subscribe(bought).blockingFirst();
        // Bought 40 days ago, the subscription is not active on the server.
        assertFalse(subscribed(me.getId(), 3));
        // The balance before start-up; the leftover pack must add to it.
        int start = server().balance(me.getId());
        PaidStore store = new PaidStore();
        // An owned, unconsumed pack_129 is the leftover token purchase start-up must find.
        store.owned.put("inapp", new ArrayList<>(java.util.Arrays.asList(play("pack_129", "j53-" + me.getId()))));
        // a subscription the server does not know (its supplement answers 404) holds up nothing
        store.owned.put("subs", new ArrayList<>(java.util.Arrays.asList(sub, play("ocicat", "unknown-" + me.getId()))));
        // Installed before MainActivity starts, so its start-up checks query this store.
        store.install();
        Purchase ended = subscribe(4, "sphynx", "j53e-" + me.getId());
        // Stored locally as still subscribed but no longer renewing; this is the one start-up must
        // end.
        ended.setIsAutoRenewing(false);
        ended.setIsSubscribed(true);
        StorageFactory.getInstance().getPurchaseStorage().add(ended);

        // Opening MainActivity is what runs the billing checks.
        main();
        // The leftover pack must raise the balance by exactly 139.
        waitFor(() -> server().balance(me.getId()) == start + 139);
        // Only the token pack is consumed; the subscriptions are not.
        assertEquals(java.util.Arrays.asList("j53-" + me.getId()), store.consumed);
        // The expired subscription to user 3 must be active again after start-up.
        waitFor(() -> subscribed(me.getId(), 3));
        // The one that no longer renews must be ended for user 4.
        waitFor(() -> !subscribed(me.getId(), 4));
    }
}
