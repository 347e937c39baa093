/*
 * Static helpers that send custom analytics events through Answers. Events are sent only when
 * Fabric is initialized, so calls made before setup are dropped silently. Both methods print and
 * swallow their errors.
 */
package com.brinedor.locker.analytics;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EventLogger {
    /**
     * The event is sent only when Fabric.isInitialized() returns true. Any failure is printed and swallowed,
     * so logging never breaks the caller.
     */
    public static void logEvent(String event) {
        try {
            if (Fabric.isInitialized()) {
                CustomEvent customEvent = new CustomEvent(event);
                Answers.getInstance().logCustom(customEvent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends nothing when event is null or attributes is null or empty. Each entry becomes a custom
     * attribute using the value's toString, so a null value throws inside the loop, the whole
     * event is dropped, and the error is printed.
     */
    public static void logEventWithAttributes(String event, Map<String, String> attributes) {
        try {
            if (attributes != null && attributes.size() != 0 && event != null) {
                if (Fabric.isInitialized()) {
                    CustomEvent customEvent = new CustomEvent(event);
                    Iterator keys = attributes.entrySet().iterator();
                    while (keys.hasNext()) {
                        Map.Entry key = (Map.Entry) keys.next();
                        customEvent.putCustomAttribute((String) key.getKey(), key.getValue().toString().toString());
                    }
                    Answers.getInstance().logCustom(customEvent);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
