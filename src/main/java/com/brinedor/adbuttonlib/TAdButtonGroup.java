package com.brinedor.adbuttonlib;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.brinedor.adbuttonlib.model.FotoAdStrategy;

import java.util.List;

/**
 * The ad buttons of the app, one per slot, filled from FotoAdStrategy's promotions: slot i shows
 * promotion i. A tap on a button hands the promotion's address to the click listener.
 */
public class TAdButtonGroup {

    public interface OnAdButtonClickedListener {
        void onAdButtonClicked(String url);
    }

    private static TAdButtonGroup instance;

    private Context mContext;
    private final SparseArray<TAdButton> buttons = new SparseArray<>();
    private OnAdButtonClickedListener clickedListener;
    private boolean paused = true;

    private TAdButtonGroup(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized TAdButtonGroup getInstance(Context context) {
        if (instance == null) {
            instance = new TAdButtonGroup(context);
        }
        return instance;
    }

    public void initialize(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        FotoAdStrategy.setOnStrategyLoadedListener(new Runnable() {
            @Override
            public void run() {
                if (!paused) {
                    loadAds();
                }
            }
        });
    }

    /**
     * Puts button in slot, replacing the button there before.
     */
    public void addButton(final TAdButton button, int slot) {
        buttons.put(slot, button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdItem item = button.getAdItem();
                if (item != null && clickedListener != null) {
                    clickedListener.onAdButtonClicked(item.getUrl());
                }
            }
        });
    }

    public void setOnAdButtonClickedListener(OnAdButtonClickedListener listener) {
        clickedListener = listener;
    }

    /**
     * Shows the current promotions on the buttons; a slot without one hides its button.
     */
    public void loadAds() {
        List<AdItem> items = FotoAdStrategy.getAdItems(mContext);
        for (int i = 0; i < buttons.size(); i++) {
            int slot = buttons.keyAt(i);
            buttons.valueAt(i).showAdItem(items != null && slot >= 0 && slot < items.size() ? items.get(slot) : null);
        }
    }

    public void resume() {
        paused = false;
    }

    /**
     * Promotions that arrive while paused are shown at the next loadAds.
     */
    public void pause() {
        paused = true;
    }
}
