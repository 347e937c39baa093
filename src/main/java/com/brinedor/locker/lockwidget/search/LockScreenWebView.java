/*
 * Full-screen in-app browser panel that is added directly to the WindowManager as an overlay, slid
 * in from the right on show, and slid out and removed on hide. The constructor inflates the
 * layout, binds the views and wires the toolbar clicks. configureWebView installs clients that
 * drive the two progress indicators, the error/retry panel and the back/forward buttons. Callers
 * load pages with loadUrl and toggle the panel with show and hide, both guarded by the shared
 * shown flag, while historyCleared makes history clear once per show. Releasing the back, home or
 * menu key first cancels a load in progress and otherwise hides the panel.
 */
package com.brinedor.locker.lockwidget.search;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinedor.adcommon.LogUtils;
import com.brinedor.locker.R;
import com.brinedor.weather.base.utils.SystemUiUtils;
import com.pnikosis.materialishprogress.ProgressWheel;

public class LockScreenWebView extends FrameLayout implements View.OnClickListener{
    /**
     * Reset to false by each show; the next updateNavigationButtons call clears history once and
     * sets it back to true.
     */
    private boolean historyCleared = false;
    /**
     * True from show until hide starts; the hide animation's end callback also reads it, to skip
     * removal if the panel was shown again in the meantime.
     */
    private boolean shown = false;
    /**
     * Last hide animation, kept so that show can cancel a slide-out that is still running.
     */
    private ObjectAnimator hideAnimator;

