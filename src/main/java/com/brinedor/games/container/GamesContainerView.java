/*
 * Hosts a landscape and a portrait game panel from one inflated layout and passes open and close
 * requests between them and an outer StateListener. toOpen keeps the config and reports onOpen to
 * the outer listener. updateView(true) then shows the child whose orientation matches
 * config.isLandscape(), and updateView(false) hides both. A child's close button goes through
 * toClose to the outer onClose. While either child is showing, touches are swallowed, and the back
 * key closes the children directly.
 */
package com.brinedor.games.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.brinedor.games.base.GameConfig;
import com.brinedor.locker.R;

public class GamesContainerView extends FrameLayout {

    private static final String TAG = GamesContainerView.class.getSimpleName();
    private GamesPortraitView gamesPortraitView;
    private GamesLandScapeView gamesLandScapeView;
    private StateListener stateListener;
    private GameConfig config;

    public GamesContainerView(Context context) {
        this(context, null);

    }

    public GamesContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public GamesContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.view_games_screen, this);
        setupView();
        setupListener();
    }

    private void setupView() {
        gamesLandScapeView = (GamesLandScapeView) findViewById(R.id.game_land_scape);
        gamesPortraitView = (GamesPortraitView) findViewById(R.id.game_portrait);
    }

    private void setupListener() {
        // Both children send their close through toClose, so a close button only notifies the
        // outer listener; the panel is hidden only when close() later runs through
        // updateView(false) or the back key.
        gamesLandScapeView.setStateListener(new StateListener() {
            @Override
            public void onOpen() {

            }

            @Override
            public void onClose() {
                toClose();
            }
        });

        gamesPortraitView.setStateListener(new StateListener() {
            @Override
            public void onOpen() {

            }

            @Override
            public void onClose() {
                toClose();
            }
        });

    }

    /**
     * A null config is ignored: nothing is stored and nothing is announced. A stored config is
     * kept for the next updateView(true), which chooses the child from it.
     */
    public void toOpen(GameConfig config) {
        if (config != null) {
            this.config = config;
            if (this.stateListener != null) {
                this.stateListener.onOpen();
            }
        }
    }

    public void toClose() {
        if (this.stateListener != null) {
            this.stateListener.onClose();
        }
    }

    public void updateView(boolean open) {
        if (open) {
            open();
        } else {
            close();
        }
    }

    /**
     * Does nothing until toOpen has stored a config. The child is made visible before its toOpen
     * so its rotation and loading run on a visible view.
     */
    private void open() {
        if (this.config != null) {
            if (config.isLandscape()) {
                gamesLandScapeView.setVisibility(View.VISIBLE);
                gamesLandScapeView.toOpen(config);
            } else {
                gamesPortraitView.setVisibility(View.VISIBLE);
                gamesPortraitView.toOpen(config);
            }
        }

    }

    /**
     * Both children are hidden unconditionally. Only a child still showing gets toClose, so its
     * close logging and flag reset run once per open.
     */
    private void close() {

        gamesPortraitView.setVisibility(View.GONE);
        gamesLandScapeView.setVisibility(View.GONE);
        if (gamesLandScapeView.isShowing()) {
            gamesLandScapeView.toClose();
        }
        if (gamesPortraitView.isShowing()) {
            gamesPortraitView.toClose();
        }
    }


    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public boolean isShowing() {
        return gamesLandScapeView.isShowing() || gamesPortraitView.isShowing();
    }

    /**
     * While a game is showing, every touch that reaches this view is consumed and never reaches
     * views behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isShowing()) {
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Back closes the children through close() without notifying the outer listener. Every other
     * key returns false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            consumed = true;
        }

        return consumed;
    }
}
