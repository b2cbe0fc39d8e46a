// Stand-in for Twitter Kit's Twitter entry point (the SDK is not served to this build).
package com.twitter.sdk.android.core;

public class Twitter {
    private static TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
