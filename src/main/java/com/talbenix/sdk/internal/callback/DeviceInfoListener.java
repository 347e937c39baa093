/*
 * Callback that receives the collected DeviceInfo once loading is finished.
 */
package com.talbenix.sdk.internal.callback;

import com.talbenix.sdk.internal.entity.DeviceInfo;

public interface DeviceInfoListener {
    void onDeviceInfoLoaded(DeviceInfo deviceInfo);
}
