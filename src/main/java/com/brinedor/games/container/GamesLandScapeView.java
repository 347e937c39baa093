/*
 * Shows a web-based game in a WebView whose container is rotated 90 degrees into landscape, with a
 * native ad slot and a close button. toOpen marks the panel showing and records whether the URL
 * changed. It creates the WebView through setupGame if needed, and waits for the rotation before
 * toLoad requests the ad and (re)loads the page into web_container. toClose resets the showing and
 * new-game flags and hides the web content unless a rotation is running. The WebView client
 * toggles the progress wheel and logs load events. Detaching destroys the WebView, so the next
 * open builds a new one.
 */
package com.brinedor.games.container;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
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

public class GamesLandScapeView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = GamesLandScapeView.class.getSimpleName();
    /**
     * Full real screen size in portrait terms, used as the start and end sizes of the rotation.
     */
    private int screenHeight;
    private int screenWidth;
    private RelativeLayout view_container;
    private FrameLayout web_container;
    private ProgressWheel web_progress;
    private ImageButton btn_close;

    /**
     * True when the requested URL differs from the last one or the WebView was just created. It
     * makes toLoad reload the page instead of showing the page it already has.
     */
    private boolean isNewGame = false;
    private boolean isGameInitialized = false;
    /**
     * Refreshed on page start, page finish and after each toLoad. A false value also forces a
     * reload on the next toLoad, so a page first opened offline is retried.
     */
    private boolean isNetWorkOk = false;
    private boolean isShowing = false;
    /**
     * isRotated becomes true when a rotation set ends. isAnimating is true while one runs; it
     * blocks further rotations and makes toClose skip its state changes.
     */
    private boolean isRotated = false;
    private boolean isAnimating = false;

    //AD
    private AdView adView;
    private FrameLayout adview_parent;

    private StateListener stateListener;
    private GameConfig gameConfig;
    private WebView webView;
    private LayoutInflater inflater;

    public GamesLandScapeView(Context context) {
        this(context, null);

    }

    public GamesLandScapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public GamesLandScapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        inflate(context, R.layout.view_games_container, this);
        setupView();
        setupListener();
    }

    private void setupView() {
        Point size = ScreenUtil.getRealSize(getContext());
        screenWidth = size.x;
        screenHeight = size.y;

        view_container = (RelativeLayout) findViewById(R.id.view_container);
        web_container = (FrameLayout) findViewById(R.id.web_container);
        web_progress = (ProgressWheel) findViewById(R.id.web_progress);
        btn_close = (ImageButton) findViewById(R.id.btn_close);

        adView = (AdView) findViewById(R.id.ad_container);
        adview_parent = (FrameLayout) findViewById(R.id.adview_parent);

        // The container is rotated once at construction. isRotated only becomes true when that
        // animation finishes, so an open during it is loaded when it ends.
        toRotation90(view_container, new AnimListener() {
            @Override
            public void onEnd() {
                if (isShowing) {
                    toLoad();
                }
            }
        });

    }

    private void setupListener() {
        btn_close.setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setupGame() {

        try {
            // A new WebView is built on each call, and the panel's toOpen calls this only when
            // isGameInitialized is false.
            webView = new WebView(getContext());

            // API 19 and above use a hardware layer; older versions use a software layer.
            if (Build.VERSION.SDK_INT >= 19) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setDomStorageEnabled(true);

            // Cache and database files go in the app's private "cache" and "database" directories.
            // The app cache is capped at 10 * 1024 * 1024 = 10,485,760 bytes.
            settings.setAppCacheEnabled(true);
            settings.setAppCachePath(getContext().getApplicationContext().getDir(
                    "cache", Context.MODE_PRIVATE).getPath());
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);

            settings.setAppCacheMaxSize(10 * 1024 * 1024);
            settings.setAllowFileAccess(true);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

            settings.setDatabaseEnabled(true);
            final String databasePath = getContext().getApplicationContext().getDir(
                    "database", Context.MODE_PRIVATE).getPath();
            settings.setDatabasePath(databasePath);

            settings.setGeolocationEnabled(false);
            // Geolocation stays off, but its database path still points at the database directory.
            settings.setGeolocationDatabasePath(databasePath);

            settings.setBuiltInZoomControls(false);
            settings.setSupportZoom(false);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // A wide viewport with overview mode scales the page to fit the width of the rotated
            // container.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Shows the progress wheel and logs a load event that onPageFinished ends
                    // under the same name. Analytics exceptions are swallowed so a logging failure
                    // cannot affect the page.
                    isNetWorkOk = NetworkUtils.isNetworkAvailable(getContext());
                    web_progress.setVisibility(VISIBLE);
                    try {
                        FlurryAgent.logEvent( "游戏加载时间");
                    } catch (Exception e) {

                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every navigation is loaded inside this same WebView, so links stay in the
                    // game panel.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    isNetWorkOk = NetworkUtils.isNetworkAvailable(getContext());
                    web_progress.setVisibility(View.GONE);
                    // The web content becomes visible only once the page finishes. For a reused
                    // page, toLoad shows it directly instead.
                    web_container.setVisibility(VISIBLE);

                    try {
                        if (isNetWorkOk && gameConfig != null) {
                            Analytics.logEvent(gameConfig.getName() + "游戏 加载完成");
                        }

                        FlurryAgent.endTimedEvent( "游戏加载时间");
                    } catch (Exception e) {

                    }
                }


                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // An error only hides the progress wheel; web_container keeps its current
                    // visibility.
                    super.onReceivedError(view, request, error);
                    web_progress.setVisibility(View.GONE);
                }
            });

            // Set only when every step above completed. If a step throws, the failure is logged
            // with the game name or a placeholder name. isGameInitialized then stays false, so the
            // next toOpen runs setup again.
            isGameInitialized = true;
        } catch (Exception e) {
            if (gameConfig != null) {
                Analytics.logEventWithParam("Game WebView Exception", gameConfig.getName(), e.getMessage());
            } else {
                Analytics.logEventWithParam("Game WebView Exception", "游戏名未知", e.getMessage());
            }
        }
    }

    public boolean isShowing() {
        return this.isShowing;
    }

    /**
     * Needs a config with a non-empty URL, and acts only when not already showing. Example: open
     * game A, close it, then open A again. The URLs match and toClose cleared isNewGame, so toLoad
     * only shows the kept page, unless the last network check failed.
     */
    public void toOpen(GameConfig config) {
        if (config != null && !TextUtils.isEmpty(config.getUrl())) {
            Analytics.logEvent(config.getName() + "游戏 打开");
            Analytics.logEventWithParam("游戏盒子", config.getName(), "打开");
            if (!isShowing) {
                this.isShowing = true;
                if (gameConfig == null || !config.getUrl().equals(gameConfig.getUrl())) {
                    this.gameConfig = config;
                    this.isNewGame = true;
                }

                if (stateListener != null) {
                    stateListener.onOpen();
                }

                // A freshly created WebView has no page loaded, so a load is forced whatever the
                // URL comparison decided.
                if (!isGameInitialized) {
                    setupGame();
                    isNewGame = true;
                }
                // If the rotation started at construction is still running, this call does nothing
                // because toRotation90 checks isAnimating. The construction listener then loads,
                // since isShowing is already true.
                if (!isRotated) {
                    toRotation90(view_container, new AnimListener() {
                        @Override
                        public void onEnd() {
                            toLoad();
                        }
                    });
                } else {
                    toLoad();
                }
            }
        }
    }

    private void toLoad() {

        // An ad is requested on every load, using the game-page ad position and the user's
        // ad-closed setting. The listener is attached right after the request.
        adView.requestAd(false, getResources().getString(R.string.ad_position_piplocker_locker_game_page), WeatherSettings.isAdClosed(), adview_parent);
        adView.setOnAdListener(new com.brinedor.adcommon.AdListener() {

            @Override
            public void onError(AbsNativeAd ad, Object ob) {

            }

            @Override
            public void onAdLoaded(AbsNativeAd ad) {
                try {
                    adview_parent.setVisibility(VISIBLE);
                    adView.setVisibility(VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClickAd(AbsNativeAd ad) {
                // An ad click posts a "gameAdClick" event on the default EventBus and unlocks the
                // locker.
                AppLockEvent appLockEvent1 = new AppLockEvent();
                appLockEvent1.name = "gameAdClick";
                EventBus.getDefault().post(appLockEvent1);
                TLockerView.unlockLocker();
            }
        });

        // If setupGame failed there is no WebView, so only the ad part of loading runs.
        if (webView == null) {
            return;
        }

        // Before a reload, the old content and history are cleared. The game's JavaScript handler
        // is attached after loadUrl is issued.
        if (isNewGame || !isNetWorkOk) {
            webView.clearView();
            webView.clearHistory();
            webView.removeAllViews();
            webView.loadUrl(gameConfig.getUrl());
            gameConfig.configJSHandler(webView);

        } else {
            web_container.setVisibility(VISIBLE);
        }
        // Rechecked after the reload decision, so it decides whether the next open reloads.
        isNetWorkOk = NetworkUtils.isNetworkAvailable(getContext());

        // Emptying the container first leaves exactly this WebView in it, at index 0, each time.
        web_container.removeAllViews();
        web_container.addView(webView, 0);
    }

    public void toClose() {

        // Logging runs even while a rotation is in progress. In that case the flags are kept, so
        // isShowing stays true.
        Analytics.logEvent(gameConfig.getName() + "游戏 关闭");
        Analytics.logEventWithParam("游戏盒子", gameConfig.getName(), "关闭");

        if (!isAnimating) {
            this.isShowing = false;
            this.isNewGame = false;

            if (web_container != null) {
                web_container.setVisibility(GONE);
            }

            if (adView != null) {
                adView.pause();
            }
        }
    }

    private interface AnimListener {
        void onEnd();
    }

    /**
     * Runs three animators together: height shrinks from screenHeight to screenWidth with a
     * centring top margin, the view rotates 0 to 90 degrees, and width grows from screenWidth to
     * screenHeight with a negative left margin. Example on a 1080x1920 screen: distance = 840, so
     * the box ends 1920 wide by 1080 high at left -420 and top 420. Its centre (540, 960) is the
     * screen centre, so after the 90-degree turn it covers the screen in landscape.
     */
    public void toRotation90(final View target, final AnimListener animListener) {
        if (!isAnimating) {
            target.clearAnimation();
            final int distance = screenHeight - screenWidth;
            //高度 差额动画
            ValueAnimator valueAnimatorHeight = ValueAnimator.ofFloat(screenHeight, screenWidth);
            valueAnimatorHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Float h = (Float) valueAnimator.getAnimatedValue();
                    LayoutParams layoutParams = (LayoutParams) target.getLayoutParams();
                    layoutParams.topMargin = (int) ((screenHeight - h) / 2);
                    layoutParams.height = (int) (h + 0);
                    target.setLayoutParams(layoutParams);
                }
            });

            valueAnimatorHeight.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    LayoutParams layoutParams = (LayoutParams) target.getLayoutParams();
                    // The end listeners set the exact final margins and sizes, removing any
                    // rounding left by the int casts during the animation.
                    layoutParams.topMargin = distance / 2;
                    layoutParams.height = screenWidth;
                    target.setLayoutParams(layoutParams);
                }
            });

            //角度 旋转动画
            ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", 0f, 90f);

            // 宽度 差额动画
            ValueAnimator valueAnimatorWidth = ValueAnimator.ofFloat(screenWidth, screenHeight);
            valueAnimatorWidth.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Float h = (Float) valueAnimator.getAnimatedValue();
                    LayoutParams layoutParams = (LayoutParams) target.getLayoutParams();
                    // The left margin follows the width growth scaled by topMargin / distance, so
                    // the box stays centred horizontally while both animators run.
                    layoutParams.leftMargin = -(int) ((h - screenWidth) * layoutParams.topMargin / distance);
                    layoutParams.width = (int) (h + 0);
                    target.setLayoutParams(layoutParams);
                }
            });
            valueAnimatorWidth.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    LayoutParams layoutParams = (LayoutParams) target.getLayoutParams();
                    layoutParams.leftMargin = -distance / 2;
                    layoutParams.width = screenHeight;
                    target.setLayoutParams(layoutParams);
                }
            });
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(valueAnimatorHeight).with(animator).with(valueAnimatorWidth);
            // isAnimating is set when the set starts. When it ends, isAnimating is cleared,
            // isRotated is set, and only then is the callback called, so a load always sees the
            // final layout.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isAnimating = false;
                    isRotated = true;
                    if (animListener != null) {
                        animListener.onEnd();
                    }
                }
            });
            // The 100 ms duration applies to all three animators in the set.
            animatorSet.setDuration(100);
            animatorSet.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close button only notifies the listener; hiding and flag reset are left to the
            // holder's response.
            case R.id.btn_close:
                if (stateListener != null) {
                    this.stateListener.onClose();
                }
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The ad follows window focus: it resumes when focus is gained and pauses when it is
            // lost.
            adView.resume();
        } else {
            adView.pause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        try {
            // Clears the window manager held by the WebView config callback, removes the game's JS
            // handler and destroys the WebView. isGameInitialized is reset so the next toOpen
            // builds a new WebView. isRotated is kept, so no second rotation runs. Exceptions are
            // only printed.
            setConfigCallback(null);
            if (webView != null) {
                if (gameConfig != null) {
                    gameConfig.removeJSHandler(webView);
                }
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
                isGameInitialized = false;
            }

            if (adView != null) {
                adView.pause();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    // Replaces the window manager held by the legacy WebView's static config callback via reflection.
    public void setConfigCallback(WindowManager windowManager) {
        // Goes through the fields mWebViewCore, mBrowserFrame and sConfigCallback by reflection.
        // Where any of them does not exist, the exception is swallowed and nothing changes.
        try {
            Field sConfigCallback = WebView.class.getDeclaredField("mWebViewCore").getType()
                    .getDeclaredField("mBrowserFrame").getType().getDeclaredField("sConfigCallback");
            sConfigCallback.setAccessible(true);
            Object sConfigCalbackObj = sConfigCallback.get(null);
            if (sConfigCalbackObj != null) {
                Field mWindowManager = sConfigCallback.getType().getDeclaredField("mWindowManager");
                mWindowManager.setAccessible(true);
                mWindowManager.set(sConfigCalbackObj, windowManager);
            }
        } catch (Exception ignored) {

        }
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

}
