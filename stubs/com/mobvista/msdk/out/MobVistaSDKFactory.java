// Stand-in for the MobVista SDK factory (com.mobvista.msdk.out.MobVistaSDKFactory), which no package
// registry serves. Only the members the app calls.
package com.mobvista.msdk.out;

import com.mobvista.msdk.MobVistaSDK;

public final class MobVistaSDKFactory {

    private static MobVistaSDK sdk;

    private MobVistaSDKFactory() {
    }

    public static synchronized MobVistaSDK getMobVistaSDK() {
        if (sdk == null) {
            sdk = new MobVistaSDK();
        }
        return sdk;
    }
}
