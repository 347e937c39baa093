/*
 * Runs the weather screen end to end under Robolectric. open() can grant location permission and
 * feed a GPS fix. It then builds the activity through build() and polls the main looper until the
 * city page is filled or, with no location, until another activity was started. scrollTo walks the
 * card list until a wanted view is bound, and await polls a condition while advancing looper time.
 * A @Before step resets shared static state before each test. The tests cover the header buttons,
 * daily detail and map, the video card, the horoscope picker, confirm dialogs for turning features
 * off, the update popup and the case with no location.
 */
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
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.view.dialog.CloseFeatureDialogFragment;
import com.brinedor.weather.settings.WeatherSettings;
import com.brinedor.weather.view.acitivity.AlarmClockActivity;
import com.brinedor.weather.view.acitivity.DailyDetailActivity;
import com.brinedor.weather.view.acitivity.EditLocationsActivity;
import com.brinedor.weather.view.acitivity.HtmlVideoActivity;
import com.brinedor.weather.view.acitivity.OpenWeatherMapActivity;
import com.brinedor.weather.view.acitivity.OtherSettingActivity;
import com.brinedor.weather.view.acitivity.WeatherVideoListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    @Before
    public void enableClicks() throws Exception { // ButterKnife's click debounce flag is static: an earlier test may leave it off
        // setBoolean(null, ...) works only because the field is static. If the library renames the
        // field, getDeclaredField throws and every test in this class errors at setup.
        java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.setBoolean(null, true);
        f = com.brinedor.weather.base.message.RxBus.class.getDeclaredField("instance"); // a fresh bus: earlier tests' activities stay subscribed to theirs
        f.setAccessible(true);
        f.set(null, null);
    }


    private WeatherActivity open(boolean located) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only the located case gets permission and a fix. The unlocated case relies on neither
        // being present.
        if (located) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            Location l = new Location(LocationManager.GPS_PROVIDER);
            // These coordinates are what the map intent's lat extra is compared against later,
            // within 0.01, and the location text is then expected to read London.
            l.setLatitude(51.5085);
            l.setLongitude(-0.1257);
            l.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(l);
        }
        WeatherActivity a = build();
        // Up to 900 rounds, about 90 s. When located, it stops once tv_temp exists and tv_location
        // has text. Otherwise it stops once a started activity is queued; peekNextStartedActivity
        // does not remove it, so the test can still read it. A timeout is not asserted here; the
        // caller's checks fail instead.
        for (int i = 0; i < 900 && (located ? a.findViewById(R.id.tv_temp) == null || ((TextView) a.findViewById(R.id.tv_location)).length() == 0 : shadowOf(a).peekNextStartedActivity() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // One more idle runs work posted during the last round before the activity is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static WeatherActivity build() { // ads closed: the ad paths have their own tests
        WeatherSettings.setAdClosed(true);
        return Robolectric.buildActivity(WeatherActivity.class,
                WeatherActivity.getIntent(RuntimeEnvironment.getApplication(), WeatherActivity.ACTION_FROM_MainActivity)).setup().get();
    }

    /**
     * RecyclerView binds only rows near the screen, so a card's views cannot be found until its
     * row is scrolled into view. This helper scrolls one position at a time from the top and idles
     * after each scroll.
     */
    private static View scrollTo(Activity a, int id) {
        RecyclerView list = a.findViewById(R.id.recyclerview);
        // Stops as soon as the id is found or the positions run out. In the second case it returns
        // null, which callers check with assertNotNull or dereference.
        for (int i = 0; i < list.getAdapter().getItemCount() && a.findViewById(id) == null; i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a.findViewById(id);
    }

    @Test
    public void locatedCityGetsAPageWithCardsAndButtons() throws Exception {
        WeatherActivity a = open(true);
        // One page only, because the located city is the only saved location.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals("London", ((TextView) a.findViewById(R.id.tv_location)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.tv_temp)).getText().toString().endsWith("°"));
        // London's 78% moves with the stand-in's 12-hour weather: 8 less when clear, 12 more when wet.
        assertTrue(java.util.List.of("70%", "78%", "90%").contains(((TextView) a.findViewById(R.id.tv_loc_humidity)).getText().toString()));
        // Null here means a located start does not send the user to the city editor, unlike
        // withoutLocationAsksForACity.
        assertNull(shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.btn_setting).performClick();
        assertEquals(OtherSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // ButterKnife's debouncing listener turns clicks off and posts a runnable to turn them
        // back on. Without this idle, the next click would be dropped.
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
        // The daily list is a card inside the outer list, so it must be scrolled into view before
        // it can be found.
        RecyclerView days = (RecyclerView) scrollTo(a, R.id.daily_recycler_view);
        assertNotNull(days);
        assertTrue(days.getChildCount() >= 5);
        // Clicks the second day. The detail screen below is expected to open on page 1, so the row
        // index carries through to the pager's current item.
        days.getChildAt(1).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(DailyDetailActivity.class.getName(), detail.getComponent().getClassName());

        // Built from the intent the click produced, so the detail screen sees exactly the extras
        // the row put in.
        DailyDetailActivity d = Robolectric.buildActivity(DailyDetailActivity.class, detail).setup().get();
        android.support.design.widget.TabLayout tabs = d.findViewById(R.id.tabLayout);
        assertTrue(tabs.getTabCount() >= 5);
        assertEquals(1, ((ViewPager) d.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(d.getString(R.string.today), ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.item_title_data)).getText().toString());
        // Expects high and low as signed whole degrees, for example "12°/-3°".
        assertTrue(((TextView) d.findViewById(R.id.tv_weather_wendu)).getText().toString().matches("-?\\d+°/-?\\d+°"));
        assertTrue(((TextView) d.findViewById(R.id.tv_weather_miaoshu)).length() > 0);

        // Scrolls the same card list on toward the map card; the detail activity built above does
        // not affect it.
        View map = scrollTo(a, R.id.web_container);
        assertNotNull(map);
        map.performClick();
        Intent m = shadowOf(a).getNextStartedActivity();
        assertEquals(OpenWeatherMapActivity.class.getName(), m.getComponent().getClassName());
        assertEquals("London", m.getStringExtra("cityName"));
        assertEquals(51.5085, m.getDoubleExtra("lat", 0), 0.01);
    }

    /**
     * Polls at most 50 times. Each round sleeps 100 ms of real time and advances the looper 300
     * ms, so delayed posts can run. That is about 5 s real and 15 s of looper time. The final
     * assert fails the test if the condition never held.
     */
    private static void await(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // lets card change animations end
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void newsVideoCardShowsServerVideosAndOpensThem() throws Exception {
        WeatherActivity a = open(true);
        TextView title = (TextView) scrollTo(a, R.id.tv_big_title);
        // The title fills only after the video data arrives, so a plain idle is not enough here.
        await(() -> title.length() > 0);
        assertEquals("How cold fronts bring sudden showers", title.getText().toString());
        assertEquals("1:34", ((TextView) a.findViewById(R.id.tv_big_time)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.tv_small_title2)).length() > 0);
        a.findViewById(R.id.item_big_video).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(HtmlVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(title.getText().toString(), play.getStringExtra("title"));
        // Only the path ending is checked, so the host part of the url is left free.
        assertTrue(play.getStringExtra("url").endsWith("/media/v1.mp4"));
        a.findViewById(R.id.tv_more).performClick();
        assertEquals(WeatherVideoListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedSignIsStoredAndItsHoroscopeShown() throws Exception {
        WeatherActivity a = open(true);
        scrollTo(a, R.id.tv_constellation);
        await(() -> ((TextView) a.findViewById(R.id.drop_down_text)).length() > 0);
        assertEquals("Capricorn", ((TextView) a.findViewById(R.id.tv_constellation)).getText().toString()); // the default sign
        String before = ((TextView) a.findViewById(R.id.drop_down_text)).getText().toString();
        // The icon opens the sign chooser. Its rows are read only after an idle has laid them out.
        a.findViewById(R.id.constellation_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView signs = a.findViewById(R.id.constellation_choose_recyclerview);
        // Only laid-out children are searched. If the Aries row is not among them, nothing is
        // clicked and the await below fails.
        for (int i = 0; i < signs.getChildCount(); i++) {
            View row = signs.getChildAt(i);
            if (((TextView) row.findViewById(R.id.constellation_choose_item_tv)).getText().toString().equals("Aries")) row.performClick();
        }
        await(() -> ((TextView) a.findViewById(R.id.tv_constellation)).getText().toString().equals("Aries"));
        String now = ((TextView) a.findViewById(R.id.drop_down_text)).getText().toString();
        assertFalse(now.isEmpty());
        // A changed text shows the horoscope was reloaded for the new sign, not just relabelled.
        assertNotEquals(before, now);
        // The stored choice must name Aries, so the pick outlives this activity.
        assertTrue(com.brinedor.weather.api.cache.PreferenceCache.getInstance(a).getString("key_user_constellation").contains("Aries"));
    }

    private static View ask(WeatherActivity a, int code, Object on) { // posts a toggle; the shown confirm dialog's view, or null
        // The message is posted on the activity's own rxBus, and an idle lets the subscriber run.
        // Fragments that are being removed are skipped, so a dialog dismissed by an earlier ask is
        // never returned.
        a.rxBus.post(new Message2(code, on));
        shadowOf(Looper.getMainLooper()).idle();
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof CloseFeatureDialogFragment && !f.isRemoving()) return f.getView();
        return null;
    }

    @Test
    public void turningAFeatureOffAsksAndOnlyTheConfirmStoresIt() throws Exception {
        // Uses build() rather than open(): these checks need no location or loaded page.
        WeatherActivity a = build();
        // Enabled first, so the off request is a real change that should ask for confirmation.
        WeatherSettings.setWeatherBallEnabled(true);
        View d = ask(a, Message2.EVENT_CODE_SWITCH_WEATHER_BALL, false);
        assertEquals(a.getString(R.string.warning_close_weather_ball), ((TextView) d.findViewById(R.id.tv_desc)).getText().toString());
        // Keep it must leave the setting unchanged.
        d.findViewById(R.id.btn_keep_it).performClick();
        assertTrue(WeatherSettings.isWeatherBallEnabled());
        ask(a, Message2.EVENT_CODE_SWITCH_WEATHER_BALL, false).findViewById(R.id.btn_turn_off).performClick();
        assertFalse(WeatherSettings.isWeatherBallEnabled());
        assertNull(ask(a, Message2.EVENT_CODE_SWITCH_WEATHER_BALL, true)); // turning on needs no confirm
        assertTrue(WeatherSettings.isWeatherBallEnabled());

        WeatherSettings.setWeatherNotificationEnabled(true);
        // This event carries null, not a boolean. The next steps show null turning the setting off
        // after a confirm and, on a second post, back on without one.
        d = ask(a, Message2.EVENT_CODE_SWITCH_NOTIFICATION, null);
        assertEquals(a.getString(R.string.warning_close_notification), ((TextView) d.findViewById(R.id.tv_desc)).getText().toString());
        d.findViewById(R.id.btn_turn_off).performClick();
        assertFalse(WeatherSettings.isWeatherNotificationEnabled());
        assertNull(ask(a, Message2.EVENT_CODE_SWITCH_NOTIFICATION, null));
        assertTrue(WeatherSettings.isWeatherNotificationEnabled());

        WeatherSettings.setInformationPushEnabled(true);
        d = ask(a, Message2.EVENT_CODE_SWITCH_INFORMATION_PUSH, false);
        assertEquals(a.getString(R.string.warning_close_push_information), ((TextView) d.findViewById(R.id.tv_desc)).getText().toString());
        d.findViewById(R.id.btn_keep_it).performClick();
        assertTrue(WeatherSettings.isInformationPushEnabled());
        // A fresh ask is needed because the earlier dialog was dismissed by its keep-it click.
        ask(a, Message2.EVENT_CODE_SWITCH_INFORMATION_PUSH, false).findViewById(R.id.btn_turn_off).performClick();
        assertFalse(WeatherSettings.isInformationPushEnabled());
    }

    @Test
    public void updatePopupOpensTheMarketOnceADay() throws Exception {
        WeatherActivity a = build(); // the stand-in server offers a newer version
        // The popup comes from an async version check, so the test waits for any dialog to appear.
        await(() -> ShadowDialog.getLatestDialog() != null);
        android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.update_version_message), ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        // Started activities are popped until one carries data. If none does, the next pop returns
        // null and the loop throws.
        Intent market = shadowOf(a).getNextStartedActivity();
        while (market.getData() == null) market = shadowOf(a).getNextStartedActivity(); // past the city editor
        assertEquals("market://details?id=" + a.getPackageName(), market.getDataString());

        // A second activity in the same test. ShadowDialog's shown list is not reset within a
        // test, so a count of 1 means this second start showed no popup.
        build();
        // A fixed wait of ten 100 ms rounds, because the test waits for something not to happen
        // and has no condition to poll.
        for (int i = 0; i < 10; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); }
        assertEquals(1, ShadowDialog.getShownDialogs().size()); // checked at most once a day
    }

    @Test
    public void withoutLocationAsksForACity() throws Exception {
        // With no permission and no fix, open() returns once the activity has started another
        // activity.
        WeatherActivity a = open(false);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EditLocationsActivity.class.getName(), next.getComponent().getClassName());
        // The error layout must also be visible behind the city editor.
        assertTrue(a.findViewById(R.id.ly_error).isShown());
    }
}
