/*
 * Inflates a top bar with a game icon and reports taps on it to a listener set through setLisener,
 * as action kind ACTION_Game. When no listener is set, taps are ignored.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinedor.locker.R;

public class TTopActionView extends RelativeLayout {

    private ImageView imgGame;

    /**
     * The only action kind defined; it is passed to the listener for a tap on the game icon.
     */
    private static final int ACTION_Game = 0;
    private ActionButtonClickListener listener;

    public TTopActionView(Context context) {
        super(context);
        this.initView();
    }

    public TTopActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public TTopActionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.top_action_view, this, true);

        imgGame = (ImageView) view.findViewById(R.id.img_game);

        // The click handler reads the listener field at click time, so setLisener may be called
        // before or after inflation.
        imgGame.setOnClickListener(new ButtonClickListener());
    }

    public void setLisener(ActionButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the bar's taps; actionKind is ACTION_Game, whose value is 0.
     */
    public static interface ActionButtonClickListener {
        public void onActionButtonClicked(int actionKind);
    }


    protected class ButtonClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            if (listener != null) {

                if (v == imgGame) {
                }

                // In this class ButtonClickListener is set only on imgGame, so every call reports
                // ACTION_Game.
                listener.onActionButtonClicked(ACTION_Game);
            }
        }

    }

}
