/*
 * A row of previous, play/pause and next buttons that drives whichever media player is active by
 * sending media key events. Whether music is playing is tracked only in the local playing flag,
 * which starts as true and is never read from the player. Each tap sends the key, swaps the
 * pause/play icon, restarts or stops the animation on the name image, and then notifies the
 * optional listener.
 */
package com.brinedor.locker.views;

import android.app.Instrumentation;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.locker.R;

public class MusicView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "MusicView";

    private ImageView previous;
    private ImageView next;
    private ImageView pause;
    private ImageView name;
    private TextView marqueeText;
    String artistName = "";
    String album = "";
    String track = "";
    /**
     * Assumed playback state, starting as true, so the first tap on the middle button sends PAUSE.
     */
    boolean playing = true;
    long duration = 10;
    long position = 10;

    /**
     * Loaded once in initView and reused every time the name image restarts its animation.
     */
    private Animation animation;

    public MusicView(Context context) {
        super(context);
        initView(context);
    }

    public MusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MusicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private MusicClickListener musicClickListener;

    public interface MusicClickListener {
        void onPrevious();

        void onPause();

        void onPlay();

        void onNext();
    }

    public void setMusicClickListener(MusicClickListener musicClickListener) {
        this.musicClickListener = musicClickListener;
    }

    /**
     * Starts the name animation at once, matching the initial playing state. All three buttons
     * route to onClick.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.music_view, this, true);
        marqueeText = (TextView) findViewById(R.id.marqueeText);
        marqueeText.setTextColor(Color.WHITE);
        previous = (ImageView) findViewById(R.id.previous);
        pause = (ImageView) findViewById(R.id.pause);
        next = (ImageView) findViewById(R.id.next);
        name = (ImageView) findViewById(R.id.name);
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.animation);
        name.startAnimation(animation);
        previous.setOnClickListener(this);
        pause.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    /**
     * From API 19 the key goes to the active media session through AudioManager. Older versions
     * inject it with Instrumentation, whose sync key methods throw on the main thread, hence the
     * new thread; failures, such as a refused injection, are only logged.
     */
    private void startKeyEvent(final int keyCode) {
        if (Build.VERSION.SDK_INT >= 19) {
            AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // A down event followed by an up event forms one key press.
            audio.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            audio.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
            return;
        }
        new Thread() {
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    Log.e("Exception when sendPointerSync", e.toString());
                }
            }
        }
                .start();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Changing track is treated as playing, so the icon goes back to pause and the name
            // animation restarts.
            case R.id.previous:// 上一首
                playing = true;
                startKeyEvent(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                pause.setImageDrawable(getResources().getDrawable(R.drawable.icon_music_pause_normal));
                name.clearAnimation();
                name.startAnimation(animation);
                if(musicClickListener!=null){
                    musicClickListener.onPrevious();
                }
                break;
            // Toggles on the local flag: when stopped, it sends PLAY and restores the animation
            // and the "playing" text; otherwise it sends PAUSE, shows the play icon and stops the
            // animation.
            case R.id.pause:
                if (playing == false) {
                    playing = true;
                    startKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY);
                    pause.setImageDrawable(getResources().getDrawable(R.drawable.icon_music_pause_normal));
                    name.clearAnimation();
                    name.startAnimation(animation);
                    if(musicClickListener!=null){
                        musicClickListener.onPlay();
                    }
                    marqueeText.setText(R.string.music_playing);
                } else {
                    playing = false;
                    startKeyEvent( KeyEvent.KEYCODE_MEDIA_PAUSE);
                    pause.setImageDrawable(getResources().getDrawable(R.drawable.icon_music_play_normal));
                    name.clearAnimation();
                    if(musicClickListener!=null){
                        musicClickListener.onPause();
                    }
                    marqueeText.setText(R.string.music_stop);

                }
                break;

            // Handled like previous: playing is forced to true before the key is sent.
            case R.id.next:
                playing = true;

                startKeyEvent(KeyEvent.KEYCODE_MEDIA_NEXT);
                pause.setImageDrawable(getResources().getDrawable(R.drawable.icon_music_pause_normal));
                name.clearAnimation();
                name.startAnimation(animation);
                if(musicClickListener!=null){
                    musicClickListener.onNext();
                }
                break;
            default:
                break;
        }
    }
}
