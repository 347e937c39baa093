/*
 * An Event that carries one integer direction, fixed at construction and read through
 * getDirection.
 */
package com.cmcm.newssdk.onews.event;

public class ScrollEvent extends Event {
    private final int direction;

    public ScrollEvent(int direction) {
        this.direction = direction;
    }

    public int getDirection() {
        return direction;
    }
}
