/*
 * Plays one ringtone URI on the alarm audio stream, looping until stop() is called; start() builds
 * a new MediaPlayer each time and release() tears it down.
 */
package com.brinedor.weather.alarmclock.ringtone.playback;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public final class AlarmRingtonePlayer {

    private final Context context;
    private final AudioManager audioManager;
    private final Uri uri;

    private MediaPlayer mediaPlayer;

    public AlarmRingtonePlayer(Context context, Uri uri) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.uri = uri;
    }

    public void start() {
        try{
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(context, uri);
            // With the alarm stream muted the player keeps its data source but is never prepared
            // or started, and it stays held until stop().
            if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch(SecurityException|IOException ex) {
            // A failure in setDataSource or prepare releases the player, so mediaPlayer is null
            // afterwards.
            release();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            release();
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            // Clearing the field makes later stop() or release() calls no-ops.
            mediaPlayer = null;
        }
    }
}
