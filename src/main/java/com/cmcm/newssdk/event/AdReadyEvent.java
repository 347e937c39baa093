package com.cmcm.newssdk.event;

import com.cmcm.newssdk.onews.event.Event;

/**
 * Sent when an ad source has (or has failed to get) ads for the list or the detail page.
 */
public class AdReadyEvent extends Event {
    private final boolean ready;

    public AdReadyEvent(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
