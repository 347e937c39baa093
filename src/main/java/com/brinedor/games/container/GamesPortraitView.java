/*
 * Shows one HTML game in a WebView built on demand, together with a native ad. toOpen stores the
 * GameConfig, tells the StateListener, builds the WebView through setupGame on first use and then
 * calls toLoad. toLoad requests the ad and either loads the game URL or reuses the page already
 * loaded. toClose hides the game and pauses the ad, and the close button only reports onClose to
 * the listener. Detaching destroys the WebView and resets the flags so the next toOpen rebuilds it
 * and reloads the page, while window focus resumes or pauses the ad.
 */
package com.brinedor.games.container;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.brinedor.adcommon.AdListener;
import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.view.AdView;
import com.brinedor.games.base.GameConfig;
import com.brinedor.games.utils.ScreenUtil;
import com.brinedor.locker.R;
import com.brinedor.locker.applock.model.AppLockEvent;
import com.brinedor.locker.theme.views.TLockerView;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.base.format.NetworkUtils;
import com.brinedor.weather.settings.WeatherSettings;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

public class GamesPortraitView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = GamesPortraitView.class.getSimpleName();

    private LayoutInflater inflater;

    private RelativeLayout        view_container;

    private int screenWidth,screenHeight;

    //WebView
    private WebView       webView;
    private FrameLayout   web_container;
    private ProgressWheel web_progress;
    private ImageButton   btn_close;

    //Flags
    private boolean isNewGame       = false;
    /**
     * Becomes true only once setupGame finishes without an exception. Detach clears it, so the
     * destroyed WebView is replaced on the next open.
     */
    private boolean isGameInitialized       = false;
    /**
     * Network availability, sampled at page start and finish and after each toLoad. A false value
     * forces the next toLoad to reload the page.
     */
    private boolean isNetWorkOk     = false;
    /**
     * Makes toOpen do nothing while a game is shown. toClose clears it, and so does a failed
     * setupGame.
     */
    private boolean isShowing       = false;
    private boolean isRotated       = false;
    private boolean isAnimating     = false;

    private GameConfig gameConfig;
    private StateListener stateListener;

    //ad
    private AdView adView;
    private FrameLayout adview_parent;

    public GamesPortraitView(Context context) {
        this(context, null);
    }

    public GamesPortraitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GamesPortraitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflater = LayoutInflater.from(context);
        inflate(context,R.layout.view_games_container, this);

        //Component Init
        setupView();
        setupListener();
    }


    private void setupView(){

        Point point = ScreenUtil.getRealSize(getContext());
        screenWidth = point.x;
        screenHeight= point.y;

        view_container = (RelativeLayout) findViewById(R.id.view_container);
        web_container  = (FrameLayout) findViewById(R.id.web_container);
        web_progress   = (ProgressWheel) findViewById(R.id.web_progress);
        btn_close      = (ImageButton) findViewById(R.id.btn_close);

        adView         = (AdView) findViewById(R.id.ad_container);
        adview_parent = (FrameLayout) findViewById(R.id.adview_parent);

    }

    private void setupListener(){
        btn_close.setOnClickListener(this);
    }

    /**
     * Creates a new WebView on each call and configures it. isGameInitialized is set only after
     * every step succeeds, so any exception leaves it false and toOpen treats the open as failed.
     * The exception is reported with the game name when gameConfig is known, otherwise with a
     * fixed placeholder.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setupGame(){
        try {
            webView                                 = new WebView(getContext());

            //Init
            if (Build.VERSION.SDK_INT >= 19)        //Enable HardWare Acceleration
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            else
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);                                                                                //1.Js
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setDomStorageEnabled(true);                                                                                //3.Dom Storage
            settings.setAppCacheEnabled(true);
            // App cache, database and geolocation data live in app-private directories. The app
            // cache is capped at 1024 × 1024 × 10 = 10,485,760 bytes.
            settings.setAppCachePath(getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath()); //4.Cache
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setAppCacheMaxSize(1024 * 1024 * 10);                                                                      //6.10Mb
            settings.setAllowFileAccess(true);                                                                                  //7.File Access
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);                                                        //8.HIGH priority
            settings.setDatabaseEnabled(true);                                                                                  //10.DataBase
            final String dbPath = getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
            settings.setDatabasePath(dbPath);

            settings.setGeolocationEnabled(false);
            settings.setGeolocationDatabasePath(dbPath);
            settings.setBuiltInZoomControls(false);
            settings.setSupportZoom(false);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // Wide viewport plus overview mode lays the page out at its declared viewport width
            // and scales it to fit the screen; zoom stays off.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);

            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Each page start samples the network again and shows the spinner. The
                    // analytics call is wrapped so a failure there cannot break loading.
                    isNetWorkOk = NetworkUtils.isNetworkAvailable(getContext());
                    web_progress.setVisibility(View.VISIBLE);

                    try{
                        FlurryAgent.logEvent("游戏加载时间");
                    }catch (Exception e){
                    }

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Hides the spinner and shows web_container, which is how a freshly loaded
                    // game becomes visible. The completion event is logged only when the network
                    // was available and gameConfig is set.
                    super.onPageFinished(view, url);
                    isNetWorkOk = NetworkUtils.isNetworkAvailable(getContext());
                    web_progress.setVisibility(View.GONE);
                    web_container.setVisibility(View.VISIBLE);

                    try{
                        if (isNetWorkOk && gameConfig != null)
                            Analytics.logEvent(gameConfig.getName() + "游戏 加载完成");
                        FlurryAgent.endTimedEvent("游戏加载时间");
                    }catch (Exception e){
                    }
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // On an error only the spinner is hidden; web_container keeps its current
                    // visibility.
                    super.onReceivedError(view, request, error);
                    web_progress.setVisibility(View.GONE);
                }
            });
            isGameInitialized = true;
        } catch (Exception e) {
            if(gameConfig != null){
                Analytics.logEventWithParam("Game WebView Exception",gameConfig.getName(), e.getMessage());
            }else {
                Analytics.logEventWithParam("Game WebView Exception","游戏名未知", e.getMessage());
            }
        }
    }

    public boolean isShowing(){
        return isShowing;
    }

    public void toOpen(GameConfig gameConfig) {
        // Ignores a null config or one without a URL, and does nothing more while a game is
        // already shown. A config counts as new only when its URL differs from the stored one, so
        // reopening the same URL after toClose reuses the loaded page. onOpen is reported before
        // the WebView is built, so if setupGame fails the listener has already been told and
        // isShowing goes back to false.
        if (gameConfig == null || TextUtils.isEmpty(gameConfig.getUrl())) return;
        Analytics.logEvent(gameConfig.getName() + "游戏 打开");
        Analytics.logEventWithParam("游戏盒子",gameConfig.getName(),"打开");

        if (!isShowing) {
            isShowing = true;
            if (null == this.gameConfig || !gameConfig.getUrl().equals(this.gameConfig.getUrl())) {
                this.gameConfig = gameConfig;
                isNewGame = true;
            }

            if(stateListener != null){
                stateListener.onOpen();
            }

            if(!isGameInitialized){
                setupGame();
                if(!isGameInitialized){
                    isShowing = false;
                    return;
                }
            }

            toLoad();
        }
    }

    private void toLoad() {
        Log.e(TAG, "========toLoad ad==========");
        // Requests the game-page ad on every load and passes whether ads are turned off in
        // WeatherSettings.
        adView.requestAd(false, getResources().getString(R.string.ad_position_piplocker_locker_game_page),WeatherSettings.isAdClosed(),adview_parent);
        adView.setOnAdListener(new AdListener() {
            @Override
            public void onError(AbsNativeAd absNativeAd, Object e) {
                Log.e(TAG, "========toLoad ad==onError========");
            }

            @Override
            public void onAdLoaded(AbsNativeAd absNativeAd) {
                Log.e(TAG, "========toLoad ad==onAdLoaded========");
                try{
                    adview_parent.setVisibility(View.VISIBLE);
                    adView.setVisibility(View.VISIBLE);
                }catch (Exception e1){
                    e1.printStackTrace();
                }

            }
            @Override
            public void onClickAd(AbsNativeAd absNativeAd) {
               // An ad click posts an AppLockEvent named gameAdClick on the default EventBus, then
               // unlocks the locker.
               AppLockEvent appLockEvent = new AppLockEvent();
                appLockEvent.name = "gameAdClick";
                EventBus.getDefault().post(appLockEvent);

                TLockerView.unlockLocker();
            }
        });

        // Reloads when the game is new or the last network check failed. The old page, history and
        // child views are cleared, the URL is loaded and the config's JS handler is attached to
        // this WebView. Otherwise the page already in the WebView is simply shown again.
        if (isNewGame || !isNetWorkOk) {                               //if is newGame load it
            webView.clearView();
            webView.clearHistory();
            webView.removeAllViews();

            webView.loadUrl(gameConfig.getUrl());
            gameConfig.configJSHandler(webView);          //Register Js Handler
        } else {                                               //else: Pre-Show
            web_container.setVisibility(View.VISIBLE);             //show web_container
        }

        //Network
        isNetWorkOk = NetworkUtils.isNetworkAvailable(getContext());
        // The container is emptied before the add, so it holds only the current WebView at index 0
        // even after setupGame replaced the instance.
        web_container.removeAllViews();
        web_container.addView(webView, 0);

    }

    public void toClose(){
        // Needs gameConfig set by an earlier toOpen, because its name is read first. The analytics
        // are logged even while isAnimating blocks the reset. Otherwise the game is hidden,
        // isNewGame is cleared so the next toOpen with the same URL shows the kept page, and the
        // ad is paused; the WebView stays alive.
        Analytics.logEvent(gameConfig.getName() + "游戏 关闭");
        Analytics.logEventWithParam("游戏盒子",gameConfig.getName(),"关闭");

        if (!isAnimating) {
            isShowing = false;
            isNewGame = false;
            if (web_container != null) {
                web_container.setVisibility(View.GONE);
            }
            if (adView != null) {
                adView.pause();
            }
            Log.e(TAG, "========toLoad adView==pause========");
        }
    }


    @Override
    public void onClick(View v) {
        // The close button only notifies the listener; this view is hidden when toClose is called.
        switch (v.getId()){
            case R.id.btn_close:
                if(stateListener != null){
                    stateListener.onClose();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Ties ad playback to window focus: resumed when focus is gained, paused when it is lost.
        if(hasWindowFocus){
            adView.resume();
        }else {
            adView.pause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Tears down the WebView, removing the JS handler before destroy. isGameInitialized false
        // and isNewGame true make the next toOpen build a new WebView and load the URL again. The
        // webView field keeps the destroyed instance until setupGame replaces it, and any
        // exception is printed instead of leaving this method.
        try{
            setConfigCallback(null);
            if(webView != null){

                isGameInitialized = false;
                isNewGame = true;
                if(gameConfig != null){
                    gameConfig.removeJSHandler(webView);
                }
                webView.setVisibility(GONE);
                webView.removeAllViews();
                webView.destroy();
            }

            if (adView != null) {
                adView.pause();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Walks WebView's private fields mWebViewCore, mBrowserFrame and sConfigCallback by
     * reflection. If that static object exists, its mWindowManager is set to the given value,
     * which is null on detach. Any missing field or access failure is swallowed, so on a platform
     * without these fields the call does nothing.
     */
    public void setConfigCallback(WindowManager windowManager) {
        //Sets the window manager of WebView's static config callback via reflection
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            Object configCallback = field.get(null);
            if (null != configCallback) {
                field =  field.getType().getDeclaredField("mWindowManager");
                field.setAccessible(true);
                field.set(configCallback, windowManager);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces any previous listener; onOpen and onClose are skipped while it is null.
     */
    public void setStateListener(StateListener stateListener){
        this.stateListener = stateListener;
    }
}
