/*
 * Checks the other-settings screen. Unit rows open list dialogs, and the chosen list index is
 * stored as the unit and shown as the row's label. The shortcut row pins a shortcut and shows a
 * toast, and the location row starts the location editor for a result. The main looper is idled so
 * dialogs appear and posted updates land before each assert.
 */
package com.brinedor.weather.view.acitivity;

import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.weather.settings.WeatherSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherSettingActivityTest {

    @Before
    public void enableClicks() throws Exception { // ButterKnife's click debounce flag is static: an earlier test may leave it off
        // The field is static, so setBoolean takes a null receiver; setAccessible is needed
        // because the field is not public.
        java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.setBoolean(null, true);
    }


    /**
     * Opens the dialog from a settings row and picks list entry item, idling so the dialog shows
     * and the choice is applied.
     */
    private static void pick(OtherSettingActivity a, int row, int item) {
        a.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The child view, the position and the id are all the index item.
        list.performItemClick(list.getChildAt(item), item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unitDialogsStoreUnitsAndShortcutIsPinned() {
        OtherSettingActivity a = Robolectric.buildActivity(OtherSettingActivity.class).setup().get();
        TextView temp = a.findViewById(R.id.tem_unit), wind = a.findViewById(R.id.wind_speed_unit);
        // The defaults are shown as Celsius and km/h.
        assertEquals(a.getString(R.string.celsius), temp.getText().toString());
        assertEquals(a.getString(R.string.kmh), wind.getText().toString());

        // Entry 1 of the temperature list stores unit 1, Fahrenheit.
        pick(a, R.id.ly_select_temp_unit, 1);
        assertEquals(1, WeatherSettings.getTempUnit());
        assertEquals(a.getString(R.string.fahrenheit), temp.getText().toString());
        // Wind entry 2 stores 2, m/s, and entry 1 then stores 1, mph, so the stored value equals
        // the list index.
        pick(a, R.id.ly_select_wind_unit, 2);
        assertEquals(2, WeatherSettings.getWindUnit());
        assertEquals(a.getString(R.string.ms), wind.getText().toString());
        pick(a, R.id.ly_select_wind_unit, 1);
        assertEquals(1, WeatherSettings.getWindUnit());
        assertEquals(a.getString(R.string.mph), wind.getText().toString());

        a.findViewById(R.id.ly_weather_shortcut).performClick();
        assertEquals(a.getString(R.string.already_establish), ShadowToast.getTextOfLatestToast());
        // The pinned shortcut has the id weather_shortcut.
        assertEquals("weather_shortcut", a.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getId());
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.jump_to_edit_location_root).performClick();
        // The location row starts the editor for a result with its request code.
        assertEquals(EditLocationsActivity.REQUEST_EDIT_LOCATION, shadowOf(a).getNextStartedActivityForResult().requestCode);
    }
}
