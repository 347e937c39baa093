package com.brinedor.games.base;

import android.webkit.WebView;

import com.google.gson.annotations.SerializedName;

/**
 * A game of the server list (JSON fields icon, icon_rec, name, url, screen, type). Screen 1 is a
 * landscape game; type 2 is a store link shown as a market row.
 */
public class GameModel implements GameConfig {

    public static final int SCREEN_LANDSCAPE = 1;
    public static final int SCREEN_PORTRAIT = 2;

    private String icon;
    @SerializedName("icon_rec")
    private String iconRec;
    private String name;
    private String url;
    private int screen;
    private int type;

    @Override
    public int getType() {
        return type;
    }

    @Override
    public boolean isLandscape() {
        return screen == SCREEN_LANDSCAPE;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public String getIconRec() {
        return iconRec;
    }

    /**
     * Server games have no page script interface.
     */
    @Override
    public void configJSHandler(WebView webView) {
    }

    @Override
    public void removeJSHandler(WebView webView) {
    }
}
