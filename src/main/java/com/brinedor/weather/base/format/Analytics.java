package com.brinedor.weather.base.format;

import android.content.Context;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.flurry.android.FlurryAgent;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Map;

public class Analytics {

  /* ***************************************  Event  *************************************** */

  /**
   * Record simple event without parameters.
   */
  public static void logEvent(String eventId) {
    // Catches Throwable, so no failure here reaches the caller.
    try {
      // The event goes to Answers only when Fabric.isInitialized() returns true; otherwise it is dropped.
      if (Fabric.isInitialized()) {
        CustomEvent customEvent = new CustomEvent(eventId);
        Answers.getInstance().logCustom(customEvent);
      }
    } catch (Throwable throwable) {

    }
  }

  /**
   * Record an event with parameters
   */
  public static void logEventWithParam(String eventId, String key, Object value) {
    // Flurry is called first and regardless of the Fabric check; an Exception from it also skips
    // Answers.
    try {
      // Flurry
      Map<String, String> params = new HashMap<String, String>();
      // String.valueOf turns a null value into the text "null" for Flurry.
      params.put(key, String.valueOf(value));
      FlurryAgent.logEvent(eventId, params);

      // Crashlytics Answers
      if (Fabric.isInitialized()) {
        CustomEvent customEvent = new CustomEvent(eventId);
        // Answers gets the attribute only when key and value are both non-null; otherwise the
        // event is sent without it.
        if (key != null && value != null) {
          customEvent.putCustomAttribute(key, value.toString());
        }
        Answers.getInstance().logCustom(customEvent);
      }
    } catch (Exception e) {

    }
  }

  /* ***************************************  Timed Event  *************************************** */

  public static void startTimedEvent(String eventId) {
  }

  public static void startTimedEventWithParam(String eventId, String key, Object value) {
  }

  public static void endTimedEvent(String eventId) {
  }

  public static void endTimedEventWithParam(String eventId, String key, Object value) {
  }

  /* ***************************************  Session  *************************************** */

  /**
   * Call this method in Activity.onStart()
   */
  public static void startSession(final Context context) {
  }

  /**
   * Call this method in Activity.onStop()
   */
  public static void endSession(Context context) {
  }

}
