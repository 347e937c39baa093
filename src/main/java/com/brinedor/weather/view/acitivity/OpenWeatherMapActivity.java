/*
 * Shows a map page from a bundled HTML asset inside a WebView, centered on coordinates passed in
 * the launching intent. start puts the city name, latitude and longitude into the extras. onCreate
 * binds the views and calls loadArguments, which reads the extras and picks a zoom level. It then
 * wires a back control, builds the WebView and loads the page. Once the page finishes loading, a
 * JavaScript call moves the map to lat, lng and zoom. Both finish and onDestroy tear the WebView
 * down; whichever runs first nulls the field, so the other one skips it.
 */
package com.brinedor.weather.view.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinedor.locker.R;
import com.brinedor.weather.base.format.Analytics;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.lang.reflect.Field;

public class OpenWeatherMapActivity extends AppCompatActivity {

    /**
     * These coordinates are used when the intent extras carry no lat or lng.
     */
    private static final double DEFAULT_LAT = 30.7155549;
    private static final double DEFAULT_LNG = 113.1810783;

    /**
     * CITY_ZOOM applies only when a non-empty city name arrives; otherwise the map opens at
     * DEFAULT_ZOOM.
     */
    private static final int CITY_ZOOM = 11;
    private static final int DEFAULT_ZOOM = 3;

    /**
     * Created in code rather than taken from the layout, and added to mapContainer at index 0. It
     * is null before setup and after teardown.
     */
    private WebView webView;
    private double lat = DEFAULT_LAT;
    private double lng = DEFAULT_LNG;
    private int zoom = DEFAULT_ZOOM;

    // views
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.map_container) FrameLayout mapContainer;
    @BindView(R.id.web_progress) ProgressWheel web_progress;

    @BindView(R.id.btn_back) View btnBack;
    @BindView(R.id.tv_map_title) TextView tvMapTitle;
    @BindView(R.id.adview_parent) FrameLayout adview_parent;
    private String cityName;


    /**
     * The extra keys written here must match the ones loadArguments reads back. The slide-in
     * animation is mirrored by the slide-out in finish.
     */
    public static void start(Activity activity, String cityName, double lat, double lng) {
        Intent intent = new Intent(activity, OpenWeatherMapActivity.class);
        intent.putExtra("cityName", cityName);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_weather_map);
        // Binding has to happen before loadArguments, because that method uses toolbar, btnBack,
        // tvMapTitle, mapContainer and web_progress.
        ButterKnife.bind(this);

        Analytics.logEvent("查看雷达地图");

        loadArguments();
    }

    private void loadArguments() {
        // Expects the extras written by start. Missing lat or lng fall back to the defaults, and a
        // missing city name gives null.
        Bundle args = getIntent().getExtras();
        cityName = args.getString("cityName", null);
        lat = args.getDouble("lat", DEFAULT_LAT);
        lng = args.getDouble("lng", DEFAULT_LNG);
        // For example, cityName "Paris" gives zoom 11, while null or "" keeps zoom 3.
        if (!TextUtils.isEmpty(cityName)) {
            zoom = CITY_ZOOM;
        }

        //设置Toooar
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // When an action bar is installed, its navigation icon closes the screen. Otherwise the
        // layout's btnBack is shown and does the same.
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }else{
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener( new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        tvMapTitle.setText(cityName);

        try {
            // The application context is passed here instead of the activity.
            webView = new WebView(getApplicationContext());
            // API 19 (KitKat) and newer draw the WebView on a hardware layer; older versions use a
            // software layer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            else
            {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            WebSettings settings = webView.getSettings();
            settings.setUseWideViewPort(true);
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setAppCacheEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    // Every link is loaded in this same WebView, and returning true stops the
                    // system from handling it elsewhere.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url)
                {
                    super.onPageFinished(view, url);
                    web_progress.setVisibility(View.GONE);
                    // With the defaults this evaluates
                    // javascript:set_map_center(30.7155549,113.1810783,3); so set_map_center must
                    // be defined by the loaded page.
                    webView.loadUrl("javascript:set_map_center(" + lat + "," + lng + "," + zoom + ");");
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl)
                {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // A load error also hides the spinner. In that case set_map_center is never
                    // called.
                    web_progress.setVisibility(View.GONE);
                }
            });
            webView.loadUrl("file:///android_asset/openweathermap/index.html");
            // Index 0 puts the WebView before any existing children of the container, so those are
            // drawn on top of it.
            mapContainer.addView(webView, 0);
        } catch (Exception e) {
            e.printStackTrace();
            web_progress.setVisibility(View.GONE);
        }


    }


    @Override
    protected void onDestroy() {
        // finish may already have destroyed and nulled the WebView, so this only runs if it still
        // exists.
        if (webView != null) {
            // The WebView is detached from its parent before destroy is called.
            mapContainer.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {

        try {
            // Clears, by reflection, the window manager held by the WebView's static config
            // callback before the WebView is destroyed.
            injectWindowManager(null);

            if (null != webView){
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
                webView.destroy();
                mapContainer.removeAllViews();
                // Nulling the field makes onDestroy skip its own teardown.
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The WebView cleanup runs before super.finish. A cleanup failure is only printed, so it
        // never prevents the screen from closing.
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
    }

    // Sets the window manager held by the WebView's static config callback via reflection
    public void injectWindowManager(WindowManager ymanager) {
        try {
            // Walks the field types WebView.mWebViewCore, then mBrowserFrame, to reach the static
            // sConfigCallback. If any of these fields is absent, getDeclaredField throws and the
            // empty catch turns the method into a no-op.
            Field objField = WebView.class.getDeclaredField("mWebViewCore").getType()
                    .getDeclaredField("mBrowserFrame").getType().getDeclaredField("sConfigCallback");
            objField.setAccessible(true);
            // The field is static, so it is read with a null receiver. A null value means there is
            // nothing to clear.
            Object obj = objField.get(null);
            if (obj != null) {
                Field managerField = objField.getType().getDeclaredField("mWindowManager");
                managerField.setAccessible(true);
                managerField.set(obj, ymanager);
            }
        } catch (Exception e) {
        }
    }

}
