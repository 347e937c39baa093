package com.cmcm.newssdk.onews.model;

/**
 * Open actions of a news item: 1 original url in a web view, 2 one-page detail, 8 flux detail,
 * 16 third party page. The server sends them as "0x" hex strings.
 */
public class ONewsAction {
    public static final int ACTION_WEBVIEW = 0x01;
    public static final int ACTION_DETAIL = 0x02;
    public static final int ACTION_FLUX = 0x08;
    public static final int ACTION_BROWSER = 0x10;

    public static String toActionString(int action) {
        return String.format("0x%02x", action);
    }

    public static int parse(String action) {
        if (action == null || action.length() == 0) {
            return 0;
        }
        try {
            return action.startsWith("0x") ? Integer.parseInt(action.substring(2), 16) : Integer.parseInt(action, 16);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
