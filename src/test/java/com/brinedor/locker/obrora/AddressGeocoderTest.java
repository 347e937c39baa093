/*
 * Robolectric tests for AddressGeocoder and AddressSelectorDialog. Callback methods append markers
 * to the shared events list, and await polls that list while draining the main looper, so
 * assertions run only after results posted to the main thread have been delivered. The tests cover
 * a forward and a reverse lookup, failures on empty input, and the dialog's paging and selection.
 */
package com.brinedor.locker.obrora;

import android.app.Activity;
import android.os.Looper;

import com.brinedor.locker.R;

import com.obrora.geocoder.AddressSelectorDialog;
import com.obrora.geocoder.GeocodeResponse;
import com.obrora.geocoder.GeocodeResult;
import com.obrora.geocoder.GeocodingCallback;
import com.obrora.geocoder.GeocodingOptions;
import com.obrora.geocoder.GeocodingStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressGeocoderTest {

    /**
     * Records the order in which callbacks fire. onStatus and onResults add nothing, so indexes
     * count only start, locality, failure and finish markers. JUnit 4 creates a new instance per
     * test method, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Most recent result passed to onAddress, overwritten on each call.
     */
    private GeocodeResult last;
    private final GeocodingCallback callback = new GeocodingCallback() {
        public void onStart() { events.add("start"); }
        public void onStatus(GeocodingStatus status) { }
        public void onAddress(GeocodeResult address) { events.add(address.getLocality()); last = address; }
        public void onResults(GeocodeResponse response) { }
        public void onFailure(String error) { events.add("fail:" + error); }
        public void onFinish() { events.add("finish"); }
    };

    /**
     * Polls up to 100 times with a 50 ms sleep, about 5 seconds in all, and stops early once at
     * least n events exist. It does not fail on timeout; the assertions that follow do.
     */
    private void await(int n) throws InterruptedException {
        for (int i = 0; i < 100 && events.size() < n; i++) {
            Thread.sleep(50);
            // Runs tasks queued on the main looper so that callbacks posted there from background
            // work actually execute.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void forwardAndReverseGeocodingReturnTheCity() throws Exception {
        AddressGeocoder g = new AddressGeocoder(RuntimeEnvironment.getApplication(), callback, new GeocodingOptions());
        g.geocodeAddress("Paris");
        // Waiting before the reverse request fixes the order: the Paris result lands at index 0
        // and the London result at index 1.
        await(1);
        // These coordinates are expected to resolve to London, as the assertions below check.
        g.requestLocationByGeometry(51.5085, -0.1257);
        await(2);
        assertTrue(events.get(0), events.get(0).startsWith("Paris"));
        assertTrue(events.get(1), events.get(1).startsWith("London"));
        assertEquals("London, United Kingdom", last.getFormattedAddress());
        // The reverse lookup is expected to leave the stored forward query unchanged.
        assertEquals("Paris", g.getAddress());
    }

    @Test
    public void emptyInputFailsAndStreetOnlyDefaultsFilterOutCities() throws Exception {
        // The two-argument constructor uses default options. Per the test name, these defaults
        // exclude city-level results, so a "Paris" lookup is only expected to record a start
        // marker here.
        AddressGeocoder g = new AddressGeocoder(RuntimeEnvironment.getApplication(), callback);
        g.geocodeAddress("");
        // Coordinates 0, 0 are expected to fail with the same message as an empty address.
        g.requestLocationByGeometry(0, 0);
        g.geocodeAddress("Paris");
        await(3);
        // Both failures must precede the start of the third call, so each is reported before
        // "Paris" begins.
        assertEquals("fail:Address is empty.", events.get(0));
        assertEquals("fail:Address is empty.", events.get(1));
        assertEquals("start", events.get(2));
    }

    @Test
    public void selectorDialogStepsThroughResultsAndReturnsTheChosenOne() {
        // The dialog needs a real Activity window, so a fully set-up Activity is built as its
        // host.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GeocodeResponse response = new GeocodeResponse();
        for (String name : new String[]{"Paris, France", "Paris, United States"}) {
            GeocodeResult r = new GeocodeResult();
            r.setFormattedAddress(name);
            response.addResult(r);
        }
        final List<String> chosen = new ArrayList<>();
        AddressGeocoder g = new AddressGeocoder(host, new GeocodingCallback() {
            public void onStart() { }
            public void onStatus(GeocodingStatus status) { }
            public void onAddress(GeocodeResult address) { chosen.add(address.getFormattedAddress()); }
            public void onResults(GeocodeResponse r) { }
            public void onFailure(String error) { }
            public void onFinish() { }
        });
        // Only the constructor is called, yet the dialog is expected to be showing.
        AddressSelectorDialog d = new AddressSelectorDialog(host, response, g);
        assertTrue(d.isShowing());
        android.widget.TextView text = d.findViewById(R.id.current_address_text_view);
        assertEquals("Paris, France", text.getText().toString());
        // With two results, prev is disabled on the first and next on the last, so one next click
        // reaches the end.
        assertFalse(d.findViewById(R.id.prev_button).isEnabled());
        d.findViewById(R.id.next_button).performClick();
        assertEquals("Paris, United States", text.getText().toString());
        assertFalse(d.findViewById(R.id.next_button).isEnabled());
        // Select is expected to pass the current result to the geocoder's callback onAddress and
        // then dismiss the dialog.
        d.findViewById(R.id.select_button).performClick();
        assertEquals("Paris, United States", chosen.get(0));
        assertFalse(d.isShowing());
    }
}
