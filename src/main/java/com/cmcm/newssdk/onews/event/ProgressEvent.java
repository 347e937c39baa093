/*
 * An Event that carries a progress reading: a current value, a maximum and a smooth flag, all
 * fixed at construction. The constructor stores the three values as given, without checking value
 * against max.
 */
package com.cmcm.newssdk.onews.event;

public class ProgressEvent extends Event {
    private final int value;
    private final int max;
    private final boolean smooth;

    public ProgressEvent(int value, int max, boolean smooth) {
        this.value = value;
        this.max = max;
        this.smooth = smooth;
    }

    public int getValue() {
        return value;
    }

    public int getMax() {
        return max;
    }

    public boolean isSmooth() {
        return smooth;
    }
}
