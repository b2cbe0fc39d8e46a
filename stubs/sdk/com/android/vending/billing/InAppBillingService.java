// Stand-in for the Play Store's billing service, bound with the action com.android.vending.billing.InAppBillingService.BIND.
// It is an unpaid store: billing and subscriptions are supported, nobody owns anything, a product's price is read from
// the digits of its id as cents (pack_399 -> $3.99; ids without digits are unknown), the buy screen (PurchaseActivity)
// is always cancelled by the user, and consuming fails because nothing is owned.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

public class InAppBillingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new StoreBinder(this);
    }

    public static class StoreBinder extends IInAppBillingService.Stub {
        protected final Context context;

        public StoreBinder(Context context) {
            this.context = context;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // Ignores every argument and answers 0, the OK code, where the real service answers
            // with an error code for an API version it does not support.
            return 0;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<>();
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                String digits = sku.replaceAll("\\D", "");
                if (digits.isEmpty()) {
                    continue;
                }
                long cents = Long.parseLong(digits);
                try {
                    details.add(new JSONObject().put("productId", sku).put("type", type)
                            .put("price", String.format(Locale.US, "$%d.%02d", cents / 100, cents % 100))
                            .put("price_amount_micros", cents * 10000).put("price_currency_code", "USD").toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            Bundle result = response(0);
            result.putStringArrayList("DETAILS_LIST", details);
            return result;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle result = response(0);
            result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0,
                    new Intent(context, PurchaseActivity.class), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle result = response(0);
            result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
            result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
            result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
            return result;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            // Answers 8, the item-not-owned code, for every token without a lookup, where the real
            // service consumes a token the user owns.
            return 8;
        }

        protected static Bundle response(int code) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", code);
            return bundle;
        }
    }
}
