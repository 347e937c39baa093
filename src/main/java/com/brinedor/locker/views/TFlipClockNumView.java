/*
 * Shows either the hour or the minute as two TFlipTextView digits. While attached, a Runnable on
 * the view's handler formats the current time and reposts itself for the next whole second of
 * uptime. A digit that was empty is set directly; afterwards a digit goes through setTextWithFlip
 * only when its character changes. The hour pattern follows the system 12/24 hour setting.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Two flip digits showing one part of the time: timeIndex 0 = hours (12 or 24 h as the system
 * setting says), 1 = minutes. The digits flip when they change; the view ticks every second
 * while attached.
 */
public class TFlipClockNumView extends LinearLayout {

    private TFlipTextView digit1;
    private TFlipTextView digit2;
    private int timeIndex;
    private Runnable ticker;
    /**
     * True before attach and again after detach; the ticker checks it so a run already queued
     * stops rescheduling itself.
     */
    private boolean tickerStopped = true;

    public TFlipClockNumView(Context context) {
        super(context);
        initView();
    }

    public TFlipClockNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        digit1 = new TFlipTextView(getContext());
        digit2 = new TFlipTextView(getContext());
        addView(digit1);
        addView(digit2);
    }

    public void setTimeIndex(int timeIndex) {
        this.timeIndex = timeIndex;
        updateTime();
    }

    public void setTextSize(float size) {
        digit1.setTextSize(size);
        digit2.setTextSize(size);
    }

    public void setTextColor(int color) {
        digit1.setTextColor(color);
        digit2.setTextColor(color);
    }

    public void setTypeface(Typeface tf) {
        digit1.setTypeface(tf);
        digit2.setTypeface(tf);
    }

    private String getPattern() {
        // Any timeIndex other than 1 is treated as hours.
        if (timeIndex == 1) {
            return "mm";
        }
        String hourFormat = null;
        try {
            hourFormat = Settings.System.getString(getContext().getContentResolver(), Settings.System.TIME_12_24);
        } catch (Exception ignored) {
        }
        // An unset or unreadable setting counts as 24 hour; only a value other than "24" selects
        // the 12 hour "hh".
        return hourFormat == null || "24".equals(hourFormat) ? "HH" : "hh";
    }

    private void updateTime() {
        // "HH", "hh" and "mm" always give two characters, e.g. 9:05 yields "09" or "05", with
        // Locale.ENGLISH fixing the digit characters.
        String value = new SimpleDateFormat(getPattern(), Locale.ENGLISH).format(new Date());
        if (value.length() >= 2) {
            showDigit(digit1, String.valueOf(value.charAt(0)));
            showDigit(digit2, String.valueOf(value.charAt(1)));
        }
    }

    private void showDigit(TFlipTextView view, String str) {
        // The first value is set without flipping; later an unchanged digit is left alone.
        if (TextUtils.isEmpty(view.getText())) {
            view.setText(str);
        } else if (!view.getText().toString().equals(str)) {
            view.setTextWithFlip(str, true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        tickerStopped = false;
        // A new Runnable is created on each attach; the previous one was removed from the handler
        // at detach.
        ticker = new Runnable() {
            @Override
            public void run() {
                if (tickerStopped || getHandler() == null) {
                    return;
                }
                updateTime();
                long now = SystemClock.uptimeMillis();
                // Aligns to the next whole second of uptime, e.g. now 12345 ms posts at 13000 ms.
                getHandler().postAtTime(ticker, now + (1000 - now % 1000));
            }
        };
        // Runs once right away so the digits show without waiting for the first tick.
        ticker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        tickerStopped = true;
        if (ticker != null && getHandler() != null) {
            getHandler().removeCallbacks(ticker);
        }
    }
}
