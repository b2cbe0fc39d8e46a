/*
 * Maps each repository-level parameter to the string key it is stored under in a request's
 * repository options map, read through getOptionKey().
 */
package com.solrovex.excluslive.service;

public enum RepositoryOption {

    ID("id"),
    USER_ID("user_id"),
    MEDIA_ID("media_id"),
    FAN_ID("fan_id"),
    CONVERSATION_ID("conversation_id"),
    SUBSCRIPTION_ID("subscriptionId"),
    PUBLISHER_TOKEN("publisher_token")

    ;

    private String mOption;

    RepositoryOption(String option) {
        mOption = option;
    }

    public String getOptionKey() {
        return mOption;
    }
}
