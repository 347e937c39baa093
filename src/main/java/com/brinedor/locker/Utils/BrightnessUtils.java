/*
 * Reads and writes the system screen brightness settings through the content resolver: the current
 * level, whether automatic mode is on, switching between automatic and manual mode, and storing a
 * new level. The reads print failures and fall back to 0 or false rather than throwing.
 */
package com.brinedor.locker.Utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

public class BrightnessUtils {
	public static int getScreenBrightness(Context context) {
		ContentResolver cr = context.getContentResolver(); // try to
															// read
															// brightness
		int brightNess = 0;
		// Any exception, including a missing setting, is printed and leaves the result at 0, so
		// callers cannot tell a failure from a real level of 0.
		try {
			brightNess = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return brightNess;
	}

	public static boolean isAutoBrightnessEnabled(ContentResolver contentResolver) {
		boolean autoBrightness = false;
		try {
			// True only when the stored mode equals the automatic constant; a missing setting is
			// printed and yields false.
			autoBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return autoBrightness;

	}

	public static void disableAutoBrightness(Context context) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	public static void enableAutoBrightness(Context context) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

	/**
	 * brightness is stored unclamped. notifyChange then alerts observers of the brightness URI.
	 */
	public static void setScreenBrightness(ContentResolver cr, int brightness) {
		// The URI for the same brightness key is resolved here so the notifyChange after the write
		// reaches observers of exactly that setting.
		Uri brightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, brightness);
		cr.notifyChange(brightnessUri, null);

	}
}
