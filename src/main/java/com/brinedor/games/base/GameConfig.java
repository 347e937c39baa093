/*
 * Describes a game for the lists: type, orientation, page URL, name, icons, and hooks that add or
 * remove WebView script handlers.
 */
package com.brinedor.games.base;

import android.webkit.WebView;

public interface GameConfig {
    int getType();

    boolean isLandscape();


    String getUrl();

    String getName();

    String getIcon();

    String getIconRec();

    void configJSHandler(WebView webView);

    void removeJSHandler(WebView webView);

}
