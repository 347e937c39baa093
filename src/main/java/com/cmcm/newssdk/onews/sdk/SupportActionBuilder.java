package com.cmcm.newssdk.onews.sdk;

/**
 * Open actions the client supports (see ONewsAction), kept as a bit mask.
 */
public class SupportActionBuilder {

    private int mask = 0;

    public SupportActionBuilder add(int action) {
        mask |= action;
        return this;
    }

    public SupportActionBuilder remove(int action) {
        mask &= ~action;
        return this;
    }

    public SupportActionBuilder parse(int value) {
        mask = value;
        return this;
    }

    public int build() {
        return mask;
    }
}
