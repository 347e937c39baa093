// Stand-in for Fabric Answers' custom event (com.crashlytics.android.answers.CustomEvent), which no
// package registry serves. Only the members the app calls: a name plus string attributes.
package com.crashlytics.android.answers;

import java.util.HashMap;
import java.util.Map;

public class CustomEvent {

    private final String eventName;
    private final Map<String, String> attributes = new HashMap<>();

    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }
}
