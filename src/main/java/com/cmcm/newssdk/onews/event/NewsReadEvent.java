/*
 * An Event that carries one content id string, fixed at construction and stored exactly as passed,
 * null included.
 */
package com.cmcm.newssdk.onews.event;

public class NewsReadEvent extends Event {
    private final String contentId;

    public NewsReadEvent(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }
}
