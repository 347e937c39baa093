/*
 * Checks the map screen. The helper starts the activity with a city name and coordinates, then
 * checks the title, which is empty when no name is given. It expects the map WebView to be the
 * first child of the container, loading the bundled page with JavaScript on, and it hides the
 * progress view once the page finishes. After the finish callback the last URL loaded is the
 * centring script, whose zoom depends on whether a city was given.
 */
package com.brinedor.weather.view.acitivity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinedor.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenWeatherMapActivityTest {

    /**
     * Builds a fresh activity on each call, so the two asserts in the test do not share state.
     */
    private static ShadowWebView mapOf(String city) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OpenWeatherMapActivity.class)
                .putExtra("cityName", city).putExtra("lat", 51.5).putExtra("lng", -0.125);
        OpenWeatherMapActivity a = Robolectric.buildActivity(OpenWeatherMapActivity.class, i).setup().get();
        assertEquals(city == null ? "" : city, ((TextView) a.findViewById(R.id.tv_map_title)).getText().toString());
        WebView web = (WebView) ((FrameLayout) a.findViewById(R.id.map_container)).getChildAt(0);
        ShadowWebView sw = shadowOf(web);
        assertEquals("file:///android_asset/openweathermap/index.html", sw.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Calls the client's finish callback directly, as a real page load would; this hides the
        // progress view and loads the centring script.
        sw.getWebViewClient().onPageFinished(web, sw.getLastLoadedUrl());
        assertEquals(View.GONE, a.findViewById(R.id.web_progress).getVisibility());
        return sw;
    }

    @Test
    public void centresTheMapOnTheCity() {
        assertEquals("javascript:set_map_center(51.5,-0.125,11);", mapOf("London").getLastLoadedUrl());
        // With the same coordinates and no city name, the zoom drops from 11 to 3.
        assertEquals("javascript:set_map_center(51.5,-0.125,3);", mapOf(null).getLastLoadedUrl());
    }
}
