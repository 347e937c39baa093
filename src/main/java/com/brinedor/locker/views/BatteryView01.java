/*
 * Builds the lock-screen charging panel in code: a row with a drawn battery gauge, an optional
 * charge icon and a percent label, and below it an ad container that starts hidden. Callers push
 * battery state through updateBatteryInfoView, which reports charge transitions to the listener,
 * and call requestBatterAd to load an ad. Both paths update the shared flags inCharge and
 * adLoaded, then call setBatteryViewVisibility. The ad view is created on the first request,
 * reused afterwards, and paused when the panel is detached.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.adcommon.AdListener;
import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.view.AdView;
import com.brinedor.locker.R;
import com.brinedor.weather.settings.WeatherSettings;

/**
 * Charging panel of the lock screen: a battery gauge with the level in percent and the charging
 * icon, and below it an ad slot that is requested while charging. Charge start / stop and the ad
 * state are reported to the BatteryListener.
 */
public class BatteryView01 extends LinearLayout {

    public interface BatteryListener {
        void stopCharge();

        void startCharge();

        /** Icon shown beside the level while charging; null keeps the default. */
        Drawable setChargeIcon();

        void onAdClick();

        /**
         * Called with false on an ad error and true on a load, after the ad slot's visibility has
         * already been updated.
         */
        void onAdLoadedSuccess(boolean isLoaded);
    }

    private BatteryListener batteryListener;
    private final GaugeView gaugeView;
    private final TextView levelView;
    private final ImageView chargeIconView;
    private final FrameLayout adContainer;
    private AdView adView;

    private boolean inCharge;
    /**
     * False until the first updateBatteryInfoView, so that first call always fires startCharge or
     * stopCharge, even when the state matches the default false of inCharge.
     */
    private boolean chargeKnown;
    /**
     * Set by the ad callbacks and cleared when no ad is requested; together with inCharge it
     * decides whether the ad slot is shown.
     */
    private boolean adLoaded;
    private int level;

    public BatteryView01(Context context) {
        this(context, null);
    }

    public BatteryView01(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);

        gaugeView = new GaugeView(context);
        row.addView(gaugeView, new LayoutParams(dp(36), dp(18)));

        chargeIconView = new ImageView(context);
        chargeIconView.setVisibility(GONE);
        LayoutParams iconLp = new LayoutParams(dp(18), dp(18));
        iconLp.leftMargin = dp(6);
        row.addView(chargeIconView, iconLp);

