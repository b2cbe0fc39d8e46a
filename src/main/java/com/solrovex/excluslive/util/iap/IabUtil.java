/*
 * Drives Google Play in-app billing for subscriptions and consumable items, and keeps a local
 * purchase store and the app's server in step with it. Each IabUtil holds an activity, a user id
 * and the next subscription item, but delegates to one static Utility shared by every instance.
 * The billing helper, the pending user id, the merged purchase list and the scheduled skus are
 * therefore global. Call setActivity, then setupHelper, before querying or purchasing, and pass
 * onActivityResult to handleActivityResult. Inventory results from setup or from purchase-update
 * broadcasts are merged with stored purchases. Consumables are then consumed and reported, and
 * subscriptions are registered, renewed, timed or cancelled on the server.
 */
package com.solrovex.excluslive.util.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

import com.solrovex.core.model.SingleDto;
import com.solrovex.excluslive.event.PurchaseItemSuccessEvent;
import com.solrovex.excluslive.event.SubscribeIdolEvent;
import com.solrovex.excluslive.event.UnsubscribeIdolEvent;
import com.solrovex.excluslive.model.Empty;
import com.solrovex.excluslive.model.IapItem;
import com.solrovex.excluslive.model.Purchase;
import com.solrovex.excluslive.model.Subscription;
import com.solrovex.excluslive.model.SubscriptionSupplement;
import com.solrovex.excluslive.respository.local.PurchaseStorage;
import com.solrovex.excluslive.respository.local.StorageFactory;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.SingleSubscribeService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * iapItem id use to get subscribed iap item information
 * userId value should be switched before other actions
 */
public class IabUtil {
    /**
     * Activity that holds the broadcast registration and that purchase flows and setupHelper run
     * against; null after disposeIabHelper or setActivity(null).
     */
    private Activity activity;

    /**
     * User the subscription is for; 0 means no user, and only a positive value triggers
     * loadIapItem.
     */
    private long userId;

    /**
     * Shared singleton, so every IabUtil talks to the same helper and the same pending user id.
     */
    private Utility utility = Utility.instance;

    // Provides purchase notification while this app is running; one per IabUtil, since Android
    // keeps one registration per context and receiver and each IabUtil unregisters its own
    private IabBroadcastReceiver iabBroadcastReceiver = new IabBroadcastReceiver(utility);

    private SingleSubscribeService singleSubscribeService = ServiceFactory.getInstance().getSingleSubscribeService();

    /**
     * Next subscription item for userId as answered by the server; null until loadIapItem or
     * subscribe receives it.
     */
    private IapItem iapItem;

    public IapItem getIapItem() {
        return iapItem;
    }

    /**
     * A non-null activity registers the receiver; null unregisters it from the activity held so
     * far. Pair each non-null call with a later null call or disposeIabHelper so the registration
     * is released.
     */
    public void setActivity(Activity activity) {
        if (activity != null) {
            // Play broadcasts this action when purchases change; the receiver's listener then
            // re-queries inventory.
            IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            activity.registerReceiver(iabBroadcastReceiver, broadcastFilter);
        } else if (this.activity != null) {
            this.activity.unregisterReceiver(iabBroadcastReceiver);
        }

        this.activity = activity;

    }

    /**
     * A positive id starts a background fetch of that user's next subscription item, which
     * replaces iapItem when it arrives; 0 or a negative id is only stored.
     */
    public void setUserId(long userId) {
        this.userId = userId;
        if (userId > 0) {
            loadIapItem();
        }
    }

    /**
     * Needs a non-null activity set first, because the shared helper is built from that activity's
     * application context.
     */
    public void setupHelper(OnCompleteSetupHelperListener listener) {
        utility.setupHelper(listener, this.activity);
    }

    public interface OnCompleteSetupHelperListener {
        void accept();
    }

    /**
     * Runs a blocking query of consumable (inapp) sku details through the shared helper; the
     * listener is skipped when the query fails.
     */
    public void querySkuDetail(List<String> skuList, OnCompleteQuerySkuDetailListener listener) {
        utility.querySkuDetail(skuList, listener);
    }

