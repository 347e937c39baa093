package com.talbenix.sdk;

import com.talbenix.sdk.internal.init.TalbenixInit;

/**
 * Collects the device info again when it came without an Android id, a few times at most.
 */
public class DeviceIdRetry implements Runnable {

    private static final int MAX_RETRIES = 3;
    private static int retries = 0;

    private final TalbenixAdSDK sdk;

    public DeviceIdRetry(TalbenixAdSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        if (retries >= MAX_RETRIES || sdk.getContext() == null) {
            return;
        }
        retries++;
        TalbenixInit.loadDeviceInfo(sdk.getContext(), sdk);
    }
}
