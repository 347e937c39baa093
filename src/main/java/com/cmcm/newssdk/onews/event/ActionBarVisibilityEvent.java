/*
 * Event carrying whether the action bar is hidden.
 */
package com.cmcm.newssdk.onews.event;

public class ActionBarVisibilityEvent extends Event {
    private final boolean hidden;

    public ActionBarVisibilityEvent(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }
}
