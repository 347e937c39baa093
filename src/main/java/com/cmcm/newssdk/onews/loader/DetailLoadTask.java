package com.cmcm.newssdk.onews.loader;

/**
 * Loads the content of news for the detail page on a background thread and hands the result to
 * onLoadInBackground on that thread.
 */
public class DetailLoadTask {

    protected void onLoadInBackground(LoadTaskResult result) {
    }

    public void execute(final DetailRequest request) {
        AsyncLoadTask.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                LoadTaskResult result;
                try {
                    result = NewsLoader.loadDetail(request);
                } catch (Exception e) {
                    result = new LoadTaskResult(new LoadResult(request), true);
                }
                onLoadInBackground(result);
            }
        });
    }
}
