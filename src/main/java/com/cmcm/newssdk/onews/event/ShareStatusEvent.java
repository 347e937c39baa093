/*
 * An Event that carries one integer status, fixed at construction and read through getStatus.
 */
package com.cmcm.newssdk.onews.event;

public class ShareStatusEvent extends Event {
    private final int status;

    public ShareStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
