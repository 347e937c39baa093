/*
 * Event carrying the new night-mode flag, fixed at construction and read through isNightMode.
 */
package com.cmcm.newssdk.event;

import com.cmcm.newssdk.onews.event.Event;

public class NightModeChangedEvent extends Event {
    private final boolean nightMode;

    public NightModeChangedEvent(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public boolean isNightMode() {
        return nightMode;
    }
}
