/*
 * Ties together two lifecycles: the SurfaceTexture, reported through the listener callbacks, and a
 * MediaPlayer created lazily for the current raw resource. start() plays only once a surface
 * exists; otherwise it sets startWhenReady and onSurfaceTextureAvailable calls it again. A new
 * player prepares asynchronously and starts itself in its prepared callback.
 */
package com.brinedor.weather.view.widget;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays a raw video resource, muted and looping, on a TextureView so it can fade with the views
 * above it. start() waits for the surface when it is not ready yet.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private int rawRes;
    /**
     * Set when start() arrives before the surface does; pause() and stop() clear it.
     */
    private boolean startWhenReady;
    /**
     * True only between the prepared callback and the next release.
     */
    private boolean prepared;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    /**
     * The video to play; a different one replaces the current player.
     */
    public void setRawData(int rawRes) {
        // Only a different id releases the player; the surface is kept, so the next start()
        // prepares the new video straight away.
        if (this.rawRes != rawRes) {
            release();
            this.rawRes = rawRes;
        }
    }

    public void start() {
        if (rawRes == 0) {
            return;
        }
        if (surface == null) {
            startWhenReady = true;
            return;
        }
        // A player that exists but is still preparing is left alone, because its prepared callback
        // starts it.
        if (mediaPlayer == null) {
            prepare();
        } else if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    private void prepare() {
        try {
            mediaPlayer = new MediaPlayer();
            AssetFileDescriptor afd = getResources().openRawResourceFd(rawRes);
            // A raw resource lies inside the APK, so the descriptor, start offset and length are
            // all passed; the descriptor is closed after the data source has been set.
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.setSurface(surface);
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(0f, 0f);
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                mp.start();
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Any failure in setup discards the half-built player, so the next start() prepares
            // from scratch.
            release();
        }
    }

    public boolean isPlaying() {
        try {
            // MediaPlayer.isPlaying throws IllegalStateException in some states, and that case
            // reports false.
            return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void resume() {
        start();
    }

    public void pause() {
        startWhenReady = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stop() {
        startWhenReady = false;
        release();
    }

    private void release() {
        if (mediaPlayer != null) {
            // prepared is cleared too, so no later call treats a new player as ready.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (startWhenReady) {
            startWhenReady = false;
            start();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is released before the surface it renders into; returning true lets the
        // TextureView release the SurfaceTexture itself.
        release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
