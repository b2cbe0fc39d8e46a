/*
 * Maps each request parameter to the string key used for it in a request options map, so services
 * put values under getOptionKey() rather than under literal strings.
 */
package com.solrovex.excluslive.service;

public enum RequestOption {

    P_LIMIT("p_limit"),
    P_FIELD("p_field"),
    P_TYPE("p_type"),
    P_BEFORE("p_before"),
    P_AFTER("p_after"),
    TYPE("type"),
    USE_RAW_ID("useRawId"),
    FB_ACCESS_TOKEN("fb_access_token"),
    /**
     * GOOGLE_AUTH_CODE and AUTH_CODE both map to "authCode", as the two Twitter pairs below map to
     * "tokenKey" and "tokenSecret"; either constant of a pair writes the same entry in a map,
     * replacing the other's value.
     */
    GOOGLE_AUTH_CODE("authCode"),
    TWITTER_ACCESS_TOKEN("tokenKey"),
    TWITTER_SECRET_TOKEN("tokenSecret"),
    CRITERIA("criteria"),
    RANGE("range"),
    PERIOD("period"),
    IS_PENDING("isPending"),
    IS_IGNORE("isIgnored"),
    IS_PREMIUM("isPremium"),
    FAN_NAME("name"),
    BAN_LEVEL("banLevel"),
    TOP_FAN_REQUIREMENT("topFanRequirement"),
    NOTIFICATION_ENABLED("notificationEnabled"),
    PUBLIC_PREMIUM_FANS("publicPremiumFans"),
    CAPTION("caption"),
    CAMPAIGN_ID("campaignId"),
    DONATE_PERCENT("donatePercent"),
    LIVE_URL("liveUrl"),
    VIEWER_ID("viewerId"),
    REASON_ID("reasonId"),
    MEDIA_ID("mediaId"),
    DURATION("duration"),
    TWITTER_TOKEN_KEY("tokenKey"),
    TWITTER_TOKEN_SECRET("tokenSecret"),
    AUTH_CODE("authCode"),
    AUTH_TOKEN("auth_token"),
    SNS_TYPE("snsType"),
    URL("url"),
    FILE("file"),
    METADATA("metadata"),
    FULL_NAME("fullName"),
    SHORT_DESCRIPTION("shortDescription"),
    CONTENT("content"),
    VALUE("value"),
    FROM_AGE("fromAge"),
    TO_AGE("toAge"),
    GENDER("gender"),
    EXPIRED_AT("expiredAt"),
    TARGET_IDS("targetIds"),
    ITEM_ID("itemId"),
    IAP_ID("iapId"),
    QUANTITY("quantity"),
    DATA("data"),
    PLATFORM("platform"),
    DEVICE_TOKEN("deviceToken"),
    DEVICE_ID("deviceId"),
    OS("os"),
    TOKEN("token"),
    SUBSCRIPTION_ID("subscriptionId"),
    PACKAGE_NAME("packageName")

    ;

    private String mOption;

    RequestOption(String option) {
        mOption = option;
    }

    /**
     * Returns the wire key, which can differ from the constant name: for example IS_IGNORE gives
     * "isIgnored" and FAN_NAME gives "name".
     */
    public String getOptionKey() {
        return mOption;
    }
}
