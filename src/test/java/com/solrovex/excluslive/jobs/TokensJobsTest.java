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
import com.solrovex.excluslive.model.Auth;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Section I of JOBS.md: tokens, the store, subscriptions. */
public class TokensJobsTest extends AppTestCase {

    /** A store that has been paid: it consumes what it is asked to and owns the given purchases. */
    static class PaidStore extends InAppBillingService.StoreBinder {
        final List<String> consumed = new ArrayList<>();
        final List<String> owned = new ArrayList<>();
        final String ownedType;

        PaidStore(String ownedType) {
            super(RuntimeEnvironment.getApplication());
            this.ownedType = ownedType;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            consumed.add(purchaseToken);
            return 0;
        }

        @Override
        public android.os.Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            android.os.Bundle b = super.getPurchases(apiVersion, packageName, type, continuationToken);
            if (type.equals(ownedType)) {
                for (String json : owned) {
                    b.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add(json);
                    b.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add("sig");
                }
            }
            return b;
        }

        PaidStore install() {
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(RuntimeEnvironment.getApplication(), InAppBillingService.class), this);
            return this;
        }
    }

    static String play(String sku, String token) throws Exception {
        return new JSONObject().put("productId", sku).put("purchaseToken", token)
                .put("purchaseTime", System.currentTimeMillis()).put("orderId", "GPA." + token)
                .put("packageName", "com.solrovex.excluslive").put("autoRenewing", true).toString();
    }

    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> true);
        return main;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        waitFor(() -> find(main, type) != null);
        return find(main, type);
    }

    static <T> T find(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** A finger tap on the middle of the view, through its window as Android delivers it. */
    static void tap(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> true);
    }

    static View row(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The store's buy screen started for a result; the unpaid stand-in runs and its answer goes back to the activity. */
    static void storeAnswers(Activity activity, Intent paid) {
        ShadowActivity.IntentForResult buy = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the store's buy screen", buy);
        int code = Activity.RESULT_OK;
        Intent data = paid;
        if (paid == null) {
            PurchaseActivity store = Robolectric.buildActivity(PurchaseActivity.class, buy.intent).setup().get();
            code = shadowOf(store).getResultCode();
            data = shadowOf(store).getResultIntent();
        }
        shadowOf(activity).receiveResult(buy.intent, code, data);
        waitFor(() -> true);
    }

    static Intent paid(String json) {
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json)
                .putExtra("INAPP_DATA_SIGNATURE", "sig");
    }

    /** J46 and the billing issue: unpaid, a tap buys nothing; paid, the pack is consumed, credited and shown. */
    @Test
    public void j46BuyATokenPack() throws Exception {
        Auth me = signIn();
        MainActivity main = main();
        main.findViewById(R.id.menu_tokens).performClick();
        TokensFragment tokens = shown(main, TokensFragment.class);
        RecyclerView list = tokens.getView().findViewById(R.id.recyclerView);
        TextView balance = tokens.getView().findViewById(R.id.text_current_balance);
        View first = row(list, 0);
        int start = server().balance(me.getId());
        waitFor(() -> String.valueOf(start).equals(balance.getText().toString()));
        waitFor(() -> ((TextView) first.findViewById(R.id.text_cost)).getText().toString().startsWith("$"));

        tap(first);
        storeAnswers(main, null);
        assertEquals(start, server().balance(me.getId()));
        assertTrue(server().locked(s -> s.tokenLines.stream().noneMatch(t -> t.userId == me.getId())));

        PaidStore store = new PaidStore("none").install();
        main.findViewById(R.id.menu_tokens).performClick();
        waitFor(() -> true);
        TokensFragment again = shown(main, TokensFragment.class);
        RecyclerView list2 = again.getView().findViewById(R.id.recyclerView);
        tap(row(list2, 0));
        storeAnswers(main, paid(play("pack_69", "tok-" + me.getId())));
        waitFor(() -> server().balance(me.getId()) > start);
        assertEquals(1, store.consumed.size());
        TextView balance2 = again.getView().findViewById(R.id.text_current_balance);
        waitFor(() -> String.valueOf(server().balance(me.getId())).equals(balance2.getText().toString()));
    }
}
