/*
 * Builds one HTML page from the ONews held by the detail web view and loads it into that view.
 * Built pages are cached by content id, dark flag and font level. The theme, define-mode and font
 * setters reload the page only after a first renderArticle; that state is tracked by rendered,
 * which reset and release clear. loadContent should run before renderArticle so that an empty body
 * can be filled from NewsStorage. Read progress is sent as a JavaScript call that resizes the
 * fixed bar the page puts at its top, and only once a page has been rendered.
 */
package com.cmcm.newssdk.fragment;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.storage.NewsStorage;
import com.cmcm.newssdk.ui.DetailWebview;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes the article of the bound news into the detail web view as one HTML page, and applies
 * theme, font size and read progress to it.
 */
public class DetailRenderer {

    /**
     * Pixel body sizes indexed by font level, so level 1 gives 16px; setFontSize clamps levels to
     * 0..4.
     */
    private static final int[] FONT_SIZES = {14, 16, 18, 21, 24};

    private final Context context;
    private final DetailWebview webView;
    private final Handler handler;
    /**
     * Built pages keyed "contentid|dark|level"; removeCache drops by content-id prefix and release
     * clears everything.
     */
    private final Map<String, String> htmlCache = new HashMap<String, String>();

    /**
     * Theme 1 means dark; any other value is light unless defineMode forces dark.
     */
    private int themeMode = 0;
    private boolean defineMode = false;
    private boolean showAd = false;
    /**
     * Default level 1, which is 16px.
     */
    private int fontSize = 1;
    private String contentId;
    /**
     * True once renderArticle has loaded a page; rerender and applyProgress do nothing while it is
     * false.
     */
    private boolean rendered = false;

    public DetailRenderer(Context context, DetailWebview webView, Handler handler) {
        this.context = context;
        this.webView = webView;
        this.handler = handler;
    }

    public void prepare() {
        if (webView != null) {
            // Uses the same color as the built page body: 0xff1f1f1f when dark, white otherwise.
            webView.setBackgroundColor(background());
        }
    }

