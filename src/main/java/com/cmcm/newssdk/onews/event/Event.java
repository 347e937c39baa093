package com.cmcm.newssdk.onews.event;

/**
 * Base of everything sent over the SDK's {@link EventBus}.
 */
public class Event {
    private final long time = System.currentTimeMillis();

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
