/*
 * Builds the combined weather and news view inside a plain activity with ads closed, then measures
 * and lays it out at 1080 by 1920. It checks that the weather pager has three pages and that the
 * news panel's top is not above the pager's top.
 */
package com.brinedor.locker.views;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brinedor.locker.R;
import com.brinedor.weather.settings.WeatherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherAndNewsViewTest {

    @Test
    public void laysOutThreeWeatherPagesOverTheNewsPanel() {
        // Ads are closed before the view is built, so construction already reads that setting.
        WeatherSettings.setAdClosed(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeatherAndNewsView view = new WeatherAndNewsView(activity);
        activity.setContentView(view);
        // The view is measured and laid out by hand at a fixed size so that the tops compared
        // below are set.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        // Runs work posted during setup and layout before the pager adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = view.findViewById(R.id.activity_main_weatherPager);
        assertEquals(3, pager.getAdapter().getCount());
        View news = view.findViewById(R.id.NewsView);
        assertTrue(news.getTop() >= pager.getTop());
    }
}