    /**
     * Page to reload on retry: set by loadUrl and overwritten by each finished page's URL.
     */
    private String url;

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.backoff)
    ImageView backoff;
    @BindView(R.id.forward)
    ImageView forward;
    @BindView(R.id.browse_back)
    ImageView browse_back;
    @BindView(R.id.web_progress)
    ProgressWheel web_progress;
    @BindView(R.id.pb_progress)
    ProgressBar pb_progress;
    @BindView(R.id.try_again)
    RelativeLayout try_again;
    @BindView(R.id.error_info)
    TextView error_info;
    @BindView(R.id.retry)
    TextView retry;

    public LockScreenWebView(Context context) {
        super(context);

        // init must run first, because it inflates and binds the views that bindListeners
        // dereferences.
        init(context);
        bindListeners();
    }

    public void loadUrl(String url) {
        // Does nothing for a null url or when the WebView is not bound.
        if (url != null && webView != null) {
            this.url = url;
            webView.loadUrl(url);
            LogUtils.e("loadUrl",url);
            updateNavigationButtons();
        }
    }

    private void bindListeners() {

        backoff.setOnClickListener(this);
        forward.setOnClickListener(this);
        browse_back.setOnClickListener(this);
        retry.setOnClickListener(this);
    }

    private WindowManager windowManager;

    private void init(Context context) {
        inflate(context, R.layout.locker_search_web, this);
        ButterKnife.bind(this);

        // WindowManager from the application context; show uses it to add this view and the hide
        // animation uses it to remove the view.
        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        // Like attach, detach and focus changes, a system UI visibility change reapplies the
        // system UI state through refreshLockState.
        getRootView().setOnSystemUiVisibilityChangeListener(visibility -> onSystemUiVisibilityChanged(visibility));

        configureWebView();
        // Sets the initial button state; with an empty history, back and forward both start
        // disabled.
        updateNavigationButtons();
    }

    private void onSystemUiVisibilityChanged(int visibility) {
        refreshLockState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        refreshLockState();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        refreshLockState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        refreshLockState();
    }

    /**
     * Built lazily on the first show and reused for every later addView.
     */
    private WindowManager.LayoutParams layoutParams;

    private void refreshLockState() {

        // Failures are printed and swallowed so that lifecycle callbacks such as
        // onDetachedFromWindow still complete.
        try {
            SystemUiUtils.refreshSystemUi(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void configureWebView() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // The parent of the files directory is the app's data directory, so web databases go into
        // its databases folder.
        String databasePath = getContext().getFilesDir().getParentFile().getPath() + "/databases";
        webSettings.setDatabasePath(databasePath);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // progress runs from 0 to 100. For example, 40 shows the bar at 40, and 100 hides
                // it until the next value below 100.
                if (progress == 100) {
                    pb_progress.setVisibility(View.GONE);
                } else {
                    if (pb_progress.getVisibility() != View.VISIBLE) {
                        pb_progress.setVisibility(View.VISIBLE);
                    }
                    pb_progress.setProgress(progress);
                }
                super.onProgressChanged(view, progress);
            }
        });


        webView.setWebViewClient(new WebViewClient() {
            // Carries a failure from onReceivedError to onPageFinished of the same load and into
            // the next onPageStarted; the end of each onPageStarted resets it.
            boolean hasError = false;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    web_progress.setVisibility(View.VISIBLE);
                    // After a failed load, the WebView stays hidden while it reloads, so the
                    // browser's own error page is not shown.
                    if (hasError) {
                        webView.setVisibility(View.GONE);
                        try_again.setVisibility(View.GONE);
                    } else {
                        webView.setVisibility(View.VISIBLE);
                        try_again.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hasError = false;
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                try {
                    web_progress.setVisibility(View.GONE);
                    pb_progress.setVisibility(View.GONE);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                hasError = true;
                LogUtils.e("Web", "网页加载失败2     " + errorCode + "   " + description);
            }

            // Hides the indicators and logs the failure; hasError is left as it is.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                try {
                    web_progress.setVisibility(View.GONE);
                    pb_progress.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.e("Web", "网页加载失败");
            }

            // Called whenever the back/forward list changes, so the buttons follow in-page
            // navigation as well.
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                try {
                    updateNavigationButtons();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.e("Web", "网页加载完成");
                // Records the finished URL, which can differ from the requested one after
                // redirects, so that retry reloads it.
                LockScreenWebView.this.url = url;
                try {
                    web_progress.setVisibility(View.GONE);
                    pb_progress.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (hasError) {
                    try_again.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    try {
                        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                        // If there is no active network, or it is not available, the text asks the
                        // user to connect; otherwise the generic try-again text is shown.
                        if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
                            error_info.setText(R.string.connect_internet);
                        } else {
                            error_info.setText(R.string.try_again);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    try_again.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
                try {
                    updateNavigationButtons();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {


        int id = v.getId();
        // Back and forward hide the spinner before navigating; updateNavigationButtons controls
        // whether these buttons accept clicks.
        if (id == R.id.backoff) {
            web_progress.setVisibility(GONE);
            webView.goBack();
        } else if (id == R.id.forward) {
            web_progress.setVisibility(GONE);
            webView.goForward();
        } else if (id == R.id.browse_back) {
            hide();
        } else if (id == R.id.retry) {
            // Reloads the last URL recorded in url.
            webView.loadUrl(url);
        }

    }

    private void updateNavigationButtons() {
        if (webView == null) {
            return;
        }

        // Runs once per show: it clears the back/forward list and any find-in-page matches, so
        // back cannot reach pages that were loaded earlier.
        if (!historyCleared) {
            try {
                webView.clearHistory();
                webView.clearMatches();

                historyCleared = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Disabled buttons get a separate icon and stop accepting clicks instead of being hidden.
        if (webView.canGoBack()) {
            backoff.setImageResource(R.drawable.icon_back_search);
            backoff.setClickable(true);
        } else {
            backoff.setImageResource(R.drawable.icon_back_disable_search);
            backoff.setClickable(false);
        }

        if (webView.canGoForward()) {
            forward.setImageResource(R.drawable.icon_forward_search);
            forward.setClickable(true);
        } else {
            forward.setImageResource(R.drawable.icon_forward_disable_search);
            forward.setClickable(false);
        }
    }

    public boolean isShowing() {
        return shown;
    }

    public void show() {
        if (!shown) {
            shown = true;
            // Lets the next updateNavigationButtons call clear history for this session.
            historyCleared = false;
            try {
                webView.onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                // Overlay window that covers the whole screen in portrait, is laid out past the
                // screen limits and is fullscreen.
                if (layoutParams == null) {
                    layoutParams = new WindowManager.LayoutParams();
                    layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                    layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    layoutParams.format = PixelFormat.RGBA_8888;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
                    }
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.flags |=  WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN;
                }
                // Cancelling an animator also fires its onAnimationEnd; shown is already true
                // here, so that callback returns before removing the view.
                if (hideAnimator != null) {
                    hideAnimator.cancel();
                }
                // Adds the view only when it is not already attached, for example after a
                // slide-out was cancelled before removal; adding an attached view again throws.
                if (getParent() == null) {
                    windowManager.addView(this, layoutParams);
                }
                setVisibility(View.VISIBLE);
                // Slides in from off-screen right: translationX goes from the screen width (e.g.
                // 1080 px) to 0 over 350 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX",
                        getContext().getResources().getDisplayMetrics().widthPixels, 0);
                animator.setDuration(350);
                animator.setRepeatCount(0);
                animator.start();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure leaves the panel marked as hidden, so a later show can try again.
                shown = false;
            }

        }
    }

    public void hide() {
        if (shown) {
            shown = false;
            try {
                webView.onPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Mirror of the show slide: translationX goes from 0 to the screen width over 350 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", 0,
                    getContext().getResources().getDisplayMetrics().widthPixels);
            animator.setDuration(350);
            animator.setRepeatCount(0);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // show was called during the slide-out, so the panel must stay attached.
                    if (shown) {
                        return;
                    }
                    // Clears the page and its history, detaches the view from the window and
                    // resets the buttons for the next show.
                    try {
                        setVisibility(View.GONE);
                        webView.loadUrl("");
                        webView.stopLoading();
                        webView.clearView();
                        webView.clearHistory();
                        webView.clearMatches();
                        webView.removeAllViews();
                        windowManager.removeView(LockScreenWebView.this);
                        updateNavigationButtons();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            hideAnimator = animator;
            animator.start();


        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only releases of the back, home or menu key are handled here; every other event goes to
        // the default dispatch.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME
                || event.getKeyCode() == KeyEvent.KEYCODE_MENU) && event.getAction() == KeyEvent.ACTION_UP) {
            // While the spinner shows a load in progress, the first press cancels that load
            // instead of closing the panel.
            if (web_progress.getVisibility() == View.VISIBLE) {
                web_progress.setVisibility(View.GONE);
                try {
                    webView.stopLoading();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            if (isShowing()) {
                hide();
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }
}
