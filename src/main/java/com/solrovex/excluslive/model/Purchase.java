/*
 * Represents one in-app or subscription purchase record, built either field by field or by parsing
 * a purchase JSON string together with its signature. The JSON constructor reads the order,
 * package, product, time, state, payload, token and renewal fields, then derives a numeric id from
 * the product and order strings. The remaining fields, such as expiry, cancellation, payment
 * state, country and linked user, are filled only through the long constructor or the setters.
 */
package com.solrovex.excluslive.model;

import android.support.annotation.NonNull;

import com.solrovex.core.model.BaseModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase extends BaseModel implements Serializable {

    private static final long serialVersionUID = 536871008L;

    private long id;
    /**
     * sku and orderId start as empty strings, so an instance made with the no-argument constructor
     * never holds null there. The setters and the long constructor still store whatever value they
     * are given.
     */
    @NonNull
    private String sku = "";
    private String accountName;
    private String itemType; // inapp or subs
    @NonNull
    private String orderId = "";
    private String packageName;
    private long purchaseTime;
    private int purchaseState;
    private String token;
    private String signature;
    private String originalJson;
    private boolean isAutoRenewing;
    private String developerPayload;
    private boolean isSync;
    private long expiryTimeMillis;
    private long cancellationTimeMillis;
    private int paymentState;
    private String countryCode;
    private long linkedUserId;

    public Purchase() {

    }

    /**
     * Takes every stored field except signature and developerPayload, which stay null on this
     * path. isSubscribed is accepted as a nullable Boolean.
     */
    public Purchase(long id, @NonNull String sku, String accountName, String itemType, @NonNull String orderId,
            String packageName, long purchaseTime, int purchaseState, String token, String originalJson,
            boolean isAutoRenewing, boolean isSync, Boolean isSubscribed, long linkedUserId, long expiryTimeMillis,
            long cancellationTimeMillis, int paymentState, String countryCode) {
        this.id = id;
        this.sku = sku;
        this.accountName = accountName;
        this.itemType = itemType;
        this.orderId = orderId;
        this.packageName = packageName;
        this.purchaseTime = purchaseTime;
        this.purchaseState = purchaseState;
        this.token = token;
        this.originalJson = originalJson;
        this.isAutoRenewing = isAutoRenewing;
        this.isSync = isSync;
        this.isSubscribed = isSubscribed;
        this.linkedUserId = linkedUserId;
        this.expiryTimeMillis = expiryTimeMillis;
        this.cancellationTimeMillis = cancellationTimeMillis;
        this.paymentState = paymentState;
        this.countryCode = countryCode;
    }

    public Purchase(String itemType, String accountName, String originalJson, String signature)
            throws JSONException {
        // isSync starts false for every purchase parsed from JSON.
        isSync = false;
        this.itemType = itemType;
        this.accountName = accountName;
        this.originalJson = originalJson;
        // Throws JSONException if originalJson is not a JSON object. Missing keys do not throw,
        // because the opt getters return an empty string, 0 or false instead.
        JSONObject object = new JSONObject(this.originalJson);
        this.orderId = object.optString("orderId");
        this.packageName = object.optString("packageName");
        this.sku = object.optString("productId");
        this.purchaseTime = object.optLong("purchaseTime");
        this.purchaseState = object.optInt("purchaseState");
        this.developerPayload = object.optString("developerPayload");
        // Prefers the "token" key and falls back to "purchaseToken". If both keys are missing, the
        // token is the empty string.
        this.token = object.optString("token", object.optString("purchaseToken"));
        this.isAutoRenewing = object.optBoolean("autoRenewing");
        // itemType is compared by calling equals on it, so a null itemType throws
        // NullPointerException.
        if (itemType.equals("inapp")) {
            // The id is a String hashCode widened to long, so it always lies within int range. For
            // example, sku "a" and orderId "b" give "ab".hashCode() = 97 * 31 + 98 = 3105. For
            // subs, the id depends on sku alone, so repeated purchases of one subscription share
            // an id. Any other itemType leaves id at 0.
            this.id = (sku + orderId).hashCode();
        } else if (itemType.equals("subs")) {
            this.id = sku.hashCode();
        }
        this.signature = signature;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    /**
     * Overrides the BaseModel id accessors. The value returned is whatever a constructor or setId
     * stored, including the hash-derived id.
     */
    @Override
    public long getId() {
        return id;
    }

    public String getSku() {
        return sku;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getToken() {
        return token;
    }

    public String getSignature() {
        return signature;
    }

    public boolean getIsAutoRenewing() {
        return isAutoRenewing;
    }

    public boolean getIsSync() {
        return isSync;
    }

    public void setIsSync(boolean isSync) {
        this.isSync = isSync;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public void setIsAutoRenewing(boolean isAutoRenewing) {
        this.isAutoRenewing = isAutoRenewing;
    }

    public long getExpiryTimeMillis() {
        return expiryTimeMillis;
    }

    public void setExpiryTimeMillis(long expiryTimeMillis) {
        this.expiryTimeMillis = expiryTimeMillis;
    }

    public long getCancellationTimeMillis() {
        return cancellationTimeMillis;
    }

    public void setCancellationTimeMillis(long cancellationTimeMillis) {
        this.cancellationTimeMillis = cancellationTimeMillis;
    }

    public int getPaymentState() {
        return paymentState;
    }

    public void setPaymentState(int paymentState) {
        this.paymentState = paymentState;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setLinkedUserId(long linkedUserId) {
        this.linkedUserId = linkedUserId;
    }

    public long getLinkedUserId() {
        return linkedUserId;
    }

    /**
     * Boxed so that it can be null, which the getter returns until a value is set; the long
     * constructor may also store null.
     */
    private Boolean isSubscribed = null;

    public Boolean getIsSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(Boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }
}
