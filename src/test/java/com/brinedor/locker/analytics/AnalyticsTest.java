/*
 * Checks one-shot usage logging. Each UsageEventLogger call must store its own sent flag in shared
 * preferences, read back with a default of false so an unset flag fails. The second test passes
 * null names, null maps and null values to the logging helpers. It has no asserts, so it passes
 * only if none of the calls throws.
 */
package com.brinedor.locker.analytics;

import com.brinedor.locker.UsageEventLogger;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void oneShotUsageEventsAreMarkedSent() {
        UsageEventLogger.logGuideEntered();
        UsageEventLogger.logAppInstallDetail(RuntimeEnvironment.getApplication());
        UsageEventLogger.logCountryAndLanguage(RuntimeEnvironment.getApplication());
        UsageEventLogger.logUseStatus();
        UsageEventLogger.logNotificationState();
        // Default false, so only a stored true passes.
        assertTrue(SharedPreferencesUtil.getBoolean2(AppConstants.sendInitStepOne, false));
        assertTrue(SharedPreferencesUtil.getBoolean2(AppConstants.sendUserAppinstallStatus, false));
        assertTrue(SharedPreferencesUtil.getBoolean2(AppConstants.isSendUserCountryLanguage, false));
        assertTrue(SharedPreferencesUtil.getBoolean2(AppConstants.sendUserStatus, false));
        assertTrue(SharedPreferencesUtil.getBoolean2(AppConstants.sendMsgNotificationState, false));
    }

    @Test
    public void badInputNeverReachesTheCaller() {
        Map<String, String> withNull = new HashMap<>();
        // A map that holds a null value, as opposed to the null map two lines down.
        withNull.put("key", null);
        EventLogger.logEventWithAttributes("event", withNull);
        EventLogger.logEventWithAttributes(null, null);
        EventLogger.logEvent(null);
        Analytics.logEvent("event", null);
        // The weather module's Analytics is a separate class from the one above and is checked
        // with null params too.
        com.brinedor.weather.base.format.Analytics.logEventWithParam("event", null, null);
    }
}
