// Stand-in for the Crashlytics kit (com.crashlytics.android.Crashlytics), which no package registry
// serves. Only the members the app calls. Reports record nothing.
package com.crashlytics.android;

public class Crashlytics {

    public Crashlytics() {
    }

    public static void logException(Throwable throwable) {
    }
}
