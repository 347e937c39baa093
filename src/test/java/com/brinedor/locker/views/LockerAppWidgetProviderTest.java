/*
 * Adds two instances of the locker home-screen widget through Robolectric's AppWidgetManager
 * shadow and checks that each one's views come from the app_widget layout.
 */
package com.brinedor.locker.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.brinedor.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockerAppWidgetProviderTest {

    @Test
    public void addedWidgetGetsTheStaticLayout() {
        Context app = RuntimeEnvironment.getApplication();
        AppWidgetManager awm = AppWidgetManager.getInstance(app);
        // The shadow creates two widget ids bound to the provider, inflates the given layout for
        // each, and returns the ids.
        int[] ids = shadowOf(awm).createWidgets(LockerAppWidgetProvider.class, R.layout.app_widget, 2);
        for (int id : ids) {
            assertEquals(R.layout.app_widget, shadowOf(awm).getViewFor(id).getSourceLayoutResId());
        }
    }
}
