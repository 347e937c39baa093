/*
 * Robolectric tests drive the weather home-screen widget from data load to tap. One test seeds the
 * weather repository with a current city and starts the widget service with its request-all
 * action. It then polls the rendered widget until the city text appears, checks the content and
 * temperature views, and taps the root to open the weather activity. The other test checks that
 * the refresh alarm is armed and cancelled as widgets come and go, and that a refresh broadcast
 * shows the spinner. The nested shadow feeds provider-wide and partial updates into Robolectric's
 * per-id update, so getViewFor reflects them.
 */
package com.brinedor.weather.appwidget;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.activity.WeatherActivity;
import com.brinedor.weather.api.WeatherRepository;
import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.settings.WeatherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WeatherWidgetTest.ProviderUpdates.class)
public class WeatherWidgetTest {

    /** Robolectric does not apply updateAppWidget(ComponentName, views) or partial updates, which the widgets use. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Expands the provider into the ids Robolectric holds for it, so a widget made with
            // createWidget receives updates sent to the whole provider.
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        @Implementation
        protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
            // Applies a partial update through the same full-update path, so views changed only
            // partially still show up in getViewFor.
            updateAppWidget(ids, views);
        }
    }

    @Test
    public void widgetServiceLoadsTheCityAndTheWidgetShowsItAndOpensWeather() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeatherRepository repo = LockerApplication.getInstance().getAppComponent().getWeatherRepository();
        WeatherPager seoul = new WeatherPager();
        seoul.setCity("Seoul");
        seoul.setLat(37.5683f, 126.9778f);
        repo.addPager(seoul);
        repo.setCurrentPager(seoul);
        WeatherSettings.setLocationMode(1);

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The returned id is the handle later passed to getViewFor to read the inflated widget
        // layout.
        int id = widgets.createWidget(WeatherWidget.class, R.layout.widget_weather);

        Robolectric.buildService(WeatherWidgetService.class,
                new Intent(app, WeatherWidgetService.class).setAction("ACTION_REQUEST_ALL_WEATHER_DATA"))
                .create().startCommand(0, 1);
        // Checked right after startCommand with no looper idling, so the loading broadcast must go
        // out while the command is handled, before any weather data arrives.
        assertTrue(sent(app, "com.brinedor.weather.appwidget.action.ACTION_UPDATE_CURRENT_WEATHER_LOADING"));

        TextView city = null;
        // Polls at most 50 times at 100 ms, about 5 seconds, idling the main looper so posted
        // widget updates run, and stops once tv_city has text; on timeout city keeps the last
        // empty view and the next assertion fails showing it.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            city = widgets.getViewFor(id).findViewById(R.id.tv_city);
            if (city.getText().length() > 0) {
                break;
            }
        }
        assertEquals("Seoul", city.getText().toString());
        View root = widgets.getViewFor(id);
        assertEquals(View.VISIBLE, root.findViewById(R.id.ly_content).getVisibility());
        TextView maxMin = root.findViewById(R.id.tv_temp_max_min);
        // Needs two integers with degree signs separated by a slash, each with an optional minus,
        // such as "12°/-3°"; the message argument prints the actual text on failure.
        assertTrue(maxMin.getText().toString(), maxMin.getText().toString().matches("-?\\d+°/-?\\d+°"));

        root.findViewById(R.id.view_widget_root).performClick();
        // Robolectric records the activity intent fired by the root's click handler, and the test
        // takes it from there.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(WeatherActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void refreshTapShowsTheSpinnerAndTheLastRemovedWidgetCancelsTheAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // the first widget placed arms the refresh; removing the last one cancels it
        new WeatherWidget().onEnabled(app);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        new WeatherWidget().onDisabled(app);
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WeatherWidget.class, R.layout.widget_weather);
        // setPackage makes the broadcast reach only this app's receivers, where the widget handles
        // the refresh action.
        app.sendBroadcast(new Intent("com.brinedor.weather.appwidget.action.ACTION_CLICK_REFRESH").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        View root = widgets.getViewFor(id);
        assertEquals(View.VISIBLE, root.findViewById(R.id.widget_pro).getVisibility());
        // INVISIBLE rather than GONE is expected, so the refresh icon keeps its space while the
        // progress view shows.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.img_weather_refresh).getVisibility());

        // while a widget is still placed, disabling another kind keeps the refresh
        new WeatherWidgetSmall().onDisabled(app);
        // The count was zero after onDisabled above, so placing the widget or handling the refresh
        // must have armed the alarm again, and disabling the small widget must leave it in place.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    /**
     * Scans every broadcast Robolectric recorded for the app and returns true on the first exact
     * action match, or false if none matches.
     */
    private static boolean sent(Application app, String action) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }
}
