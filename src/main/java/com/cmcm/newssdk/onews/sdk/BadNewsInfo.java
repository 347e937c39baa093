package com.cmcm.newssdk.onews.sdk;

/**
 * A news whose page could not be shown, handed to NewsSdk.BadNewsReport.
 */
public class BadNewsInfo {
    public String contentId;
    public String url;
    public String reason;
    public int errorCode;

    public BadNewsInfo(String contentId, String url, int errorCode, String reason) {
        this.contentId = contentId;
        this.url = url;
        this.errorCode = errorCode;
        this.reason = reason;
    }
}
