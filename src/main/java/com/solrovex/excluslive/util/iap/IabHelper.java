/*
 * Binds to the store's billing service and checks billing support; after that the app can read
 * owned purchases and product details, start a purchase and consume a purchase. startSetup must
 * finish first: until onServiceConnected assigns service, the inventory, purchase and consume
 * paths report errors. queryInventoryAsync and consumeAsync make their store calls on the calling
 * thread and only hand the result back through post. A purchase stays open from launchPurchaseFlow
 * until handleActivityResult sees its request code. flagStartAsync and flagEndAsync keep one
 * operation name under the object lock, which blocks a second operation and lets
 * disposeWhenFinished put off unbinding until the current operation ends.
 */
package com.solrovex.excluslive.util.iap;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;
import com.solrovex.excluslive.model.Purchase;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the store's in-app billing service (API v3). The service is bound with the store's BIND action inside this
 * app's own package. Store calls run on the caller's thread; the listeners of the async methods are called on the
 * main thread. Only one async operation runs at a time; a purchase flow lasts until handleActivityResult.
 */
public class IabHelper {
    /**
     * Store response codes used here. IabResult.isSuccess compares against the OK value, and
     * handleActivityResult treats a missing RESPONSE_CODE extra as OK.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    /**
     * Sent as the API version in every service call; setup checks support at this version for both
     * item types.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String ITEM_TYPE_SUBS = "subs";
    /**
     * Key under which the store puts its response code. Bundle.getInt returns 0, the OK code, when
     * the key is absent.
     */
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    /**
     * Thrown by flagStartAsync while another async operation or an open purchase flow holds the
     * slot; the caller has to wait for it to end.
     */
    public static class IabAsyncInProgressException extends Exception {
        IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context context;
    /**
     * Main-looper handler. The listeners of queryInventoryAsync and consumeAsync run here through
     * post, whichever thread made the call.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ServiceConnection serviceConnection;
    /**
     * Null until onServiceConnected, and null again after a disconnect or dispose; each store path
     * checks it before calling.
     */
    private IInAppBillingService service;
    /**
     * Written only during setup. It stays false if setup fails, and then queries skip
     * subscriptions and subscription purchases fail.
     */
    private boolean subscriptionsSupported;
    /**
     * Set by dispose and never cleared. It makes a late onServiceConnected return early and drops
     * posted callbacks that have not run yet.
     */
    private boolean disposed;
    /**
     * Set by disposeWhenFinished while an operation runs, so that flagEndAsync disposes when the
     * operation ends.
     */
    private boolean disposeAfterAsync;
    /**
     * Name of the running async operation, or null when idle. It is read and written only by
     * synchronized methods, so under the object lock.
     */
    private String asyncOperation;

