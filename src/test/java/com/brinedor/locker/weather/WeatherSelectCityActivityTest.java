/*
 * Types a city into the picker's search field, waits for suggestions, and taps the first one. It
 * then checks that the city's coordinates and label are saved, auto location is turned off, and
 * the current-location line updates. Before any pick, that line shows the auto location text.
 */
package com.brinedor.locker.weather;

import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.common.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherSelectCityActivityTest {

    @Test
    public void searchedCityIsPickedAndSaved() throws Exception {
        WeatherSelectCityActivity a = Robolectric.buildActivity(WeatherSelectCityActivity.class).setup().get();
        AutoCompleteTextView input = a.findViewById(R.id.city_auto_complete);
        TextView current = a.findViewById(R.id.txt_current_location);
        assertEquals(a.getString(R.string.auto_location), current.getText().toString());

        input.setText("London");
        ListAdapter list = input.getAdapter();
        // Polls up to 50 times at 100 ms, about 5 seconds, for the adapter to fill from the search
        // typed above.
        for (int i = 0; i < 50 && list.getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(list.getCount() > 0);
        // A row is built straight from the adapter with a throwaway parent, so no dropdown has to
        // be shown.
        View row = list.getView(0, null, new FrameLayout(a));
        assertEquals("London", ((TextView) row.findViewById(R.id.txt_city)).getText().toString());
        // The click handler is on the row's root view, which saves the pick.
        row.findViewById(R.id.rel_root).performClick();
        assertEquals("51.5085", SharedPreferencesUtil.getString2("LAT", null));
        assertEquals("-0.1257", SharedPreferencesUtil.getString2("Lon", null));
        assertEquals("London , GB", SharedPreferencesUtil.getString2("CurrentLocation", null));
        // With a default of true, a false result can only come from a stored false.
        assertFalse(SharedPreferencesUtil.getBoolean2("AutoLocation", true));
        assertEquals("London , GB", current.getText().toString());
    }
}
