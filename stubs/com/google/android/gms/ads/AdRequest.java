// Stand-in for Google Mobile Ads' request (com.google.android.gms.ads.AdRequest); play-services is
// not on the class path. Only the members the app calls.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
