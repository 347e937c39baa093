/*
 * Static fields shared across the SDK; both stay null until some code assigns them.
 */
package com.talbenix.sdk.internal.util;

import com.talbenix.sdk.internal.entity.DeviceInfo;

public class SdkConfig {
    public static String appKey;
    public static DeviceInfo deviceInfo;
}
