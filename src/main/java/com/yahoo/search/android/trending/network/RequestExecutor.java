package com.yahoo.search.android.trending.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the trending requests and log events off the UI thread, one at a time.
 */
public class RequestExecutor {

    private static final RequestExecutor INSTANCE = new RequestExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static RequestExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
