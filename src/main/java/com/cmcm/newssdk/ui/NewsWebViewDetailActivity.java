/*
 * Opens a news story's original URL in a full-screen WebView built in code, with a thin progress
 * bar over its top edge. startWithFlags packs the news and scenario into the intent and tells the
 * SDK's detail listener, which also hears each resume and pause. URL overrides and page-finished
 * calls go to the WebViewClientProxy when the host has set one. Back steps through the web history
 * before closing the activity, and onDestroy detaches and destroys the WebView.
 */
package com.cmcm.newssdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.sdk.WebViewClientProxy;
import com.cmcm.newssdk.util.DensityUtils;

/**
 * Shows a news at its original web address (action 1).
 */
public class NewsWebViewDetailActivity extends Activity {

    private WebView webView;
    private ProgressBar progress;

    public static void startWithFlags(Context context, ONews news, ONewsScenario scenario, int flags) {
        // No page opens without a news item that has an original URL.
        if (context == null || news == null || TextUtils.isEmpty(news.originalurl())) {
            return;
        }
        Intent intent = new Intent(context, NewsWebViewDetailActivity.class);
        intent.putExtra(":news", news);
        intent.putExtra(":scenario", scenario);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The caller's flags are added to any already set rather than replacing them.
        intent.addFlags(flags);
        context.startActivity(intent);
        NewsUISdk.INSTAMCE.getOnewsDetailAcitivityListener().startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ONews news = null;
        // A failed or missing extra leaves news null, and the activity then closes without
        // building any view.
        try {
            news = (ONews) getIntent().getSerializableExtra(":news");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (news == null || TextUtils.isEmpty(news.originalurl())) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebViewClientProxy proxy = NewsUISdk.INSTAMCE.getWebViewClientProxy();
                // Without a proxy, false lets the WebView load every URL itself.
                return proxy != null && proxy.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // progress is assigned later in onCreate but before loadUrl, so it exists by the
                // time these callbacks run.
                progress.setVisibility(ProgressBar.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress.setVisibility(ProgressBar.GONE);
                WebViewClientProxy proxy = NewsUISdk.INSTAMCE.getWebViewClientProxy();
                if (proxy != null) {
                    proxy.onPageFinished(view, url);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100, matching setMax(100).
                progress.setProgress(newProgress);
            }
        });
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // It is added after the WebView, so the FrameLayout draws it on top; its height is 3 dp
        // converted to pixels.
        progress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(100);
        root.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(3)));
        setContentView(root);
        webView.loadUrl(news.originalurl());
    }

    @Override
    protected void onResume() {
        super.onResume();
        NewsUISdk.INSTAMCE.getOnewsDetailAcitivityListener().onActivityStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NewsUISdk.INSTAMCE.getOnewsDetailAcitivityListener().onActivityStop(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page in the WebView while there is one; with no history left,
        // back closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // webView is null when onCreate returned early, so then there is nothing to free;
        // otherwise the view is removed from its parent before destroy() and the field is cleared.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
