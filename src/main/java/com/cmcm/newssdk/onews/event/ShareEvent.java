/*
 * An Event that carries one message string, fixed at construction and stored exactly as passed.
 */
package com.cmcm.newssdk.onews.event;

public class ShareEvent extends Event {
    private final String message;

    public ShareEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
