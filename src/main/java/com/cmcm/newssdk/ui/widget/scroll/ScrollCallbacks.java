/*
 * Receives scroll events: position changes with the previous offsets and drag flags, the start of
 * a scroll, and changes of ScrollState.
 */
package com.cmcm.newssdk.ui.widget.scroll;

public interface ScrollCallbacks {

    void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY, boolean firstScroll, boolean dragging,
                         ScrollState scrollState);

    void onScrollStart();

    void onScrollStateChanged(ScrollState scrollState);
}
