// Stand-in for Crashlytics (the SDK is not served to this build): no crash reporting.
package com.crashlytics.android;

public class Crashlytics {
}