    public interface OnCompleteQuerySkuDetailListener {
        void accept(@NonNull Inventory inventory);
    }

    public void subscribe() {
        Log.d("labUtil", "iapItem " + iapItem);
        // When the item isn't loaded yet, it is fetched first and the purchase starts from onNext,
        // so nothing launches until the server answers; fetch errors are only logged.
        if (iapItem == null) {
            singleSubscribeService.getNextSubscribe(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<SingleDto<IapItem>>() {
                @Override
                public void onComplete() {
                    Log.d("labUtil", "Subscribe onComplete");
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    Log.d("labUtil", "Subscribe onError");
                    e.printStackTrace();
                }

                @Override
                public void onNext(@NonNull SingleDto<IapItem> data) {
                    iapItem = data.getData();
                    utility.doSubscribeWithIapItem(activity, userId, iapItem);
                    Log.d("labUtil", "Subscribe onNext");
                }
            });
            return;
        }

        // Item already known, so this goes straight to the shared subscribe logic with the current
        // user.
        utility.doSubscribeWithIapItem(activity, userId, iapItem);
    }

    public void unsubscribe() {
        // Does nothing until an item has been loaded.
        if (iapItem == null) { return; }

        utility.unsubscribeWithIapId(iapItem.getIapId());
    }

    public void unsubscribeWithIapId(String iapId) {
        utility.unsubscribeWithIapId(iapId);
    }

