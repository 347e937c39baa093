package com.brinedor.locker.Utils;

import android.media.AudioManager;

/**
 * Ringer mode and ring volume.
 */
public class RingerModeUtils {

    /** Adjusts the ring volume one step in direction (0 = keep) with the given UI flags. */
    public static void setRingerVolume(AudioManager audio, int direction, int flags) {
        if (audio != null) {
            audio.adjustStreamVolume(AudioManager.STREAM_RING, direction, flags);
        }
    }

    public static void setSilentMode(AudioManager audio) {
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    public static void setVibrateMode(AudioManager audio) {
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
    }

    public static void setSoundMode(AudioManager audio) {
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    }
}
