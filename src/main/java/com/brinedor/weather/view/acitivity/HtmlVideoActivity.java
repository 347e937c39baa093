/*
 * Shows one page in a WebView built in code, with the title and URL read from the extras that
 * start() writes. The WebView is the activity's only content and follows its lifecycle: it is
 * paused, resumed and destroyed along with the activity. It also serves back navigation until its
 * history runs out.
 */
package com.brinedor.weather.view.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Plays one news video page in a WebView, with the video's title in the action bar.
 */
public class HtmlVideoActivity extends AppCompatActivity {

    /**
     * These extra keys are shared by start() and onCreate(). Changing one side alone leaves the
     * title or URL null when read.
     */
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    private WebView webView;

    public static void start(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, HtmlVideoActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        WebSettings settings = webView.getSettings();
        // With these settings a page may run scripts, use DOM storage and start media playback
        // without a user gesture.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without a URL extra, the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history and only leaves the activity once there is no
        // history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // The WebView is told the page is hidden before the activity's own pause, and told it is
        // visible again after the activity resumes.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The WebView is released here together with the activity and must not be used after this
        // point.
        webView.destroy();
        super.onDestroy();
    }
}