    /**
     * Prefetch only: unlike subscribe it starts no purchase, and each later answer overwrites the
     * item.
     */
    private void loadIapItem() {
        singleSubscribeService.getNextSubscribe(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<SingleDto<IapItem>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(@NonNull SingleDto<IapItem> data) {
                iapItem = data.getData();
            }
        });
    }

    /**
     * Starts a consumable purchase; a finished flow goes on to consume and report the item.
     */
    public void purchaseToken(IapItem iapItem) {
        utility.purchaseToken(activity, iapItem);
    }

    /**
     * Returns false when no helper exists; otherwise the helper decides whether the result belongs
     * to its purchase flow.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return (utility.iabHelper != null)
                && (utility.iabHelper.handleActivityResult(requestCode, resultCode, data));
    }

    /**
     * Clears the user, unregisters the receiver and disposes the shared helper, so every IabUtil
     * loses billing until setupHelper runs again.
     */
    public void disposeIabHelper() {
        userId = 0;
        utility.disposeIabHelper(this.activity, iabBroadcastReceiver);
        this.activity = null;
    }

    /**
     * Holds all billing state; one static instance backs every IabUtil.
     */
    private static class Utility implements IabBroadcastReceiver.IabBroadcastListener, Serializable {
        /**
         * Request code given to every purchase flow and matched again in handleActivityResult.
         */
        private static final int RC_REQUEST = 10001;

        public static Utility instance = new Utility();

        /**
         * Each call replaces the shared helper. The listener runs only after a successful setup
         * and before the first inventory query, which also requests item details; when another
         * async operation is running that query is silently skipped.
         */
        void setupHelper(OnCompleteSetupHelperListener listener, Activity activity) {
            iabHelper = new IabHelper(activity.getApplicationContext());

            iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(@NonNull IabResult result) {
                    if (!result.isSuccess()) {
                        return;
                    }

                    if (listener != null) {
                        listener.accept();
                    }

                    try {
                        iabHelper.queryInventoryAsync(true, null, null, gotInventoryListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                    }
                }
            });
        }

        /**
         * Local purchase records: merged with inventory, rewritten after each server answer, and
         * deleted once a consumable is reported.
         */
        private PurchaseStorage purchaseStorage = StorageFactory.getInstance().getPurchaseStorage();

        private SingleSubscribeService singleSubscribeService = ServiceFactory.getInstance().getSingleSubscribeService();

        /**
         * Latest merge of stored and inventory purchases that replace writes server results into;
         * null until the first successful inventory query.
         */
        private List<Purchase> lastestPurchaseList;

        /**
         * Called for PURCHASES_UPDATED; if the helper is busy the refresh is dropped.
         */
        @Override
        public void receivedBroadcast() {
            // Received a broadcast notification that the inventory of items has changed
            try {
                iabHelper.queryInventoryAsync(gotInventoryListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
            }
        }

        // Listener that's called when we finish querying the items and subscriptions we own
        private IabHelper.QueryInventoryFinishedListener gotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(@NonNull IabResult result, Inventory inventory) {
                if (result.isFailure()) {
                    return;
                }

                List<Purchase> storePurchase = purchaseStorage.getListAll();
                List<Purchase> inventoryPurchase = inventory.getAllPurchases();
                // The merge also saves inventory purchases that match a stored sku, carrying over
                // the stored link, subscribed flag and expiry.
                lastestPurchaseList = PurchaseUtils.mergePurchaseList(storePurchase, inventoryPurchase, purchaseStorage);

                // Each auto-renewing purchase adds one supplement request; they are zipped so one
                // subscription drives them all.
                Observable<Empty> renewObservable = null;

                for (Purchase purchase : lastestPurchaseList) {
                    //consume
                    if (purchase.getItemType().equals("inapp")) {
                        try {
                            iabHelper.consumeAsync(purchase, consumeFinishedListener);
                            continue;
                        } catch (IabHelper.IabAsyncInProgressException ignore) {
                            continue;
                        }
                    }

                    if (purchase.getIsAutoRenewing()) {
                        Observable<Empty> subscribe = singleSubscribeService
                                .getSubscriptionSupplement(purchase)
                                .map(new Function<SingleDto<SubscriptionSupplement>, Empty>() {
                                    @Override
                                    public Empty apply(@NonNull SingleDto<SubscriptionSupplement> supplement) throws Exception {
                                        // Read before it is overwritten so the checks below can
                                        // tell whether Play extended the subscription.
                                        long oldExpiredTime = purchase.getExpiryTimeMillis();

                                        purchase.setExpiryTimeMillis(supplement.getData().getExpiryTimeMillis());

                                        // Not yet registered with the server: within 30 days of
                                        // purchase (30*24*60*60*1000 = 2,592,000,000 ms) it is
                                        // registered as new, while an older purchase is marked
                                        // subscribed locally and renewed only if its expiry moved
                                        // forward.
                                        if (purchase.getIsSubscribed() == null
                                                || !purchase.getIsSubscribed()) {
                                            if (System.currentTimeMillis() <= purchase.getPurchaseTime() + 30L * 24 * 60 * 60 * 1000) {
                                                subscribeBySubscribeService(purchase);
                                            } else {
                                                purchase.setIsSubscribed(true);

                                                purchaseStorage.add(purchase);

                                                if (purchase.getExpiryTimeMillis() > oldExpiredTime) {
                                                    renewBySubscribeService(purchase);
                                                }
                                            }
                                        } else if (purchase.getExpiryTimeMillis() > oldExpiredTime) {
                                            renewBySubscribeService(purchase);
                                        } else if (!scheduledSku.contains(purchase.getSku())) {
                                            autoRenewUntil(purchase.getExpiryTimeMillis(), purchase.getSku());
                                        }

                                        return new Empty();
                                    }
                                }).onErrorResumeNext(new Function<Throwable, Observable<Empty>>() {
                                    @Override
                                    public Observable<Empty> apply(@NonNull Throwable throwable) throws Exception {
                                        return Observable.just(new Empty());
                                    }
                                });

                        // zipWith pairs emissions one to one, so the combined observable emits
                        // once every request has emitted; the Empty values carry nothing.
                        renewObservable = renewObservable == null
                                ? subscribe
                                : renewObservable.zipWith(subscribe,
                                new BiFunction<Empty, Empty, Empty>() {
                                    @Override
                                    public Empty apply(@NonNull Empty empty, @NonNull Empty empty2) throws Exception {
                                        return empty;
                                    }
                                });

                    } else {
                        // Subscriptions that no longer auto-renew are cancelled on the server.
                        unsubscribeBySubscribeService(purchase);
                    }
                }

                // Null when no purchase auto-renews; the observer ignores every signal because the
                // work happens inside map.
                if (renewObservable != null) {
                    renewObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new DisposableObserver<Empty>() {
                                @Override
                                public void onNext(@NonNull Empty val) {

                                }

                                @Override
                                public void onError(@NonNull Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }

        };

        /**
         * After Play consumes the item the server is told of the purchase, and only its answer
         * deletes the local record and posts the success event; a failed consume or server error
         * leaves the stored record in place.
         */
        private IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                if (result.isSuccess()) {
                    singleSubscribeService.purchase(purchase)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new DisposableObserver<SingleDto<IapItem>>() {

                                @Override
                                public void onNext(@NonNull SingleDto<IapItem> iapItemSingleDto) {
                                    purchaseStorage.delete(purchase.getId());
                                    singleSubscribeService.post(new PurchaseItemSuccessEvent(purchase.getSku()));
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }
        };

        // Callback for when a purchase is finished
        private IabHelper.OnIabPurchaseFinishedListener purchaseInAppFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(@NonNull IabResult result, Purchase purchase) {
                // Only successful purchases that verifyDeveloperPayload accepts are consumed; a
                // busy helper drops the consume.
                if (result.isFailure()) {
                    return;
                }

                if (!verifyDeveloperPayload(purchase)) {
                    return;
                }

                try {
                    iabHelper.consumeAsync(purchase, consumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException ignore) {
                }
            }
        };

        /**
         * Registers a newly bought subscription with the server for the pending user.
         */
        private IabHelper.OnIabPurchaseFinishedListener purchaseSubscriptionFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(@NonNull IabResult result, Purchase purchase) {
                if (result.isFailure()) {
                    return;
                }

                if (!verifyDeveloperPayload(purchase)) {
                    return;
                }

                subscribeBySubscribeService(purchase);
            }
        };
        /**
         * Skus that have a renewal timer; autoRenewUntil adds to it, nothing here removes entries,
         * and only the inventory branch checks it.
         */
        private List<String> scheduledSku = new ArrayList<>();

        /**
         * Pending user for the next subscribe, set by doSubscribeWithIapItem and reset to 0 once
         * the server answers.
         */
        private long userId = 0;
        private IabHelper iabHelper;

        /**
         * The listener runs only when the response code is 0; any exception, including one from a
         * missing helper, is logged and swallowed.
         */
        void querySkuDetail(List<String> skuList, OnCompleteQuerySkuDetailListener listener) {
            Inventory skuInventory = new Inventory();

            try {
                if (iabHelper.querySkuDetails("inapp", skuInventory, skuList) == 0
                    && null != listener) {
                    listener.accept(skuInventory);
                }
            } catch (Exception e) {
                Log.d("IabUtil", "Get sku detail error: " + e.getLocalizedMessage());
            }
        }

        /**
         * Cancels on the server by iap id; errors are ignored.
         */
        void unsubscribeWithIapId(String iapId) {
            singleSubscribeService.unsubscribe(iapId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<SingleDto<Subscription>>() {
                        @Override
                        public void onNext(@NonNull SingleDto<Subscription> result) {
                            List<Purchase> purchaseList = purchaseStorage.getBySku(iapId);

                            // Only the first stored purchase with that sku is updated.
                            Purchase purchase = purchaseList.isEmpty() ? null : purchaseList.get(0);

                            if (purchase != null) {
                                // Server expiry and cancel times replace the stored ones only when
                                // positive.
                                if (result.getData().getExpiredAt() > 0) {
                                    purchase.setExpiryTimeMillis(result.getData().getExpiredAt());
                                }

                                if (result.getData().getCancelAt() > 0) {
                                    purchase.setCancellationTimeMillis(result.getData().getCancelAt());
                                }

                                purchase.setIsSubscribed(false);

                                purchaseStorage.add(purchase);
                            }

                            // Posted even when no stored purchase matched.
                            singleSubscribeService.post(new UnsubscribeIdolEvent(result.getData().getIdolId()));
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        /**
         * A linked user is required: the purchase's own, or else the pending userId; with neither
         * positive it returns without calling the server.
         */
        private void subscribeBySubscribeService(Purchase purchase) {
            if (purchase.getLinkedUserId() <= 0) {
                if (userId <= 0) {
                    return;
                }

                purchase.setLinkedUserId(userId);
            }

            singleSubscribeService.subscribe(purchase)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<SingleDto<Subscription>>() {
                @Override
                public void onNext(@NonNull SingleDto<Subscription> subscription) {
                    // Server values win: the purchase is marked subscribed and takes the returned
                    // expiry and idol id as its linked user, then it is saved, announced, put into
                    // the latest list and timed for renewal.
                    purchase.setIsSubscribed(true);
                    purchase.setExpiryTimeMillis(subscription.getData().getExpiredAt());
                    purchase.setLinkedUserId(subscription.getData().getIdolId());
                    purchaseStorage.add(purchase);

                    singleSubscribeService.post(new SubscribeIdolEvent(purchase.getLinkedUserId()));

                    PurchaseUtils.replace(lastestPurchaseList, purchase);

                    autoRenewUntil(purchase.getExpiryTimeMillis(), purchase.getSku());

                    // Clears the pending user so a later purchase can't reuse it without another
                    // doSubscribeWithIapItem.
                    userId = 0;
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // Failure still saves the purchase, marked unsubscribed, so the next inventory
                    // pass treats it as unregistered.
                    purchase.setIsSubscribed(false);
                    purchaseStorage.add(purchase);

                    userId = 0;
                }

                @Override
                public void onComplete() {

                }
            });
        }

        /**
         * Reports an extended subscription; on success the purchase is updated and saved as for a
         * new subscription and the next timer is set, but the pending user is left as is. Errors
         * are only logged.
         */
        private void renewBySubscribeService(Purchase purchase) {
            singleSubscribeService.renew(purchase)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<SingleDto<Subscription>>() {
                @Override
                public void onNext(@NonNull SingleDto<Subscription> s) {
                    purchase.setIsSubscribed(true);
                    purchase.setExpiryTimeMillis(s.getData().getExpiredAt());
                    purchase.setLinkedUserId(s.getData().getIdolId());
                    purchaseStorage.add(purchase);

                    singleSubscribeService.post(new SubscribeIdolEvent(purchase.getLinkedUserId()));

                    PurchaseUtils.replace(lastestPurchaseList, purchase);

                    autoRenewUntil(purchase.getExpiryTimeMillis(), purchase.getSku());
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    Log.d("Renew", e.getLocalizedMessage());
                }

                @Override
                public void onComplete() {

                }
            });
        }

        /**
         * Marks the sku as scheduled and starts a dedicated Timer thread that fires 10 ms after
         * expiry; that thread queries the sku and renews only if the inventory holds a purchase
         * for it.
         */
        private void autoRenewUntil(final long expiryTimeMillis, final String sku) {
            scheduledSku.add(sku);

            Timer timer = new Timer("IabUtil");
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    querySkuDetail(Arrays.asList(sku), new OnCompleteQuerySkuDetailListener() {
                        @Override
                        public void accept(@NonNull Inventory inventory) {
                            Purchase purchase = inventory.getPurchase(sku);

                            if (purchase != null) {
                                renewBySubscribeService(purchase);
                            }
                        }
                    });
                }
            };

            timer.schedule(timerTask, new Date(expiryTimeMillis + 10));
        }

        /**
         * Cancels by linked user when one is positive, else by sku.
         */
        private void unsubscribeBySubscribeService(Purchase purchase) {
            Observable<SingleDto<Subscription>> observers;

            final long linkedUserId = purchase.getLinkedUserId();
            if (linkedUserId > 0) {
                observers = singleSubscribeService.unsubscribe(linkedUserId);
            } else {
                observers = singleSubscribeService.unsubscribe(purchase.getSku());
            }

            observers.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<SingleDto<Subscription>>() {
                        @Override
                        public void onNext(@NonNull SingleDto<Subscription> s) {
                            purchase.setIsSubscribed(false);
                            purchaseStorage.add(purchase);

                            // A link of 0 falls back to the pending userId for the event.
                            singleSubscribeService.post(new UnsubscribeIdolEvent(
                                    linkedUserId == 0 ? userId : linkedUserId
                            ));
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            Log.d(" Unsubscribe error", e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        /**
         * Stores the user as pending, then takes the first stored purchase for the item's sku.
         * With no record a new purchase flow starts. For the same user, a non-renewing purchase is
         * bought again, a renewing but unregistered one is registered, and a registered renewing
         * one needs nothing. For another user the record is relinked in memory, its flag reset to
         * null, and a purchase flow starts.
         */
        void doSubscribeWithIapItem(Activity activity, long userId, IapItem iapItem) {
            this.userId = userId;

            List<Purchase> purchaseList = purchaseStorage.getBySku(iapItem.getIapId());
            Purchase purchase = purchaseList.isEmpty() ? null : purchaseList.get(0);

            if (purchase == null) {
                launchPurchaseSubscriptionFlow(activity, iapItem);
            } else if (purchase.getLinkedUserId() == userId) {
                if (!purchase.getIsAutoRenewing()) {
                    launchPurchaseSubscriptionFlow(activity, iapItem);
                } else if (purchase.getIsSubscribed() == null
                        || purchase.getIsSubscribed() != null && !purchase.getIsSubscribed()) {
                    subscribeBySubscribeService(purchase);
                }
            } else {
                purchase.setLinkedUserId(userId);
                purchase.setIsSubscribed(null);
                launchPurchaseSubscriptionFlow(activity, iapItem);
            }
        }

        void purchaseToken(Activity activity, IapItem iapItem) {
            launchPurchaseInAppFlow(activity, iapItem);
        }

        /**
         * Returns without launching when a helper exists and reports subscriptions unsupported; a
         * busy helper shows a short toast instead of a second flow.
         */
        private void launchPurchaseInAppFlow(Activity activity, IapItem iapItem) {
            if (iabHelper != null && !iabHelper.subscriptionsSupported()) {
                return;
            }

            try {
                iabHelper.launchPurchaseFlow(activity, iapItem.getIapId(), "inapp",
                        null, RC_REQUEST,
                        purchaseInAppFinishedListener, "");
            } catch (IabHelper.IabAsyncInProgressException e) {
                showToast(activity, "another launching in progress");
            }
        }

        /**
         * Same guard and busy handling as the consumable flow, but with the subs item type and the
         * subscription listener.
         */
        private void launchPurchaseSubscriptionFlow(Activity activity, IapItem iapItem) {
            if (iabHelper != null && !iabHelper.subscriptionsSupported()) {
                return;
            }

            try {
                String skuId = iapItem.getIapId();

                iabHelper.launchPurchaseFlow(activity, skuId, "subs",
                        null, RC_REQUEST,
                        purchaseSubscriptionFinishedListener, "");
            } catch (IabHelper.IabAsyncInProgressException e) {
                showToast(activity, "another launching in progress");
            }
        }

        /**
         * Consumes the inventory's current purchase for that sku, if one exists and its payload
         * passes.
         */
        private void consumeIapItem(Inventory inventory, Purchase purchase) {
            Purchase currentPurchase = inventory.getPurchase(purchase.getSku());

            if (currentPurchase != null && verifyDeveloperPayload(currentPurchase)) {
                try {
                    iabHelper.consumeAsync(currentPurchase, consumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException ignore) {
                }
            }
        }

        /**
         * Reads the payload and discards it, accepting every purchase.
         */
        private boolean verifyDeveloperPayload(Purchase purchase) {
            purchase.getDeveloperPayload();

            return true;
        }

        /**
         * Unregisters from the given activity first; the helper is released once any running
         * operation finishes, and the reference is cleared.
         */
        void disposeIabHelper(Activity activity, IabBroadcastReceiver iabBroadcastReceiver) {
            if (activity != null) {
                activity.unregisterReceiver(iabBroadcastReceiver);
            }

            if (iabHelper != null) {
                iabHelper.disposeWhenFinished();
                iabHelper = null;
            }
        }

        private void showToast(Context context, String message) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
