/*
 * Process-wide holder of the application context, created by the first getInstance call, plus
 * creation of the directory the object cache writes to.
 */
package com.talbenix.sdk.internal.util;

import android.content.Context;

import java.io.File;

/**
 * Keeps the application context and prepares the SDK's private directory.
 */
public class ContextInitializer {

    private static ContextInitializer instance;

    private final Context context;

    private ContextInitializer(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static synchronized ContextInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new ContextInitializer(context);
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The result of mkdirs is not checked here; ObjectCache.save creates the directory again if it
     * is still missing.
     */
    public void initialize() {
        File dir = ObjectCache.cacheDir(context);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
