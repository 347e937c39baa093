/*
 * Exercises the drawer container against a real WeatherActivity. Before each test a NavigationView
 * menu is built with the item ids the container reads, and the view is placed in the layout's
 * start drawer. One test checks the city list in the header: it collapses and expands, reports
 * taps, and opens the location editor. The other posts menu taps, collects the Message2 codes sent
 * on RxBus, and checks that the drawer's toggles update WeatherSettings and the action-view
 * switches. It also covers the push-time dialog, which reschedules an alarm, and the rate and
 * privacy links.
 */
package com.brinedor.weather.view.acitivity;

import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.activity.WeatherActivity;
import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.api.model.WeatherSearchResult;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.notification.NotificationService;
import com.brinedor.weather.settings.WeatherSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationViewContainerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WeatherActivity a;
    private NavigationView nav;
    private NavigationViewContainer drawer;

    @Before
    public void build() { // the app has no drawer menu yet: the menu is built here with the ids the container reads
        // Set before the activity is built so it starts with ads closed.
        WeatherSettings.setAdClosed(true);
        a = Robolectric.buildActivity(WeatherActivity.class, WeatherActivity.getIntent(app, WeatherActivity.ACTION_FROM_MainActivity)).setup().get();
        // Lets work the activity posted during setup run before the drawer is attached.
        shadowOf(Looper.getMainLooper()).idle();
        nav = new NavigationView(a);
        Menu m = nav.getMenu();
        for (int id : new int[]{R.id.item_notification, R.id.item_information_push, R.id.item_weather_ball, R.id.item_charging_protect})
            m.add(0, id, 0, "s").setCheckable(true).setActionView(new SwitchCompat(a));
        m.add(0, R.id.item_alarm_clock, 0, "alarm").setActionView(new TextView(a));
        for (int id : new int[]{R.id.item_information_push_setting, R.id.item_rate_us, R.id.item_privacy_policy})
            m.add(0, id, 0, "t");
        DrawerLayout layout = a.findViewById(R.id.drawer_layout);
        ((ViewGroup) layout.getChildAt(layout.getChildCount() - 1)).addView(nav); // the layout's empty start drawer
        // The container needs the activity, the view and the layout; it binds the header and menu
        // as it is built.
        drawer = new NavigationViewContainer(a, nav, layout);
        // Clears activities started during setup so later getNextStartedActivity calls see only
        // what the test triggers.
        shadowOf(a).clearNextStartedActivities();
    }

    private static WeatherPager city(String name, boolean located) {
        // The flag chooses the Location constructor, which makes a located city, or the
        // search-result constructor; both get null and only a name.
        WeatherPager p = located ? new WeatherPager((android.location.Location) null) : new WeatherPager((WeatherSearchResult.SearchCityModel) null);
        p.setCity(name);
        return p;
    }

    private static android.view.View row(RecyclerView list, int i) { // binds a row as the list would
        RecyclerView.Adapter ad = list.getAdapter();
        // Creates and binds a holder for position i outside any layout pass, so the row's text and
        // click listener can be checked directly.
        RecyclerView.ViewHolder h = ad.createViewHolder(list, ad.getItemViewType(i));
        ad.bindViewHolder(h, i);
        return h.itemView;
    }

    private static String text(RecyclerView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    @Test
    public void cityListShowsCitiesAndATapSelectsOne() {
        drawer.setCities(Arrays.asList(city("London", true), city("Paris", false), city("Rome", false), city("Oslo", false), city("Lima", false)));
        int[] picked = {-1};
        drawer.setOnCitySelectedListener(p -> picked[0] = p);
        RecyclerView list = nav.getHeaderView(0).findViewById(R.id.recycler_view);
        // With five cities the collapsed list shows three cities plus a more row: 3 + 1 = 4 rows.
        // The more row counts the hidden ones, 5 - 3 = 2.
        assertEquals(4, list.getAdapter().getItemCount());
        // The located city is shown under the my-location label with its name in brackets.
        assertEquals(a.getString(R.string.my_location) + " (London)", text(list, 0, R.id.tv_city_name));
        assertEquals("Paris", text(list, 1, R.id.tv_city_name));
        assertEquals(a.getString(R.string.show_more_format, 2), text(list, 3, R.id.tv_more));

        // A tap on a city row reports its position to the listener.
        row(list, 1).performClick();
        assertEquals(1, picked[0]);
        row(list, 3).performClick(); // "2 more" expands to all five plus "collapse"
        // Expanded, the list shows all five cities plus a collapse row: 5 + 1 = 6.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Lima", text(list, 4, R.id.tv_city_name));
        assertEquals(a.getString(R.string.collapse), text(list, 5, R.id.tv_more));

        nav.getHeaderView(0).findViewById(R.id.btn_edit_location).performClick();
        assertEquals(EditLocationsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuItemsPostTheirCodesTogglesStoreSettingsAndLinksOpen() {
        List<Message2> posted = new ArrayList<>();
        // Collects every Message2 posted while subscribed; the subscription is dropped before the
        // payload checks so no later message is added.
        Subscription s = RxBus.getInstance().toObservable(Message2.class).subscribe(posted::add);
        Menu m = nav.getMenu();
        SwitchCompat notification = (SwitchCompat) m.findItem(R.id.item_notification).getActionView();
        SwitchCompat ball = (SwitchCompat) m.findItem(R.id.item_weather_ball).getActionView();
        SwitchCompat charging = (SwitchCompat) m.findItem(R.id.item_charging_protect).getActionView();
        // All three switches start unchecked.
        assertFalse(notification.isChecked() || ball.isChecked() || charging.isChecked());

        // Runs the item's selection handler as a tap would; the container posts the code and the
        // activity acts on it.
        m.performIdentifierAction(R.id.item_notification, 0);
        assertEquals(Message2.EVENT_CODE_SWITCH_NOTIFICATION, posted.get(0).code);
        assertTrue(WeatherSettings.isWeatherNotificationEnabled()); // the activity turned it on: no confirm for on
        // Turning on starts NotificationService twice, first with the open action and then with
        // the show action.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        assertEquals("com.brinedor.weather.notification.ACTION_OPEN_NOTIFICATION", service.getAction());
        // the same switch as the drawer's: the notification shows and gets its refresh alarm
        assertEquals("com.brinedor.weather.notification.ACTION_SHOW_NOTIFICATION", shadowOf(app).getNextStartedService().getAction());
        drawer.toggleNotification(); // the drawer's own toggle turns it off again
        assertFalse(WeatherSettings.isWeatherNotificationEnabled() || notification.isChecked());
        // Turning off starts the service with the close action.
        assertEquals("com.brinedor.weather.notification.ACTION_CLOSE_NOTIFICATION", shadowOf(app).getNextStartedService().getAction());

        m.performIdentifierAction(R.id.item_weather_ball, 0);
        m.performIdentifierAction(R.id.item_charging_protect, 0);
        s.unsubscribe();
        // The weather ball message carries Boolean.TRUE as its payload, meaning switch on.
        assertTrue(posted.stream().anyMatch(x -> x.code == Message2.EVENT_CODE_SWITCH_WEATHER_BALL && Boolean.TRUE.equals(x.payload)));
        assertTrue(posted.stream().anyMatch(x -> x.code == Message2.EVENT_CODE_SWITCH_CHARGING_PROTECT));
        drawer.refreshWeatherBall(); // the activity turned the ball on when it got code 26
        assertTrue(WeatherSettings.isWeatherBallEnabled() && ball.isChecked());
        // Charging protect starts off, so the toggle turns it on and checks its switch.
        drawer.toggleChargingProtect();
        assertTrue(WeatherSettings.isChargingLockScreenEnabled() && charging.isChecked());
        drawer.togglePushInformation();
        assertTrue(WeatherSettings.isInformationPushEnabled() && ((SwitchCompat) m.findItem(R.id.item_information_push).getActionView()).isChecked());
        drawer.setRemoveAdText(null); // this menu has no remove-ad item: nothing to label

        // The settings item opens a TimePickerDialog; it is the latest dialog shown.
        m.performIdentifierAction(R.id.item_information_push_setting, 0);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(21, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(21, WeatherSettings.getInfoPushTime().getHour());
        // The title shows the saved time as hour, colon, two-digit minute and ">>": 21 and 5 give
        // "21:05 >>".
        assertEquals("21:05 >>", m.findItem(R.id.item_information_push_setting).getTitle().toString());
        // Saving a new push time leaves an alarm scheduled.
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());

        shadowOf(a).clearNextStartedActivities();
        m.performIdentifierAction(R.id.item_rate_us, 0);
        // Rate us marks the five-star prompt as shown and opens the Play store page for this
        // package.
        assertTrue(WeatherSettings.UserPrefs.isFiveRateShown());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        m.performIdentifierAction(R.id.item_privacy_policy, 0);
        Intent privacy = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // The privacy link opens with ACTION_VIEW, and only its http scheme is checked.
        assertTrue(privacy.getDataString().startsWith("http"));
        m.performIdentifierAction(R.id.item_alarm_clock, 0); // code 272: the activity opens the alarm list
        assertEquals(AlarmClockActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
