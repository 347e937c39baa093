// Stand-in for the DU Ad Platform load error (com.duapps.ad.AdError), which no package registry
// serves. Only the members the app calls.
package com.duapps.ad;

public class AdError {

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
