/*
 * Exception that carries a numeric code next to its message; APP_KEY_ERROR is one shared instance,
 * with code 1, for a missing or empty key entry in the manifest.
 */
package com.talbenix.sdk;

public class TalbenixError extends Exception {

    public static final TalbenixError APP_KEY_ERROR =
            new TalbenixError(1, "appKey meta-data is missing or empty in AndroidManifest.xml");

    private final int code;

    public TalbenixError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
