package com.brinedor.locker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.views.CircleCanvas;

public class TWebRedirectViewActivity extends FullscreenActivity {
    private static final String TAG = "TWebViewActivity";

    /**
     * Intent extra key under which callers pass the address to load.
     */
    public static final String webUriString = "webUriString";

    private String urlString = "";
    private CircleCanvas mCircleCanvas;
    /**
     * Counts repeat callbacks of the scale animation so colors change only on every other repeat.
     */
    private int intNum = 0;
    private ScaleAnimation scaleAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browse);
        mCircleCanvas = (CircleCanvas)findViewById(R.id.circle_wait);

        initWebView();

        startScalAnimal();

    }

    /**
     * Shrinks the circle from full size to 10% around its center over 1000 ms; REVERSE plays it
     * back up and a repeat count of -1 repeats forever.
     */
    private void startScalAnimal(){
        //ScaleAnimation
        scaleAnimation = new ScaleAnimation(1.0f,0.1f, 1.0f, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatCount(-1);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // In REVERSE mode repeats alternate grow and shrink passes: repeat 1 starts
                // growing (odd, colors change), repeat 2 starts shrinking (even, no change).
                // Colors therefore change once per shrink-and-grow cycle, at the smallest size.
                intNum++;
                if(intNum % 2 != 0){
                    mCircleCanvas.setPaintColors();
                }

            }
        });
        mCircleCanvas.startAnimation(scaleAnimation);
    }

    //加载WebView 内容
    private WebView webView;

    private void initWebView(){
             webView = (WebView)findViewById(R.id.web_brower);
            webView.setBackgroundColor(Color.TRANSPARENT);

            // Passing true also deletes disk-cached files, so the page is fetched again on each
            // visit.
            webView.clearCache(true);
        WebSettings webSettings = webView.getSettings();
        // Wide viewport with overview mode fits the page width to the screen; zoom is turned off
        // both as a gesture and as controls.
        if (webSettings != null) {
            // 允许JS自动打开窗口
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAllowFileAccess(true);
           webSettings.setBuiltInZoomControls(false);
           webSettings.setSupportZoom(false);
        }
         // Installed before loadUrl so redirects of the first page already pass through
         // shouldOverrideUrlLoading.
         webView.setWebViewClient(new TWebViewClient());


        Intent intent =getIntent();
        // A missing intent and a null or zero-length URL both end in finish; TextUtils.isEmpty
        // covers null and length zero alike.
        if (null != intent) {
            urlString = intent.getStringExtra(webUriString);
            if (!TextUtils.isEmpty(urlString)) {
                 webView.loadUrl(urlString);
              } else {
                finish();
            }

        } else {
            finish();
        }
}

    @Override
    public void onBackPressed()
    {
            // hold keeps the screen underneath still while this one fades out.
            finish();
            overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    class TWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.v(TAG,TAG+" onPageStarted url:"+url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // cancel stops loading a page whose certificate check failed, matching the default
            // WebViewClient handling.
            handler.cancel();// Android默认的处理方式
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.v(TAG,TAG+" shouldOverrideUrlLoading url:"+url);

            boolean result = false;

            if (!TextUtils.isEmpty(url) && url.startsWith("market://")) {
                // Play Store presence picks the route; exceptions from either route are swallowed,
                // so the code still reaches finish.
                if (AppUtils.isAppInstalled(TWebRedirectViewActivity.this,"com.android.vending")){
                    try {
                    AppUtils.openMarketUrl(url, getApplicationContext());
                    }catch (Exception e){

                    }
                }else{
                    try {
                        startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url)));
                    }catch (Exception e){

                    }
                }
                // Runs whether or not the hand-off succeeded, so this redirect screen always
                // closes after a market link.
                finish();
                result = true;

            }
            return result;
        }
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();

        // clearAnimation detaches the endless animation from the view, cancel stops it, and the
        // field is cleared; any Throwable here is ignored.
        try {

            mCircleCanvas.clearAnimation();
            if (scaleAnimation!=null){
                scaleAnimation.cancel();
                scaleAnimation = null;
            }

        }catch (Throwable e){

        }

    }
}
