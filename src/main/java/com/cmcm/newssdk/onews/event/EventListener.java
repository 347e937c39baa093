/*
 * Declares a single callback, onEvent, through which implementers receive Event objects.
 */
package com.cmcm.newssdk.onews.event;

public interface EventListener {
    void onEvent(Event event);
}
