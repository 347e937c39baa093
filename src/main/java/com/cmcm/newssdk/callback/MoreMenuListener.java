/*
 * Callbacks for the three entries of a more-options menu: feedback, night mode and exit.
 */
package com.cmcm.newssdk.callback;

public interface MoreMenuListener {
    void onFeedbackClick();

    void onNightModeClick();

    void onExitClick();
}
