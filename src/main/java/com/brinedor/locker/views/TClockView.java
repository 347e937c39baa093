package com.brinedor.locker.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text clock of the lock screen: shows the current date/time in the given SimpleDateFormat
 * pattern (English names with setFormartUs(true), else the device language) and refreshes on
 * every minute tick and on time or zone changes while attached.
 */
public class TClockView extends TextView {

    private static final String DEFAULT_FORMAT = "EEEE";

    private String format = DEFAULT_FORMAT;
    private boolean formatUs;
    private final TimeTickReceiver timeReceiver = new TimeTickReceiver(this::updateTime);

    public TClockView(Context context) {
        super(context);
    }

    public TClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TClockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFormat(String format) {
        this.format = TextUtils.isEmpty(format) ? DEFAULT_FORMAT : format;
        updateTime();
    }

    public void setFormartUs(boolean formatUs) {
        this.formatUs = formatUs;
        updateTime();
    }

    public void updateTime() {
        Locale locale = formatUs ? Locale.US : Locale.getDefault();
        try {
            setText(new SimpleDateFormat(format, locale).format(new Date()));
        } catch (IllegalArgumentException e) {
            setText(new SimpleDateFormat(DEFAULT_FORMAT, locale).format(new Date()));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        timeReceiver.register(this, Intent.ACTION_DATE_CHANGED);
        updateTime();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timeReceiver.unregister(this);
    }
}
