/*
 * An Event that carries one URL string, fixed at construction and stored exactly as passed.
 */
package com.cmcm.newssdk.onews.event;

public class OpenUrlEvent extends Event {
    private final String url;

    public OpenUrlEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
