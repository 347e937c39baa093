/*
 * Shows a web page whose URL arrives in the launching intent's webUriString extra, over a blurred
 * wallpaper background, and closes with a fade when the cancel image or Back is pressed. onCreate
 * reads the URL into urlString before initWebView runs, because initWebView loads that field. When
 * no network is detected, a non-cancelable dialog is shown, and its confirm button goes through
 * onBackPressed to finish the activity.
 */
package com.brinedor.locker.activity;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.brinedor.locker.views.CustomStyleDialog;
import com.brinedor.locker.wallpaper.views.WallPaperBlurView;

public class FeedBackActivity extends FullscreenActivity {
    private static final String TAG = "HelpActivity";
    private WebView webView;
    /**
     * Public extra key under which callers put the target URL; the key string equals the
     * constant's name.
     */
    public static final String webUriString = "webUriString";
    /**
     * Stays null if the activity was started without this extra, and loadUrl then receives null.
     */
    private String urlString = null;
    private ImageView cancelImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        WallPaperBlurView holdView = (WallPaperBlurView) findViewById(R.id.blur_bg);
        holdView.applyBlur();

        Intent intent = getIntent();
        if (intent != null) {
            urlString = intent.getStringExtra(webUriString);
        }

        initWebView();
        initCancel();

    }


    private void initWebView() {
        // The dialog is only shown here; the method does not return, so the WebView below is still
        // set up and asked to load.
        if (!TCommUtil.checkNetWorkConnection(this)) {
            CustomStyleDialog.Builder customBuilder = new CustomStyleDialog.Builder(this);
            customBuilder.setTitle(getResources().getString(R.string.tip));
            customBuilder.setMessage(getResources().getString(R.string.network_connect_error));
            customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    onBackPressed();
                }
            });
            CustomStyleDialog alertDialog = customBuilder.create();
            // Because the dialog is not cancelable, its confirm button is the only way to close
            // it, and that button closes the whole activity.
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        webView = (WebView) findViewById(R.id.webview);
        // A color of zero is fully transparent, so the blurred background shows through the page.
        webView.setBackgroundColor(0);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request, so such a page is not loaded.
                handler.cancel();
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);

        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);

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
        // The transition is set after finish so the hold/fade_out pair replaces the default
        // closing animation.
        finish();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

}
