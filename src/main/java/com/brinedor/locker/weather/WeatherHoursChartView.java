/*
 * Draws an hourly temperature chart. computePoints maps each WeatherModel to a screen Point,
 * scaling temp_c between the list's lowest temp_min and highest temp_max so warmer hours sit
 * higher. It then marks the topmost and bottommost points as highPoint and lowPoint. onDraw
 * recomputes the points on every pass from the size recorded by onSizeChanged and the list given
 * to setData. It then draws dashed guides, dots and label bubbles, and draws the smooth curve last
 * so it lies over the dots.
 */
package com.brinedor.locker.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.FontUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WeatherHoursChartView extends View {

    /**
     * Source-only marker for temperature-unit ints; it is dropped at compile time and enforces no
     * particular values by itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TempUnit {
    }

    public static final int UNIT_CELSIUS = 0;
    public static final int UNIT_FAHRENHEIT = 1;

    /**
     * Bubble fill colors: the warmest point gets highTempColor, the coolest gets lowTempColor, and
     * every other point gets the mostly transparent normalTempColor.
     */
    private static final int lowTempColor = 0xFFDFA51B;
    private static final int highTempColor = 0xFF47C72E;
    private static final int normalTempColor = 0x22FFFFFF;
    private static final int highlightColor = 0xFFFFFFFF;
    private static final int shadowColor = 0xFFFFFFFF;
    private static final int outerDotColor = 0x88FFFFFF;
    private static final int innerDotColor = 0xFFFFFFFF;
    private static final int pathColor = 0xFFFFFFFF;
    /**
     * Number of straight line pieces each spline segment is sampled into; a larger value gives a
     * smoother curve but a longer path.
     */
    private static final int curveSteps = 20;

    /**
     * Set only by onSizeChanged; both stay 0 until the view is first laid out, and computePoints
     * uses them for the x step and the vertical range.
     */
    private int width;
    private int height;

    private List<WeatherModel> data;

    private Paint dotPaint;
    private Paint textPaint;
    private Paint curvePaint;
    private Paint gridPaint;
    private Paint bubblePaint;

    private int dotColor = Color.WHITE;
    private int textColor = Color.WHITE;
    private int curveColor = Color.WHITE;
    private int gridColor = Color.WHITE;

    /**
     * Sizes converted from sp or dp once at construction; computePoints uses them to reserve room
     * above each dot for its label, and drawBubble and drawLabels use the same values to place
     * that label, so they must stay in step.
     */
    private final int textSize = AppUtils.sp2px(getContext(), 12);
    private final int labelGap = AppUtils.dip2px(getContext(), 12);
    private final int topPadding = AppUtils.dip2px(getContext(), 12);
    private final int dotInnerRadius = AppUtils.dip2px(getContext(), 2);
    private final int dotRadius = AppUtils.dip2px(getContext(), 4);
    private final int bubblePadding = AppUtils.dip2px(getContext(), 4);
    /**
     * Horizontal inset kept free on each side of the chart, read from a dimension resource.
     */
    private final int slidePadding = (int) getResources().getDimension(R.dimen.weather_hours_slidePadding);
    private final int bottomPadding = AppUtils.dip2px(getContext(), 12);
    private final int arrowWidth = AppUtils.dip2px(getContext(), 10);
    /**
     * Screen positions, one per data entry, rebuilt by computePoints; the draw methods skip
     * drawing unless points.size() equals data.size().
     */
    private List<Point> points = new ArrayList<>();
    /**
     * References into points for the lowest-drawn (coolest) and highest-drawn (warmest) dot;
     * drawBubble compares against them with ==, so they must come from the current points list.
     */
    Point lowPoint;
    Point highPoint;


    @TempUnit
    private int tempUnit = UNIT_CELSIUS;

    public WeatherHoursChartView(Context context) {
        this(context, null);
    }

    public WeatherHoursChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherHoursChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        initPaints(context);
    }

    private void initPaints(Context context) {
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(dotColor);
        dotPaint.setStyle(Paint.Style.FILL);

        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setColor(curveColor);
        curvePaint.setStrokeWidth(AppUtils.dip2px(context, 1));
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setDither(true);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(FontUtils.getTypeface(getContext()));

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(AppUtils.dip2px(context, 0.5f));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setDither(true);
        int dashWidth = AppUtils.dip2px(getContext(), 2);
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{dashWidth, dashWidth}, 1);
        gridPaint.setPathEffect(dashPathEffect);

        bubblePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        bubblePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bubblePaint.setStrokeJoin(Paint.Join.ROUND);
        bubblePaint.setStrokeCap(Paint.Cap.ROUND);
        bubblePaint.setDither(true);
    }

    /**
     * Redraws only when the unit actually changes; the unit affects only the label text.
     */
    public void setTempUnit(@TempUnit int unit) {
        if (tempUnit != unit) {
            tempUnit = unit;
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Points are rebuilt on every draw, so a new size or new data takes effect without extra
        // bookkeeping; with no data the list is empty and nothing is drawn.
        computePoints();
        if (points.isEmpty())
            return;
        drawGuides(canvas);
        drawDots(canvas);
        drawLabels(canvas);
        drawCurve(canvas);
    }

    /**
     * Compares by reference, so passing the same list object again after changing its contents
     * does not trigger a redraw.
     */
    public void setData(List<WeatherModel> list) {
        if (data != list) {
            data = list;
            invalidate();
        }
    }

    private void computePoints() {
        if (data == null || data.isEmpty()) {
            points.clear();
            return;
        }
        // Sentinels outside any expected temperature ensure the first entry replaces both; the
        // compared values are truncated to int when stored.
        int min = 1000, max = -1000;
        for (int i = 0; i < data.size(); i++) {
            if (max < data.get(i).temp_max) {
                max = (int) data.get(i).temp_max;
            }
            if (min > data.get(i).temp_min) {
                min = (int) data.get(i).temp_min;
            }
        }
        // Integer mean of the truncated temp_c values. If it equals both min and max, every hour
        // has the same reading, and all points go on the vertical center line instead of dividing
        // by a zero max - min.
        int average = 0;
        for (WeatherModel item : data) {
            average += (int) item.temp_c;
        }
        average /= data.size();
        boolean flat = average == min && average == max;

        points.clear();
        // Spreads the points evenly across the width minus both insets and one dot radius;
        // Math.max keeps a single entry from dividing by zero. For example, width 1080,
        // slidePadding 40 and dotRadius 12 with 6 entries give xStep (1080 - 80 - 12) / 5 = 197
        // and x = 46, 243, ... 1031.
        int xStep = (width - 2 * slidePadding - dotRadius) / Math.max(1, data.size() - 1);
        for (int i = 0; i < data.size(); i++) {
            int x = xStep * i + (slidePadding + dotRadius / 2);

            if (flat) {
                points.add(new Point(x, height / 2));
            } else {
                // top leaves room for the label text and gap above the highest dot; range is the
                // vertical span left after also reserving bottomPadding below the lowest one.
                final int top = textSize + labelGap + topPadding - dotRadius / 2;
                float range = height - textSize - labelGap - topPadding - dotRadius / 2 - bottomPadding;
                // Inverted linear map that puts max at top and min at top + range. For example,
                // with max 30, min 20 and temp_c 25, the point lands at top + range / 2.
                int y = (int) ((max - data.get(i).temp_c) * range / ((float) max - min)) + top;
                points.add(new Point(x, y));
            }
        }

        // Scans screen y: the largest y is the lowest dot (coolest) and the smallest y is the
        // highest dot (warmest). Strict comparisons keep the first index on ties, so only one
        // point is highlighted for each extreme.
        int maxTempY = -10000;
        int xManTempIndex = -1;
        int manTempY = 10000;
        int xMinTempIndex = -1;
        for (int i = 0; i < points.size(); i++) {
            if (maxTempY < points.get(i).y) {
                xManTempIndex = i;
                maxTempY = points.get(i).y;
            }
            if (manTempY > points.get(i).y) {
                xMinTempIndex = i;
                manTempY = points.get(i).y;
            }
        }
        lowPoint = points.get(xManTempIndex);
        highPoint = points.get(xMinTempIndex);
    }


    private void drawBubble(Canvas canvas, Point point, String temp) {
        if (points == null || data == null || points.size() != data.size()) {
            return;
        }
        int color;
        // An identity comparison with the points chosen in computePoints picks the bubble color.
        if (point == highPoint) {
            color = highTempColor;
        } else if (point == lowPoint) {
            color = lowTempColor;
        } else {
            color = normalTempColor;
        }
        bubblePaint.setColor(color);
        Rect rect = new Rect();
        // The text bounds size the rounded rectangle: text width and height plus bubblePadding on
        // every side. Its bottom ends bubblePadding below the baseline that drawLabels uses,
        // point.y - labelGap - dotRadius / 2.
        textPaint.getTextBounds(temp, 0, temp.length(), rect);
        final int left = point.x - rect.width() / 2 - bubblePadding;
        final int right = point.x + rect.width() / 2 + bubblePadding;
        final int top = point.y - labelGap - dotRadius / 2 - rect.height() - bubblePadding;
        final int bottom = (top + rect.height() + 2 * bubblePadding);
        RectF rectF = new RectF();
        rectF.set(left, top, right, bottom);
        final int radius = AppUtils.dip2px(getContext(), 3);
        canvas.drawRoundRect(rectF, radius, radius, bubblePaint);

        // Downward triangle under the bubble, arrowWidth wide. Its tip sits arrowWidth *
        // toRadians(30), about 0.52 * arrowWidth, below the bubble; for the 10 dp arrowWidth that
        // is about 5.2 dp.
        Path path = new Path();
        path.moveTo(point.x - arrowWidth / 2, bottom);
        path.lineTo(point.x + arrowWidth / 2, bottom);
        path.lineTo(point.x, (float) (bottom + arrowWidth * Math.toRadians(30)));
        path.lineTo(point.x - arrowWidth / 2, bottom);
        path.close();
        canvas.drawPath(path, bubblePaint);
    }

    private void drawGuides(Canvas canvas) {
        if (points == null || data == null || points.size() != data.size()) {
            return;
        }
        // The dashed baseline runs from the first dot to the last, bottomPadding below the lowest
        // dot; that dot is found by the same largest-y scan used in computePoints.
        int startX = points.get(0).x;
        int stopX = points.get(points.size() - 1).x;
        int maxTempY = -10000;
        int xManTempIndex = -1;
        for (int i = 0; i < points.size(); i++) {
            if (maxTempY < points.get(i).y) {
                xManTempIndex = i;
                maxTempY = points.get(i).y;
            }
        }

        int lowPointY = points.get(xManTempIndex).y;
        int y = lowPointY + bottomPadding;

        Path path = new Path();
        path.moveTo(startX, y);
        path.lineTo(stopX, y);
        canvas.drawPath(path, gridPaint);

        // Draws a dashed drop line from each dot down to the baseline, resetting and reusing the
        // same path for each line.
        for (Point point : points) {
            path.reset();
            int startY = point.y;
            int x = point.x;
            path.moveTo(x, startY);
            path.lineTo(x, y);
            canvas.drawPath(path, gridPaint);
        }
    }

    private void drawDots(Canvas canvas) {
        if (points == null || data == null || points.size() != data.size()) {
            return;
        }
        // dotPaint's color is switched for each circle, so the inner circle is painted over the
        // outer one and the color set in initPaints is overwritten.
        for (Point point : points) {
            // 外层
            dotPaint.setColor(outerDotColor);
            canvas.drawCircle(point.x, point.y, dotRadius, dotPaint);
            // 内层
            dotPaint.setColor(innerDotColor);
            canvas.drawCircle(point.x, point.y, dotInnerRadius, dotPaint);
        }
    }

    private void drawLabels(Canvas canvas) {
        if (points == null || data == null || points.size() != data.size()) {
            return;
        }
        for (int i = 0; i < data.size(); ++i) {
            String label;
            // Celsius labels show temp_c truncated toward zero, so 21.7 shows as 21°; otherwise
            // the value goes through WeatherModel.celsiusToFahrenheit before truncation.
            if (tempUnit == UNIT_CELSIUS) {
                label = (int) data.get(i).temp_c + "°";
            } else {
                WeatherModel model = data.get(i);
                label = (int) WeatherModel.celsiusToFahrenheit(data.get(i).temp_c) + "°";
            }
            // The bubble is drawn before the text so the text sits on top of it; the text is
            // centered on the dot using its measured width.
            float labelLen = textPaint.measureText(label);
            drawBubble(canvas, points.get(i), label);
            canvas.drawText(label, points.get(i).x - labelLen / 2, points.get(i).y - labelGap - dotRadius / 2, textPaint);
        }
    }

    private void drawCurve(Canvas canvas) {
        List<Integer> xs = new ArrayList<>(), ys = new ArrayList<>();
        for (Point point : points) {
            xs.add(point.x);
            ys.add(point.y);
        }
        // The curve needs more than two points; with two or fewer it is skipped, but guides, dots
        // and labels are still drawn.
        if (xs == null || ys == null || xs.size() <= 2 || ys.size() <= 2) {
            return;
        }
        // x and y are splined separately against point index, giving one parametric segment per
        // pair of neighbouring points; both lists have the same number of segments.
        List<CubicCurve> curvesX = computeSplines(xs);
        List<CubicCurve> curvesY = computeSplines(ys);

        Path path = new Path();
        // Starts at the first point and adds curveSteps lines per segment at t = 1/20, 2/20, ...
        // 1, so each segment ends exactly on the next data point.
        path.moveTo(curvesX.get(0).evaluate(0), curvesY.get(0).evaluate(0));
        for (int i = 0; i < curvesX.size(); ++i) {
            for (int step = 1; step <= curveSteps; ++step) {
                float t = (float) step / (float) curveSteps;
                path.lineTo(curvesX.get(i).evaluate(t), curvesY.get(i).evaluate(t));
            }
        }
        canvas.drawPath(path, curvePaint);
    }

    // Natural cubic spline segments through the given coordinates
    private List<CubicCurve> computeSplines(List<Integer> list) {
        // Solves the tridiagonal system for the slope at each point with the Thomas algorithm. c
        // holds the eliminated coefficients: 1/2 first, 1/(4 - c[i-1]) inside, and 1/(2 - c[n-1])
        // last. d holds the forward-swept right-hand sides, and x holds the back-substituted
        // slopes. At least two values are required, since list.get(1) is read.
        int n = list.size() - 1;
        float[] c = new float[n + 1];
        float[] d = new float[n + 1];
        float[] x = new float[n + 1];

        c[0] = 0.5f;
        for (int i = 1; i < n; ++i) {
            c[i] = 1.f / (4.f - c[i - 1]);
        }
        c[n] = 1.f / (2.f - c[n - 1]);
        d[0] = 3 * (list.get(1) - list.get(0)) * c[0];
        for (int i = 1; i < n; ++i) {
            d[i] = (3 * (list.get(i + 1) - list.get(i - 1)) - d[i - 1]) * c[i];
        }
        d[n] = (3 * (list.get(n) - list.get(n - 1)) - d[n - 1]) * c[n];

        x[n] = d[n];
        for (int i = n - 1; i >= 0; --i) x[i] = d[i] - c[i] * x[i + 1];

        List<CubicCurve> curves = new LinkedList<>();
        // The four arguments are the constant, linear, quadratic and cubic coefficients of a cubic
        // in t that equals list[i] at t = 0 and list[i+1] at t = 1, with slopes x[i] and x[i+1].
        // At t = 1, with Δ = list[i+1] - list[i]: list[i] + x[i] + (3Δ - 2x[i] - x[i+1]) + (-2Δ +
        // x[i] + x[i+1]) = list[i] + Δ.
        for (int i = 0; i < n; ++i) {
            curves.add(new CubicCurve(list.get(i), x[i],
                    3 * (list.get(i + 1) - list.get(i)) - 2 * x[i] - x[i + 1],
                    2 * (list.get(i) - list.get(i + 1)) + x[i] + x[i + 1]));
        }
        return curves;
    }

    /**
     * Returns 0 when no data has been set.
     */
    public int getCount() {
        return data == null ? 0 : data.size();
    }

}
