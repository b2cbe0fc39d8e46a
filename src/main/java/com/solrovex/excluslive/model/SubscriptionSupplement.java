/*
 * Serializable holder for one subscription's billing details: kind, start and expiry times,
 * auto-renew flag, price currency and amount, country, developer payload, payment state, order id
 * and purchase type. It also has a map for any further properties. It can be built empty and
 * filled through setters, or filled in one call by the eleven-argument constructor; either way the
 * extra map starts empty. No value is checked, converted or derived.
 */
package com.solrovex.excluslive.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SubscriptionSupplement implements Serializable {
    private String kind;

    private long startTimeMillis;

    private long expiryTimeMillis;

    private boolean autoRenewing;

    private String priceCurrencyCode;

    private long priceAmountMicros;

    private String countryCode;

    private String developerPayload;

    private long paymentState;

    private String orderId;

    private long purchaseType;

    /**
     * Not null unless a caller passes null to setAdditionalProperties. Its values are typed
     * Object, so Java serialization of this object fails with NotSerializableException if any
     * stored value is not Serializable.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * Stores the caller's map itself, not a copy, so later changes the caller makes to that map
     * show up here.
     */
    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setExpiryTimeMillis(long expiryTimeMillis) {
        this.expiryTimeMillis = expiryTimeMillis;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaymentState(long paymentState) {
        this.paymentState = paymentState;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setPurchaseType(long purchaseType) {
        this.purchaseType = purchaseType;
    }

    public void setStartTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public String getKind() {
        return kind;
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public long getExpiryTimeMillis() {
        return expiryTimeMillis;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public long getPaymentState() {
        return paymentState;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPurchaseType() {
        return purchaseType;
    }

    /**
     * Leaves the numbers at 0, autoRenewing false, the strings null and the extra map empty, ready
     * to be filled through the setters.
     */
    public SubscriptionSupplement() {
    }

    /**
     * Assigns the eleven billing fields in the order of its parameters; the extra map keeps its
     * initial empty HashMap.
     */
    public SubscriptionSupplement(String kind, long startTimeMillis, long expiryTimeMillis,
                                  boolean autoRenewing, String priceCurrencyCode, long priceAmountMicros, String countryCode,
                                  String developerPayload, long paymentState, String orderId, long purchaseType) {
        this.kind = kind;
        this.startTimeMillis = startTimeMillis;
        this.expiryTimeMillis = expiryTimeMillis;
        this.autoRenewing = autoRenewing;
        this.priceCurrencyCode = priceCurrencyCode;
        this.priceAmountMicros = priceAmountMicros;
        this.countryCode = countryCode;
        this.developerPayload = developerPayload;
        this.paymentState = paymentState;
        this.orderId = orderId;
        this.purchaseType = purchaseType;
    }

    /**
     * Returns the live map, not a copy, so callers can add or remove entries in this object
     * directly.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

}