    public void setVisible(boolean visible) {
        if (webView != null) {
            webView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void showContent() {
        setVisible(true);
    }

    public void reset() {
        // With rendered cleared, later theme or font changes are stored but do not reload until
        // renderArticle runs again.
        rendered = false;
        if (webView != null) {
            webView.stopLoading();
        }
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public void setThemeMode(int mode) {
        if (themeMode != mode) {
            themeMode = mode;
            rerender();
        }
    }

    public void setDefineMode(boolean enabled) {
        if (defineMode != enabled) {
            defineMode = enabled;
            rerender();
        }
    }

    /**
     * Font size level, 0 (smallest) to 4.
     */
    public void setFontSize(int size) {
        // Out-of-range levels are clamped, e.g. 7 becomes 4 and -2 becomes 0; an unchanged level
        // causes no reload.
        int s = Math.max(0, Math.min(FONT_SIZES.length - 1, size));
        if (fontSize != s) {
            fontSize = s;
            rerender();
        }
    }

    /**
     * Binds the article to show; a body missing on the bound news is taken from the store.
     */
    public void loadContent(String contentId) {
        this.contentId = contentId;
        ONews news = webView == null ? null : webView.getONews();
        // Only fills in an empty body, and only when a content id is given; body and bodyimages
        // are written onto the bound news object itself, so the next buildHtml sees them.
        if (news != null && TextUtils.isEmpty(news.body()) && contentId != null) {
            ONews stored = NewsStorage.getInstance().findNews(contentId);
            if (stored != null && !TextUtils.isEmpty(stored.body())) {
                news.body(stored.body());
                news.bodyimages(stored.bodyimages());
            }
        }
    }

    public void renderArticle() {
        if (webView == null || webView.getONews() == null) {
            return;
        }
        ONews news = webView.getONews();
        // Example key: content "abc", dark theme, level 2 gives "abc|true|2"; theme 1 and define
        // mode share entries because both give dark.
        String key = news.contentid() + "|" + isDark() + "|" + fontSize;
        String html = htmlCache.get(key);
        if (html == null) {
            html = buildHtml(news);
            htmlCache.put(key, html);
        }
        webView.setBackgroundColor(background());
        // The original URL, when non-empty, becomes the base for relative links and images in the
        // body; otherwise the base is null.
        webView.loadDataWithBaseURL(news.originalurl().length() > 0 ? news.originalurl() : null, html,
                "text/html", "utf-8", null);
        rendered = true;
    }

    private void rerender() {
        if (rendered) {
            renderArticle();
        }
    }

    public void setReadProgress(int value, int max) {
        applyProgress(value, max, false);
    }

    public void setReadProgressSmooth(int value, int max) {
        applyProgress(value, max, true);
    }

    private void applyProgress(int value, int max, boolean smooth) {
        if (webView == null || max <= 0 || !rendered) {
            return;
        }
        // Integer percent clamped to 0..100, e.g. value 150 of max 400 gives 15000/400 = 37; a
        // value above max gives 100.
        int percent = Math.max(0, Math.min(100, value * 100 / max));
        // Smooth mode animates the width over 0.3s, the other mode sets it at once; nothing
        // happens if the page has no progress bar.
        webView.loadUrl("javascript:(function(){var p=document.getElementById('onews_progress');if(p){p.style.transition='"
                + (smooth ? "width 0.3s" : "none") + "';p.style.width='" + percent + "%';}})()");
    }

    public void removeCache(String contentId) {
        if (contentId == null) {
            return;
        }
        // Keys are copied to an array first so removing from the map inside the loop is allowed;
        // matching on contentId plus "|" keeps id "12" from removing "123|true|1".
        for (String k : htmlCache.keySet().toArray(new String[0])) {
            if (k.startsWith(contentId + "|")) {
                htmlCache.remove(k);
            }
        }
    }

    public void release() {
        if (handler != null) {
            // A null token removes every pending callback and message on the handler.
            handler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            webView.stopLoading();
        }
        htmlCache.clear();
        rendered = false;
    }

    private boolean isDark() {
        // Dark when define mode is on or the theme is 1.
        return defineMode || themeMode == 1;
    }

    private int background() {
        return isDark() ? 0xff1f1f1f : 0xffffffff;
    }

    private String buildHtml(ONews news) {
        boolean dark = isDark();
        // Text, meta and background colors follow the dark flag; the background matches
        // background().
        String text = dark ? "#c8c8c8" : "#222222";
        String meta = dark ? "#808080" : "#999999";
        String bg = dark ? "#1f1f1f" : "#ffffff";
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\">")
                .append("<style>body{margin:16px;background:").append(bg).append(";color:").append(text)
                .append(";font-size:").append(FONT_SIZES[fontSize]).append("px;line-height:1.6;word-wrap:break-word;}")
                .append("h1{font-size:1.4em;line-height:1.3;margin:0 0 8px 0;}")
                .append(".meta{color:").append(meta).append(";font-size:0.8em;margin-bottom:16px;}")
                .append("img{max-width:100%;height:auto;display:block;margin:8px auto;}")
                .append("a{color:#2196f3;}")
                .append("#onews_progress{position:fixed;top:0;left:0;height:2px;width:0;background:#2196f3;}")
                .append("</style></head><body><div id=\"onews_progress\"></div>");
        // Title, source and time are HTML-escaped before insertion.
        sb.append("<h1>").append(TextUtils.htmlEncode(news.title())).append("</h1>");
        sb.append("<div class=\"meta\">").append(TextUtils.htmlEncode(news.source()));
        String time = formatTime(news.pubtime());
        if (time.length() > 0) {
            sb.append(" &middot; ").append(TextUtils.htmlEncode(time));
        }
        sb.append("</div><div id=\"content\">");
        String body = news.body();
        // A body containing '<' is inserted as HTML unchanged and bodyimages are not appended.
        // Otherwise each non-blank line becomes an escaped paragraph, followed by one img tag per
        // body image.
        if (body.indexOf('<') >= 0) {
            sb.append(body);
        } else {
            for (String para : body.split("\n")) {
                if (para.trim().length() > 0) {
                    sb.append("<p>").append(TextUtils.htmlEncode(para.trim())).append("</p>");
                }
            }
            for (String img : news.bodyimagesList()) {
                sb.append("<img src=\"").append(TextUtils.htmlEncode(img)).append("\">");
            }
        }
        // Numbers every img inside #content by position and on tap calls onews.onImageClick with
        // that index on a page-global onews object.
        sb.append("</div><script>(function(){var imgs=document.getElementById('content').getElementsByTagName('img');")
                .append("for(var i=0;i<imgs.length;i++){(function(n){imgs[n].onclick=function(){onews.onImageClick(n);};})(i);}")
                .append("})();</script></body></html>");
        return sb.toString();
    }

    /**
     * pubtime is seconds (or milliseconds) since the epoch; other text is shown as it is.
     */
    private String formatTime(String pubtime) {
        if (TextUtils.isEmpty(pubtime)) {
            return "";
        }
        try {
            long t = Long.parseLong(pubtime.trim());
            // Values below 100000000000 are taken as seconds, e.g. 1500000000 becomes
            // 1500000000000 ms; larger values are kept as milliseconds.
            if (t < 100000000000L) {
                t *= 1000;
            }
            // Medium date and short time in the default locale.
            return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(t));
        } catch (NumberFormatException e) {
            // Non-numeric text is returned unchanged; the caller escapes it.
            return pubtime;
        }
    }
}
