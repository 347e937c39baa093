package com.brinedor.adcommon;

import com.flurry.android.FlurryAgent;

/**
 * Ad events of the library, sent to the app's analytics.
 */
public class AnalysisUtils {

    public static void logEvent(String event) {
        try {
            FlurryAgent.logEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
