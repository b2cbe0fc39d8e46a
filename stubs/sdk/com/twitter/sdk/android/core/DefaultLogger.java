// Stand-in for Twitter Kit's DefaultLogger (the SDK is not served to this build).
package com.twitter.sdk.android.core;

public class DefaultLogger {

    public DefaultLogger(int logLevel) {
    }
}
