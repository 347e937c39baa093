package com.brinedor.weather.view.dialog;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.weather.settings.WeatherSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloseFeatureDialogFragmentTest {

    @Before
    public void enableClicks() throws Exception { // ButterKnife's click debounce flag is static: an earlier test may leave it off
        java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.setBoolean(null, true);
    }

    @Test
    public void turnOffRunsTheListenerAndKeepDoesNot() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicInteger offs = new AtomicInteger();
        CloseFeatureDialogFragment keep = CloseFeatureDialogFragment.createAndShow(host.getSupportFragmentManager(), "Turn off the ball?", offs::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Turn off the ball?", ((TextView) keep.getView().findViewById(R.id.tv_desc)).getText().toString());
        keep.getView().findViewById(R.id.btn_keep_it).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, offs.get());
        assertFalse(keep.isAdded());

        CloseFeatureDialogFragment off = CloseFeatureDialogFragment.createAndShow(host.getSupportFragmentManager(), "x", offs::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();
        off.getView().findViewById(R.id.btn_turn_off).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, offs.get());
        assertFalse(off.isAdded());
    }

    @Test
    public void ratePromptIsMarkedShownAndRateOpensTheStore() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FiveRateTipDialogFragment rate = new FiveRateTipDialogFragment();
        rate.show(host.getSupportFragmentManager(), "rate");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WeatherSettings.UserPrefs.isFiveRateShown());
        rate.onRateClick(rate.getDialog(), 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(market.getDataString().contains(host.getPackageName()));
        assertFalse(rate.isAdded());
    }
}
