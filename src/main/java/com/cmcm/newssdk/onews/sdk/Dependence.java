package com.cmcm.newssdk.onews.sdk;

import android.content.Context;

import com.cmcm.newssdk.onews.util.Logger;

/**
 * Hooks the host app gives the SDK. Subclasses override what they want to hear about.
 */
public class Dependence {

    protected Context context;

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * A news was read for {@code duration} seconds.
     */
    public void onNewsRead(byte category, int duration, String contentId, int networkType, String title) {
        if (Logger.DEBUG) {
            Logger.debug("Dependence", "read " + contentId + " category " + category + " for " + duration
                    + "s on network " + networkType + ": " + title);
        }
    }
}
