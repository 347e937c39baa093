/*
 * Shows one article of the detail page. A JavaScript bridge named "onews" lets the page call back
 * with its content height and with image taps. The WebViewClient gives the host's
 * WebViewClientProxy the first say on every link; any link it does not take is posted as an
 * OpenUrlEvent, and in both cases the view itself does not navigate. After each page finishes, the
 * client runs a script that reports document.body.scrollHeight through the bridge, which is posted
 * as a ContentHeightEvent. The bound ONews supplies the share url, the article readiness check and
 * the images for the gallery.
 */
package com.cmcm.newssdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.onews.event.ContentHeightEvent;
import com.cmcm.newssdk.onews.event.EventBus;
import com.cmcm.newssdk.onews.event.OpenUrlEvent;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.sdk.WebViewClientProxy;

/**
 * Web view that shows one article of the detail page. Links open outside (OpenUrlEvent), the
 * page reports its height (ContentHeightEvent) and image taps open the gallery.
 */
public class DetailWebview extends WebView {

    private ONews news;
    /**
     * Becomes true at the end of the constructor and false again in destroy().
     */
    private boolean pageReady = false;

    /**
     * When the current article started loading, in milliseconds.
     */
    public long loadStartTime = 0;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public DetailWebview(Context context) {
        super(context);
        WebSettings s = getSettings();
        // JavaScript is needed both for the bridge and for the height script run in
        // onPageFinished.
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setLoadWithOverviewMode(true);
        s.setUseWideViewPort(false);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // The name "onews" must match the object used in the script in onPageFinished.
        addJavascriptInterface(new JsBridge(), "onews");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebViewClientProxy proxy = NewsUISdk.INSTAMCE.getWebViewClientProxy();
                // Returning true in both branches keeps the view on the current page; unhandled
                // links only become an OpenUrlEvent.
                if (proxy != null && proxy.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                EventBus.getInstance().post(new OpenUrlEvent(url));
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebViewClientProxy proxy = NewsUISdk.INSTAMCE.getWebViewClientProxy();
                if (proxy != null) {
                    proxy.onPageFinished(view, url);
                }
                // Runs after the host's callback. The height is reported in CSS pixels, as
                // measured by the page.
                view.loadUrl("javascript:onews.onContentHeight(document.body.scrollHeight)");
            }
        });
        pageReady = true;
    }

    public ONews getONews() {
        return news;
    }

    public void setONews(ONews news) {
        this.news = news;
    }

    /**
     * The view is set up and can take an article.
     */
    public boolean isPageReady() {
        return pageReady;
    }

    /**
     * The bound news has its content, so it can be shown without a load.
     */
    public boolean isArticleReady() {
        // True only with a bound news whose body is non-empty.
        return news != null && !TextUtils.isEmpty(news.body());
    }

    public String getShareUrl() {
        if (news == null) {
            return "";
        }
        // Prefers url and falls back to originalurl; without a bound news the result is "".
        return !TextUtils.isEmpty(news.url()) ? news.url() : news.originalurl();
    }

    @Override
    public void destroy() {
        // Cleared before the WebView is torn down, so isPageReady() is false from then on.
        pageReady = false;
        super.destroy();
    }

    private class JsBridge {
        @JavascriptInterface
        public void onContentHeight(int height) {
            EventBus.getInstance().post(new ContentHeightEvent(height));
        }

        @JavascriptInterface
        public void onImageClick(int index) {
            // Taps arriving while no news is bound are ignored; the index from the page is passed
            // through unchanged.
            if (news != null) {
                NewsOnePageDetailActivity.openGallery(NewsSdk.INSTAMCE.getAppContext(), news, index, false);
            }
        }
    }
}
