/*
 * Builds theme 122 from its bundled asset config, finds the battery widget among the theme's
 * direct children, and checks the text it shows after two battery broadcasts.
 */
package com.brinedor.locker.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.theme.ThemeInfoParser;
import com.brinedor.locker.theme.views.ThemeBaseView;
import com.brinedor.locker.theme.views.ThemeWidgetFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A theme's battery widget shows the percentage from ACTION_BATTERY_CHANGED. */
@RunWith(RobolectricTestRunner.class)
public class BatteryViewTest {

    @Test
    public void showsBatteryPercent() {
        Context ctx = RuntimeEnvironment.getApplication();
        ThemeBaseView theme = ThemeWidgetFactory.createTheme(ctx, ThemeInfoParser.loadThemeFromAsset("theme_122/conf.json"), 1);
        // Stays null if the theme has no direct BatteryView child, in which case the first
        // assertion fails with a NullPointerException.
        BatteryView battery = null;
        for (int i = 0; i < theme.getChildCount(); i++)
            if (theme.getChildAt(i) instanceof BatteryView) battery = (BatteryView) theme.getChildAt(i);
        // Level 2 of scale 3 is 66.67 percent; the expected "66%" shows that the fraction is cut
        // off, not rounded up to 67.
        ctx.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 2).putExtra("scale", 3)
                .putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("66%", ((TextView) battery.findViewById(R.id.battery)).getText().toString());
        // Only a level of -1 is sent, with no scale. The widget is still expected to print "-1%",
        // so the level is shown as given, not clamped.
        ctx.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", -1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("-1%", ((TextView) battery.findViewById(R.id.battery)).getText().toString());
    }
}
