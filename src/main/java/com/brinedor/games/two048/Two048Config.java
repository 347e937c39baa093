/*
 * Describes the 2048 game to the games framework: a bundled HTML page, its name, two icon strings
 * set from outside, and a JSHandler bridge that is attached to and removed from the WebView under
 * the name "two048".
 */
package com.brinedor.games.two048;

import android.webkit.WebView;

import com.brinedor.games.base.GameConfig;

public class Two048Config implements GameConfig {

    private String icon, iconRec;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconRec(String iconRec) {
        this.iconRec = iconRec;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public String getIconRec() {
        return iconRec;
    }

    @Override
    public String getName() {
        return "2048";
    }

    @Override
    public String getUrl() {
        return "file:///android_asset/2048/index.html";

    }

    @Override
    public void configJSHandler(WebView webView) {
        webView.addJavascriptInterface(new JSHandler(), "two048");
    }

    @Override
    public void removeJSHandler(WebView webView) {
        webView.removeJavascriptInterface("two048");
    }

    @Override
    public boolean isLandscape() {
        return false;
    }

    @Override
    public int getType() {
        // Type 1 makes the game an ordinary game row; LockerGameListView renders type 2 as a
        // market row instead.
        return 1;
    }
}
