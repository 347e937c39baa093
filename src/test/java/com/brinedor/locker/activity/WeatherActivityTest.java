package com.brinedor.locker.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.weather.settings.WeatherSettings;
import com.brinedor.weather.view.acitivity.AlarmClockActivity;
import com.brinedor.weather.view.acitivity.DailyDetailActivity;
import com.brinedor.weather.view.acitivity.EditLocationsActivity;
import com.brinedor.weather.view.acitivity.OpenWeatherMapActivity;
import com.brinedor.weather.view.acitivity.OtherSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    @Before
    public void enableClicks() throws Exception { // ButterKnife's click debounce flag is static: an earlier test may leave it off
        java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.setBoolean(null, true);
    }


    private WeatherActivity open(boolean located) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeatherSettings.setAdClosed(true); // the Facebook ad row cannot load under Robolectric
        if (located) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(51.5085);
            l.setLongitude(-0.1257);
            l.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(l);
        }
        WeatherActivity a = Robolectric.buildActivity(WeatherActivity.class,
                WeatherActivity.getIntent(app, WeatherActivity.ACTION_FROM_MainActivity)).setup().get();
        for (int i = 0; i < 900 && (located ? a.findViewById(R.id.tv_temp) == null || ((TextView) a.findViewById(R.id.tv_location)).length() == 0 : shadowOf(a).peekNextStartedActivity() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static View scrollTo(Activity a, int id) {
        RecyclerView list = a.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getAdapter().getItemCount() && a.findViewById(id) == null; i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a.findViewById(id);
    }

    @Test
    public void locatedCityGetsAPageWithCardsAndButtons() throws Exception {
        WeatherActivity a = open(true);
        assertEquals(1, ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals("London", ((TextView) a.findViewById(R.id.tv_location)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.tv_temp)).getText().toString().endsWith("°"));
        assertEquals("78%", ((TextView) a.findViewById(R.id.tv_loc_humidity)).getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.btn_setting).performClick();
        assertEquals(OtherSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.btn_alarm).performClick();
        assertEquals(AlarmClockActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.ly_location).performClick();
        assertEquals(EditLocationsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dailyRowOpensDetailAndMapCardOpensMap() throws Exception {
        WeatherActivity a = open(true);
        RecyclerView days = (RecyclerView) scrollTo(a, R.id.daily_recycler_view);
        assertNotNull(days);
        assertTrue(days.getChildCount() >= 5);
        days.getChildAt(1).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(DailyDetailActivity.class.getName(), detail.getComponent().getClassName());

        DailyDetailActivity d = Robolectric.buildActivity(DailyDetailActivity.class, detail).setup().get();
        android.support.design.widget.TabLayout tabs = d.findViewById(R.id.tabLayout);
        assertTrue(tabs.getTabCount() >= 5);
        assertEquals(1, ((ViewPager) d.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(d.getString(R.string.today), ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.item_title_data)).getText().toString());
        assertTrue(((TextView) d.findViewById(R.id.tv_weather_wendu)).getText().toString().matches("-?\\d+°/-?\\d+°"));
        assertTrue(((TextView) d.findViewById(R.id.tv_weather_miaoshu)).length() > 0);

        View map = scrollTo(a, R.id.web_container);
        assertNotNull(map);
        map.performClick();
        Intent m = shadowOf(a).getNextStartedActivity();
        assertEquals(OpenWeatherMapActivity.class.getName(), m.getComponent().getClassName());
        assertEquals("London", m.getStringExtra("cityName"));
        assertEquals(51.5085, m.getDoubleExtra("lat", 0), 0.01);
    }

    @Test
    public void withoutLocationAsksForACity() throws Exception {
        WeatherActivity a = open(false);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EditLocationsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.findViewById(R.id.ly_error).isShown());
    }
}
