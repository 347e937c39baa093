/*
 * An Event that carries one integer font size, fixed at construction and read through getFontSize.
 */
package com.cmcm.newssdk.onews.event;

public class FontSizeEvent extends Event {
    private final int fontSize;

    public FontSizeEvent(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getFontSize() {
        return fontSize;
    }
}
