package com.talbenix.sdk;

import com.talbenix.sdk.internal.util.LogUtil;

import io.reactivex.functions.Consumer;

/**
 * Global RxJava error handler: errors that reach no subscriber are logged instead of crashing.
 */
public class RxErrorHandler implements Consumer<Throwable> {

    private final TalbenixAdSDK sdk;

    public RxErrorHandler(TalbenixAdSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void accept(Throwable throwable) {
        LogUtil.log("undeliverable rx error: " + throwable);
    }
}
