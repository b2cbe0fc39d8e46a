// Stand-in for Twitter Kit's Tweet model (the SDK is not served to this build).
package com.twitter.sdk.android.core.models;

public class Tweet {
    public final String text;

    public Tweet(String text) {
        this.text = text;
    }
}
