/*
 * Event carrying a content height as an int.
 */
package com.cmcm.newssdk.onews.event;

public class ContentHeightEvent extends Event {
    private final int height;

    public ContentHeightEvent(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
