/*
 * Forwards the context to ONewsProvider.init and does nothing else.
 */
package com.cmcm.newssdk.init;

import android.content.Context;

import com.cmcm.newssdk.onews.storage.ONewsProvider;

public class ProviderInitializer {
    public static void init(Context context) {
        ONewsProvider.init(context);
    }
}
