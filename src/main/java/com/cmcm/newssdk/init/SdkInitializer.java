/*
 * One-time SDK setup guarded by the initialized flag. It opens NewsStorage with the application
 * context, then fetches the server timeout config on a short-lived background thread when a news
 * host is set. getInstance keeps the single instance built from the first context passed.
 */
package com.cmcm.newssdk.init;

import android.content.Context;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.storage.NewsStorage;
import com.cmcm.newssdk.onews.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * First set-up of the SDK: store and server timeouts.
 */
public class SdkInitializer {

    private static SdkInitializer instance;

    private final Context context;
    private boolean initialized = false;

    private SdkInitializer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SdkInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new SdkInitializer(context);
        }
        return instance;
    }

    public synchronized void init() {
        if (initialized) {
            return;
        }
        // The flag is set before the work, so later calls return at once even if storage init
        // throws.
        initialized = true;
        NewsStorage.getInstance().init(context);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (NewsSdk.INSTAMCE.getNewsHost().length() > 0) {
                    NewsSdk.INSTAMCE.getTimeOutConfig();
                }
            }
        });
        // shutdown lets the queued task finish and then ends the thread; no further tasks are
        // accepted.
        executor.shutdown();
        if (Logger.DEBUG) {
            NewsSdk.INSTAMCE.dump();
        }
    }
}
