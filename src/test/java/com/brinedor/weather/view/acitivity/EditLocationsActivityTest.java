/*
 * Checks the location editor in for-result mode. Typing a city shows the searching tip. Once
 * results fill the autocomplete adapter, picking the first one sets the current location text and
 * stores the city in the pager list preference. The activity then starts the weather screen with
 * the edit-location action and finishes with RESULT_OK.
 */
package com.brinedor.weather.view.acitivity;

import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.activity.WeatherActivity;
import com.brinedor.weather.base.format.PrefStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditLocationsActivityTest {

    @Test
    public void searchedCityIsAddedAndOpensWeather() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EditLocationsActivity.class)
                .putExtra("INTENT_KEY_DATA", EditLocationsActivity.MODE_FOR_RESULT);
        EditLocationsActivity a = Robolectric.buildActivity(EditLocationsActivity.class, i).setup().get();
        AutoCompleteTextView search = a.findViewById(R.id.city_auto_complete);
        search.setText("Paris");
        // Moves the main looper clock 400 ms ahead so that work delayed after typing runs, which
        // switches the tip to the searching text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(a.getString(R.string.searching_city), ((TextView) a.findViewById(R.id.txt_tip)).getText().toString());
        // Results come in from outside the main looper, so the test waits up to 300 rounds of 100
        // ms (30 s), idling each time so that posted results reach the adapter.
        for (int n = 0; n < 300 && search.getAdapter().getCount() == 0; n++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(search.getAdapter().getCount() > 0);
        // A throwaway ListView stands in for the dropdown as parent; position 0 selects the first
        // result.
        search.getOnItemClickListener().onItemClick(new android.widget.ListView(a), null, 0, 0);

        assertEquals("Paris", ((TextView) a.findViewById(R.id.txt_current_location)).getText().toString());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(WeatherActivity.ACTION_FROM_EDIT_LOCATION_ACTIVITY, next.getAction());
        assertTrue(PrefStore.getString(a, "SP_KEY_WEATHER_PAGER_LIST", "").contains("Paris"));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