        levelView = new TextView(context);
        levelView.setTextColor(Color.WHITE);
        levelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LayoutParams levelLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        levelLp.leftMargin = dp(6);
        row.addView(levelView, levelLp);

        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        adContainer = new FrameLayout(context);
        adContainer.setVisibility(GONE);
        LayoutParams adLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        adLp.topMargin = dp(10);
        addView(adContainer, adLp);
    }

    private int dp(float value) {
        // Converts dp to pixels through the display density and truncates, e.g. 36 dp at density
        // 2.0 gives 72 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setBatteryListener(BatteryListener listener) {
        this.batteryListener = listener;
    }

    /**
     * Shows level and charge state. A change of the charge state is reported as startCharge /
     * stopCharge; animate lets the gauge fill run while charging.
     */
    public void updateBatteryInfoView(boolean inCharge, int level, boolean animate) {
        // Clamps to 0..100 so the label and the gauge fill never overshoot, e.g. 130 becomes 100
        // and -5 becomes 0.
        this.level = Math.max(0, Math.min(100, level));
        levelView.setText(this.level + "%");
        // The fill animation runs only while charging and asked to animate; any other call stops
        // it.
        gaugeView.setLevel(this.level, inCharge && animate);

        if (inCharge) {
            Drawable icon = batteryListener != null ? batteryListener.setChargeIcon() : null;
            if (icon != null) {
                chargeIconView.setImageDrawable(icon);
                chargeIconView.setVisibility(VISIBLE);
            } else {
                chargeIconView.setVisibility(GONE);
            }
        } else {
            chargeIconView.setVisibility(GONE);
        }

        // A transition is reported on the first call or when the state flips, not on repeated
        // level updates with the same state.
        boolean changed = !chargeKnown || this.inCharge != inCharge;
        this.inCharge = inCharge;
        chargeKnown = true;
        if (changed && batteryListener != null) {
            if (inCharge) {
                batteryListener.startCharge();
            } else {
                batteryListener.stopCharge();
            }
        }
        // Re-evaluated here because inCharge may have just changed; unplugging hides the ad slot
        // even if an ad is loaded.
        setBatteryViewVisibility();
    }

    /**
     * Requests the charging ad while charging and ads are on; otherwise hides the ad slot.
     */
    public void requestBatterAd(boolean isCharging) {
        // When not charging or with ads switched off, adLoaded is cleared so the slot stays hidden
        // until a later load succeeds.
        if (!isCharging || WeatherSettings.isAdClosed()) {
            adLoaded = false;
            setBatteryViewVisibility();
            return;
        }
        // The ad view and its listener are built once; later calls reuse them and only resume and
        // request again.
        if (adView == null) {
            adView = new AdView(getContext());
            adContainer.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            adView.setOnAdListener(new AdListener() {
                @Override
                public void onError(AbsNativeAd ad, Object msg) {
                    // Each callback updates the shared flag first so the slot's visibility is
                    // already correct when the listener hears the result.
                    adLoaded = false;
                    setBatteryViewVisibility();
                    if (batteryListener != null) {
                        batteryListener.onAdLoadedSuccess(false);
                    }
                }

                @Override
                public void onAdLoaded(AbsNativeAd ad) {
                    adLoaded = true;
                    setBatteryViewVisibility();
                    if (batteryListener != null) {
                        batteryListener.onAdLoadedSuccess(true);
                    }
                }

                @Override
                public void onClickAd(AbsNativeAd ad) {
                    if (batteryListener != null) {
                        batteryListener.onAdClick();
                    }
                }
            });
        }
        adView.resume();
        adView.requestAd(false, getResources().getString(R.string.ad_position_piplocker_locker_battery_one),
                WeatherSettings.isAdClosed(), adContainer);
    }

    /**
     * The ad slot is visible only while charging with a loaded ad.
     */
    public void setBatteryViewVisibility() {
        // Uses inCharge from the last updateBatteryInfoView; before any update it is false, so the
        // slot stays hidden.
        adContainer.setVisibility(inCharge && adLoaded ? VISIBLE : GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adView != null) {
            adView.pause();
        }
    }

    /**
     * Battery outline with a fill for the level; while charging and animated the fill sweeps up
     * from the level to full and starts again.
     */
    private static class GaugeView extends View {

        private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        private int level;
        private boolean animating;
        private float animLevel;

        GaugeView(Context context) {
            super(context);
            outline.setStyle(Paint.Style.STROKE);
            outline.setColor(Color.WHITE);
            outline.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f,
                    getResources().getDisplayMetrics()));
            fill.setColor(Color.WHITE);
        }

        /**
         * Resets the animated fill to the real level on each call, so the sweep restarts from the
         * current level.
         */
        void setLevel(int level, boolean animate) {
            this.level = level;
            this.animating = animate;
            this.animLevel = level;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float stroke = outline.getStrokeWidth();
            // The body takes 92% of the width and the cap the rest; the outline is inset by the
            // stroke width so its edge is not clipped.
            float capWidth = getWidth() * 0.08f;
            float bodyRight = getWidth() - capWidth;
            rect.set(stroke, stroke, bodyRight - stroke, getHeight() - stroke);
            canvas.drawRoundRect(rect, stroke * 2, stroke * 2, outline);
            // The cap covers the middle 40% of the height and is drawn with the fill paint, which
            // is white at this point.
            canvas.drawRect(bodyRight, getHeight() * 0.3f, getWidth(), getHeight() * 0.7f, fill);

            float shown = animating ? animLevel : level;
            // Red only at 20% or less and when not animating; the paint is set back to white
            // afterwards because the next frame draws the cap with it.
            fill.setColor(level <= 20 && !animating ? Color.rgb(255, 82, 82) : Color.WHITE);
            float inner = stroke * 2;
            // The fill width scales with the shown level inside a double-stroke inset, e.g. 50% of
            // an inner width of 100 px ends 50 px right of the inset left edge.
            float right = rect.left + inner + (rect.width() - inner * 2) * shown / 100f;
            canvas.drawRect(rect.left + inner, rect.top + inner, right, rect.bottom - inner, fill);
            fill.setColor(Color.WHITE);

            if (animating) {
                // Adds one percent per frame every 40 ms, so from 60% the fill passes full after
                // 41 frames, about 1.6 s, and jumps back to the real level.
                animLevel += 1f;
                if (animLevel > 100f) {
                    animLevel = level;
                }
                // Schedules the next frame; the loop continues while animating stays true, and
                // only setLevel changes it.
                postInvalidateDelayed(40);
            }
        }
    }
}
