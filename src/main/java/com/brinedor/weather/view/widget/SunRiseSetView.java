/*
 * Draws from three inputs: the formatted sunrise and sunset strings and the share of daylight that
 * has passed, from 0 to 1. setTimeInformation computes that share from the current clock and shows
 * it at once; startAnim replays it with a ValueAnimator, and stopAnim or detaching cancels the
 * animation. onDraw sizes a half circle to the padded area above a text row, fills the wedge that
 * has passed, places the sun and writes the two times under the arc's ends.
 */
package com.brinedor.weather.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.brinedor.weather.api.model.TimeZoneModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A half-circle arc from sunrise to sunset with the sun placed at the share of daylight that has
 * passed. Times are shown in the city's time zone. startAnim moves the sun from the sunrise end to
 * its place.
 */
public class SunRiseSetView extends View {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint passedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private long sunrise;
    private long sunset;
    private String sunriseText = "";
    private String sunsetText = "";
    /**
     * targetFraction is where the sun belongs; fraction is the value onDraw uses, and the animator
     * moves it toward the target.
     */
    private float targetFraction;
    private float fraction;
    private ValueAnimator animator;

    public SunRiseSetView(Context context) {
        this(context, null);
    }

    public SunRiseSetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SunRiseSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(1.5f * density);
        arcPaint.setColor(0x99FFFFFF);
        arcPaint.setPathEffect(new DashPathEffect(new float[]{6 * density, 4 * density}, 0));
        passedPaint.setStyle(Paint.Style.FILL);
        passedPaint.setColor(0x33FFD54F);
        sunPaint.setStyle(Paint.Style.FILL);
        sunPaint.setColor(0xFFFFD54F);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Sunrise and sunset in epoch milliseconds; the zone may be null for the device zone.
     */
    public void setTimeInformation(long sunrise, long sunset, TimeZoneModel timeZoneModel) {
        this.sunrise = sunrise;
        this.sunset = sunset;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // Without a model or a zone the formatter keeps the device's default zone.
        TimeZone zone = timeZoneModel != null ? timeZoneModel.getTimeZone() : null;
        if (zone != null) {
            format.setTimeZone(zone);
        }
        sunriseText = format.format(new Date(sunrise));
        sunsetText = format.format(new Date(sunset));
        long now = System.currentTimeMillis();
        // Clamped to [0, 1]: an empty or reversed day and any time before sunrise give 0, and
        // after sunset gives 1; with sunrise 06:00, sunset 18:00 and now 15:00, 9 of 12 hours have
        // passed, so 0.75.
        if (sunset <= sunrise || now <= sunrise) {
            targetFraction = 0f;
        } else if (now >= sunset) {
            targetFraction = 1f;
        } else {
            targetFraction = (float) (now - sunrise) / (float) (sunset - sunrise);
        }
        fraction = targetFraction;
        invalidate();
    }

    public void startAnim() {
        stopAnim();
        // Always starts from the sunrise end, whatever the sun showed before.
        animator = ValueAnimator.ofFloat(0f, targetFraction);
        animator.setDuration(1500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        fraction = targetFraction;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops further updates after detach; fraction keeps whatever value the animation had
        // reached.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textHeight = textPaint.getTextSize() * 1.5f;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - textHeight;
        // The radius must fit both half the width and the whole height; sunPaint's stroke width is
        // never set above, so the fixed 8 px is the margin.
        float radius = Math.min(width / 2f, height) - sunPaint.getStrokeWidth() - 8;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        // The centre lies on the bottom edge of the drawing area, so only the upper half of the
        // circle is drawn.
        float cy = getPaddingTop() + height;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcRect, 180, 180, false, arcPaint);
        // A sweep of 180 × fraction degrees from the left end, with the centre included, fills the
        // passed part as a wedge.
        canvas.drawArc(arcRect, 180, 180 * fraction, true, passedPaint);
        // The angle π(1 − fraction) runs from π at sunrise to 0 at sunset, and y is subtracted
        // because screen y grows downward; at 0.75 the angle is π/4, putting the sun about 0.71 r
        // right of and above the centre.
        double angle = Math.PI * (1 - fraction);
        float sunX = cx + (float) (radius * Math.cos(angle));
        float sunY = cy - (float) (radius * Math.sin(angle));
        canvas.drawCircle(sunX, sunY, 6 * getResources().getDisplayMetrics().density, sunPaint);
        canvas.drawText(sunriseText, cx - radius, cy + textHeight, textPaint);
        canvas.drawText(sunsetText, cx + radius, cy + textHeight, textPaint);
    }
}
