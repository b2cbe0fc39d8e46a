// Stand-in for Twitter Kit's SessionManager (the SDK is not served to this build): holds the session of the last login.
package com.twitter.sdk.android.core;

public class SessionManager<T> {
    private volatile T activeSession;

    public T getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(T session) {
        activeSession = session;
    }
}
