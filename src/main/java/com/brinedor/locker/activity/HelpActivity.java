/*
 * Shows a bundled help page from the app's assets over a blurred, darkened wallpaper, picking the
 * Chinese or English HTML file by TCommUtil.WTIsChinese. Tapping the cancel image or pressing Back
 * finishes the activity with a fade.
 */
package com.brinedor.locker.activity;

import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;
import com.brinedor.locker.wallpaper.views.WallPaperBlurView;

public class HelpActivity extends FullscreenActivity {
	private static final String TAG = "HelpActivity";
	private WebView webView;
	private ImageView cancelImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        WallPaperBlurView holdView = (WallPaperBlurView) findViewById(R.id.blur_bg);
        // A black mask at alpha 120 of 255 darkens the blurred wallpaper behind the page.
        holdView.setForeMaskColor(Color.argb(120, 0, 0, 0));
        holdView.applyBlur();

        initWebView();
        initCancel();

    }


    private void initWebView() {
        String urlString = TCommUtil.WTIsChinese() ? "file:///android_asset/help/help_v1_0_7.html" : "file:///android_asset/help/help_english_v1_0_7.html";

        webView = (WebView) findViewById(R.id.webview);
        // A color of zero is fully transparent, so the blur shows behind the page.
        webView.setBackgroundColor(0);
        webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Certificate errors cancel the request instead of proceeding.
				handler.cancel();
			}
		});
        // Passing true also clears the disk cache, so the page is reloaded from the asset rather
        // than from an older cached copy.
        webView.clearCache(true);
        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
			webSettings.setJavaScriptEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setAllowFileAccess(true);

			webSettings.setBuiltInZoomControls(false);
			webSettings.setSupportZoom(false);
		}

        
        webView.loadUrl(urlString);
    }

    private void initCancel() {
        cancelImageView = (ImageView) findViewById(R.id.btn_cancel);
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        // The hold/fade_out pair replaces the default closing animation after finish.
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

}