    /**
     * Open purchase flow, saved once the store returns a buy intent. handleActivityResult reads it
     * to match and finish the flow.
     */
    private int purchaseRequestCode;
    private String purchaseItemType;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context) {
        // Only the application context is kept, so the helper never holds on to the activity or
        // other context it was given.
        this.context = context.getApplicationContext();
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // Once disposed, the binding is no longer wanted, so a late connection neither
                // stores the binder nor calls the listener.
                if (disposed) {
                    return;
                }
                service = IInAppBillingService.Stub.asInterface(binder);
                IabResult result;
                try {
                    String packageName = context.getPackageName();
                    // Billing for one-time items must be supported. Only then is subscription
                    // support checked, and a failed subscription check still counts as a
                    // successful setup.
                    if (service == null || service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP)
                            != BILLING_RESPONSE_RESULT_OK) {
                        result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not available.");
                    } else {
                        subscriptionsSupported = service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_SUBS)
                                == BILLING_RESPONSE_RESULT_OK;
                        result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
                    }
                } catch (RemoteException e) {
                    result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Billing setup failed: " + e);
                }
                if (listener != null) {
                    listener.onIabSetupFinished(result);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Later calls report errors until the system reconnects. Reconnecting runs
                // onServiceConnected again, which repeats the support checks and calls the setup
                // listener again.
                service = null;
            }
        };

        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage(context.getPackageName());
        // When bindService returns false, no connection callback will follow, so the failure is
        // reported here, right away, on the caller's thread.
        if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE) && listener != null) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable."));
        }
    }

    public boolean subscriptionsSupported() {
        return subscriptionsSupported;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // Owned items only, without product details.
        queryInventoryAsync(false, null, null, listener);
    }

    /** With querySkuDetails, the details of owned items and of the extra skus are queried too. */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
            QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // Claims the single async slot before any store call, so a call made during another
        // operation throws at once.
        flagStartAsync("refresh inventory");
        Inventory inventory = new Inventory();
        IabResult result;
        try {
            // Each step runs only while the one before returned OK, so the first non-OK code
            // becomes the result. For example, getPurchases answering 6 for inapp skips the inapp
            // details and every subscription query, and the result carries 6.
            int response = queryPurchases(inventory, ITEM_TYPE_INAPP);
            if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails) {
                response = querySkuDetails(ITEM_TYPE_INAPP, inventory, moreItemSkus);
            }
            if (response == BILLING_RESPONSE_RESULT_OK && subscriptionsSupported) {
                response = queryPurchases(inventory, ITEM_TYPE_SUBS);
                if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails) {
                    response = querySkuDetails(ITEM_TYPE_SUBS, inventory, moreSubsSkus);
                }
            }
            result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                    ? "Inventory refresh successful." : "Error refreshing inventory.");
        } catch (RemoteException | JSONException e) {
            result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Error refreshing inventory: " + e);
        }
        // The slot is freed before the listener is posted, so the listener can start another
        // operation. If this call disposes, post then drops the callback.
        flagEndAsync();
        IabResult finalResult = result;
        // The result and inventory are captured here; the listener runs later on the main thread,
        // and only if the helper has not been disposed by then.
        post(() -> listener.onQueryInventoryFinished(finalResult, inventory));
    }

    /** Adds the store's details of the given skus (and of the owned ones) to the inventory; returns the response code. */
    public int querySkuDetails(String itemType, Inventory inventory, List<String> moreSkus)
            throws RemoteException, JSONException {
        // Starts from the owned skus of this type and appends the extra skus not already listed.
        // For example, owned [a] with extra [a, b] queries [a, b].
        ArrayList<String> skus = new ArrayList<>(inventory.getAllOwnedSkus(itemType));
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (!skus.contains(sku)) {
                    skus.add(sku);
                }
            }
        }
        // Nothing to ask about counts as success. This is checked before the service, so an empty
        // query succeeds even when unbound.
        if (skus.isEmpty()) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        if (service == null) {
            return BILLING_RESPONSE_RESULT_ERROR;
        }
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", skus);
        Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), itemType, query);
        int response = details.getInt(RESPONSE_CODE);
        // A non-OK code returns at once and leaves the inventory without details.
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return response;
        }
        // Each JSON entry becomes a SkuDetails keyed by its productId. A malformed entry throws
        // JSONException out to the caller.
        for (String json : details.getStringArrayList("DETAILS_LIST")) {
            inventory.addSkuDetails(new SkuDetails(json));
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Opens the store's buy screen for the sku; the outcome comes through handleActivityResult. oldSkus (subscriptions
     * to replace) is never given by the app and is not sent.
     */
    public void launchPurchaseFlow(Activity activity, String sku, String itemType, List<String> oldSkus,
            int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // The slot stays claimed after a successful launch. Only handleActivityResult or the
        // failure path below frees it.
        flagStartAsync("launchPurchaseFlow");
        IabResult failure;
        try {
            if (service == null) {
                failure = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Billing is not set up.");
            } else if (ITEM_TYPE_SUBS.equals(itemType) && !subscriptionsSupported) {
                failure = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Subscriptions are not available.");
            } else {
                Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, itemType, extraData);
                int response = buy.getInt(RESPONSE_CODE);
                if (response == BILLING_RESPONSE_RESULT_OK) {
                    // Saved before the store screen is started, so handleActivityResult can match
                    // the request code and knows the item type to give the Purchase.
                    purchaseRequestCode = requestCode;
                    purchaseItemType = itemType;
                    purchaseListener = listener;
                    PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
                    activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                    // Returning here keeps the async slot held while the store screen is open.
                    return;
                }
                failure = new IabResult(response, "Unable to buy " + sku + ".");
            }
        } catch (RemoteException | IntentSender.SendIntentException e) {
            // Clears a listener that may have been stored before startIntentSenderForResult threw.
            // A later activity result with this request code is then not taken for this flow.
            purchaseListener = null;
            failure = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Failed to launch the purchase flow: " + e);
        }
        // Each failure frees the slot and calls the listener directly on the caller's thread, not
        // through post, with a null purchase.
        flagEndAsync();
        if (listener != null) {
            listener.onIabPurchaseFinished(failure, null);
        }
    }

    /** Ends the purchase flow that requested requestCode; returns false for any other result. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or results that arrive with no open flow, are left for
        // the caller to handle.
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        // The listener is taken and cleared first, so a repeated result for the same code returns
        // false instead of calling it twice.
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        flagEndAsync();

        Purchase purchase = null;
        IabResult result;
        // A missing intent counts as an error; a missing RESPONSE_CODE extra counts as OK.
        int response = data == null ? BILLING_RESPONSE_RESULT_ERROR
                : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        // Success needs all three: RESULT_OK, an OK response code and purchase data. For example,
        // RESULT_OK with code 0 but no INAPP_PURCHASE_DATA falls to the last branch and reports
        // error 6.
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK && purchaseData != null) {
            try {
                purchase = new Purchase(purchaseItemType, null, purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"));
                result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful.");
            } catch (JSONException e) {
                result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Failed to parse purchase data.");
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled.");
        } else {
            // An OK code that arrives with a failed result becomes the general error code, so this
            // branch never reads as success.
            result = new IabResult(response == BILLING_RESPONSE_RESULT_OK ? BILLING_RESPONSE_RESULT_ERROR : response,
                    "Purchase failed.");
        }
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        // purchase must not be null: its sku goes into the message on every path, and its token is
        // sent when the service is bound.
        flagStartAsync("consume");
        IabResult result;
        try {
            int response = service == null ? BILLING_RESPONSE_RESULT_ERROR
                    : service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
            result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "Consumed " : "Error consuming ")
                    + purchase.getSku() + ".");
        } catch (RemoteException e) {
            result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Error consuming " + purchase.getSku() + ": " + e);
        }
        flagEndAsync();
        IabResult finalResult = result;
        post(() -> listener.onConsumeFinished(purchase, finalResult));
    }

    /** Unbinds from the store now, or once the running async operation has ended. */
    public synchronized void disposeWhenFinished() {
        if (asyncOperation != null) {
            disposeAfterAsync = true;
        } else {
            dispose();
        }
    }

    /**
     * Pages through getPurchases, passing each page's continuation token to the next call until
     * the store returns an empty or missing token. Each purchase is paired by index with its
     * signature. Inventory keys by sku, so a later entry for the same sku replaces an earlier one.
     */
    private int queryPurchases(Inventory inventory, String itemType) throws RemoteException, JSONException {
        if (service == null) {
            return BILLING_RESPONSE_RESULT_ERROR;
        }
        String continuationToken = null;
        do {
            // The first call passes a null token, asking for the first page.
            Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), itemType, continuationToken);
            int response = owned.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return response;
            }
            List<String> purchases = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            for (int i = 0; i < purchases.size(); i++) {
                inventory.addPurchase(new Purchase(itemType, null, purchases.get(i), signatures.get(i)));
            }
            continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continuationToken));
        return BILLING_RESPONSE_RESULT_OK;
    }

    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (asyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start " + operation + " while " + asyncOperation
                    + " is in progress.");
        }
        asyncOperation = operation;
    }

    /**
     * Frees the slot, then runs any dispose that disposeWhenFinished put off.
     */
    private synchronized void flagEndAsync() {
        asyncOperation = null;
        if (disposeAfterAsync) {
            dispose();
        }
    }

    /**
     * Called only from synchronized methods, so it runs under the object lock. Dropping
     * purchaseListener makes a later handleActivityResult return false.
     */
    private void dispose() {
        disposed = true;
        disposeAfterAsync = false;
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
            serviceConnection = null;
        }
        service = null;
        purchaseListener = null;
    }

    private void post(Runnable callback) {
        // disposed is checked when the callback runs, not when it is posted, so a dispose in
        // between drops it.
        mainHandler.post(() -> {
            if (!disposed) {
                callback.run();
            }
        });
    }
}
