/*
 * Checks the confirm-or-cancel dialogs. The close-feature prompt and the alarm launcher tip each
 * run their callback only on the confirming button, and either button dismisses them. The
 * five-star prompt records that it was shown and sends the user to a store page for this package.
 * The label, display-city and weather-ball dialogs carry the user's choice into the alarm editor,
 * the location setting and the RxBus. Every show or click is followed by idling the main looper so
 * queued transactions and callbacks run before asserting.
 */
package com.brinedor.weather.view.dialog;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.api.model.WeatherSearchResult;
import com.brinedor.weather.base.format.PrefStore;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.settings.WeatherSettings;
import com.brinedor.weather.view.acitivity.AlarmEditActivity;
import com.brinedor.weather.view.acitivity.OtherSettingActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloseFeatureDialogFragmentTest {

    @Before
    public void enableClicks() throws Exception { // ButterKnife's click debounce flag is static: an earlier test may leave it off
        java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        // The target is null because the field is static; setting it before each test keeps a
        // click from being dropped.
        f.setBoolean(null, true);
    }

    @Test
    public void turnOffRunsTheListenerAndKeepDoesNot() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicInteger offs = new AtomicInteger();
        // The callback is a counter so a click that ran it (1) can be told from one that did not
        // (0). The same counter is reused for the second dialog, so the later 1 means only the
        // turn-off click counted.
        CloseFeatureDialogFragment keep = CloseFeatureDialogFragment.createAndShow(host.getSupportFragmentManager(), "Turn off the ball?", offs::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Turn off the ball?", ((TextView) keep.getView().findViewById(R.id.tv_desc)).getText().toString());
        keep.getView().findViewById(R.id.btn_keep_it).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, offs.get());
        // isAdded being false shows the keep button dismissed the dialog as well as skipping the
        // callback.
        assertFalse(keep.isAdded());

        CloseFeatureDialogFragment off = CloseFeatureDialogFragment.createAndShow(host.getSupportFragmentManager(), "x", offs::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();
        off.getView().findViewById(R.id.btn_turn_off).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, offs.get());
        assertFalse(off.isAdded());
    }

    @Test
    public void alarmLauncherTipApplyCallsBackAndCancelDoesNot() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicInteger applied = new AtomicInteger();
        AlarmAddLauncherTipDialogFragment no = AlarmAddLauncherTipDialogFragment.newInstance(host.getSupportFragmentManager(), applied::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();
        // Not cancelable, so only its two buttons close it; each dismisses it whether or not it
        // applies.
        assertFalse(no.isCancelable());
        no.getView().findViewById(R.id.btn_cancle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, applied.get());
        assertFalse(no.isAdded());
        AlarmAddLauncherTipDialogFragment yes = AlarmAddLauncherTipDialogFragment.newInstance(host.getSupportFragmentManager(), applied::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();
        yes.getView().findViewById(R.id.btn_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, applied.get());
        assertFalse(yes.isAdded());
    }

    @Test
    public void ratePromptIsMarkedShownAndRateOpensTheStore() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FiveRateTipDialogFragment rate = new FiveRateTipDialogFragment();
        rate.show(host.getSupportFragmentManager(), "rate");
        shadowOf(Looper.getMainLooper()).idle();
        // The shown flag is already set by showing alone, before any button is pressed.
        assertTrue(WeatherSettings.UserPrefs.isFiveRateShown());
        // Calls the rate handler directly with the dialog and 1 instead of clicking a view; the
        // started activity is then read from the application shadow, not the host.
        rate.onRateClick(rate.getDialog(), 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // Only checks that the data contains the package name, so the exact store URI form is not
        // pinned.
        assertTrue(market.getDataString().contains(host.getPackageName()));
        assertFalse(rate.isAdded());
    }

    @Test
    public void labelCityAndBallTipDialogsConfirmTheirChoice() throws Exception {
        // The label typed reaches the alarm editor.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AlarmEditActivity.startForNew(host);
        // startForNew only records an intent on the host; building AlarmEditActivity from that
        // intent gives the editor the same extras a real launch would.
        AlarmEditActivity edit = Robolectric.buildActivity(AlarmEditActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.ly_edit_tag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog label = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) label.findViewById(R.id.custom)).getChildAt(0)).setText("Gym");
        label.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Gym", ((TextView) edit.findViewById(R.id.edit_tag)).getText().toString());
        assertFalse(label.isShowing());

        // The picked city becomes the manual location (nothing opens this dialog yet; its opener is private).
        WeatherPager paris = new WeatherPager((WeatherSearchResult.SearchCityModel) null);
        paris.setCity("Paris");
        // A one-item JSON list is stored under the pager list key so the settings screen created
        // next finds one saved city.
        PrefStore.putString(host, "SP_KEY_WEATHER_PAGER_LIST", new Gson().toJson(Collections.singletonList(paris)));
        OtherSettingActivity settings = Robolectric.buildActivity(OtherSettingActivity.class).setup().get();
        java.lang.reflect.Method open = OtherSettingActivity.class.getDeclaredMethod("showDisplayCityDialog");
        open.setAccessible(true);
        open.invoke(settings);
        shadowOf(Looper.getMainLooper()).idle();
        // The city dialog is found by the tag "123" it is shown under.
        ListView list = settings.getSupportFragmentManager().findFragmentByTag("123").getView().findViewById(R.id.city_list_view);
        assertEquals(2, list.getCount()); // the saved city and "other city"
        assertEquals("Paris", ((TextView) list.getChildAt(0).findViewById(R.id.tv_city)).getText().toString()); // not located: no "current location"
        // Clicking position 0 picks Paris; afterwards the mode reads 1 and the settings screen is
        // finishing.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, WeatherSettings.getLocationMode());
        assertTrue(settings.isFinishing());
        Robolectric.buildActivity(OtherSettingActivity.class).setup(); // keeps manual mode only while the city is stored
        assertEquals(1, WeatherSettings.getLocationMode());

        // Apply on the weather-ball tip posts "turn the ball on" (code 26, true).
        List<Message2> posted = new ArrayList<>();
        // Subscribes before the dialog is shown so the apply click's post is captured;
        // unsubscribing before the asserts keeps later posts in this JVM out of the list.
        rx.Subscription bus = RxBus.getInstance().toObservable(Message2.class).subscribe(posted::add);
        WeatherBallTipDialogFragment ball = new WeatherBallTipDialogFragment();
        ball.show(host.getSupportFragmentManager(), "ball");
        shadowOf(Looper.getMainLooper()).idle();
        ball.getView().findViewById(R.id.btn_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        bus.unsubscribe();
        // posted.get(0) relies on the apply message being the first Message2 seen while
        // subscribed.
        assertEquals(Message2.EVENT_CODE_SWITCH_WEATHER_BALL, posted.get(0).code);
        assertEquals(true, posted.get(0).payload);
        assertFalse(ball.isAdded());
    }
}
