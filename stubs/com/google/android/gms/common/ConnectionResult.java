// Stand-in for Google Play services' result codes (com.google.android.gms.common.ConnectionResult);
// play-services is not on the class path. Only the codes the stand-in answers with.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_DISABLED = 3;
}
