/*
 * Draws an hourly temperature chart: one point per WeatherModel, spread evenly across the width
 * and placed higher the hotter it is, joined by a smooth cubic spline. Each point also gets a
 * dashed drop line to a shared dashed baseline and a temperature label in a rounded tag with a
 * pointer. setData and setTempUnit only store values and invalidate; every onDraw rebuilds the
 * points list from data and the size saved in onSizeChanged, then draws drop lines, dots, labels
 * and curve in that order, each later layer over the earlier ones. setupPoints also records the
 * highest and lowest points, which the label tag compares by identity to pick its color.
 */
package com.brinedor.weather.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.brinedor.weather.api.model.WeatherModel;
import com.brinedor.weather.base.format.FontProvider;
import com.brinedor.weather.base.format.NetworkUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 天气温度点折线view
 */

public class WeatherHoursChartView extends View {
    /**
     * 点的颜色
     */
    private int pointColor = Color.WHITE;
    /**
     * 每个点上方的温度文字颜色
     */
    private int tempTextColor = Color.WHITE;
    /**
     * 折线颜色
     */
    private int lineColor = 0x88ffffff;
    /**
     * 虚线颜色
     */
    private int dashedLineColor = 0x9aFFFFFF;
    /**
     * 文字大小
     */
    private final int fontSize = NetworkUtils.sp(getContext(), 12f);
    /**
     * 温度文字和点之间的距离
     */
    private final int textMargin = NetworkUtils.dp(getContext(), 12f);
    /**
     * 离底部的距离
     */
    private final int bottomPadding = NetworkUtils.dp(getContext(), 12f);
    /**
     * 点的半径
     */
    private final int pointRadius = NetworkUtils.dp(getContext(), 2f);
    /**
     * 点外层的半径
     */
    private final int pointBigRadius = NetworkUtils.dp(getContext(), 4f);
    /**
     * 文字背景和文字的距离
     */
    private final int textBgPadding = NetworkUtils.dp(getContext(), 4f);
    /**
     * 左右两侧的边距
     */
    private final int slidePadding = NetworkUtils.dp(getContext(), 26f);
    /**
     * 最小的虚线长度
     */
    private final int minDashedLineLength = NetworkUtils.dp(getContext(), 12f);
    /**
     * 等腰三角形的长度
     */
    private final int triangleLength = NetworkUtils.dp(getContext(), 10f);

    /**
     * 最低温度的文字背景颜色
     */
    private static final int MIN_TEMP_COLOR = 0xff47c72e;
    /**
     * 最高温度的文字背景颜色
     */
    private static final int MAX_TEMP_COLOR = 0xffdfa51b;

    /**
     * 其他温度的文字背景颜色
     */
    private static final int OTHER_TEMP_COLOR = 0xff7ead49;

    /**
     * View的宽度
     */
    private int viewWidth;
    /**
     * View的高度
     */
    private int viewHeight;
    /**
     * 画点的画笔
     */
    private Paint pointPaint;
    /**
     * 画虚线的画笔
     */
    private Paint dashedLinePaint;
    /**
     * 画折线的画笔
     */
    private Paint linePaint;
    /**
     * 画文字的画笔
     */
    private Paint tempPaint;
    /**
     * 画文字背景的画笔
     */
    private Paint textBgPaint;


    /**
     * 曲线每段的细分步数
     */
    private static final int STEPS = 20;

    /**
     * 每个点上方的文字颜色
     */
    private static final int DEFAULT_TEXT_COLOR = 0xffffffff;
    /**
     * 默认点颜色
     */
    private static final int DEFAULT_POINT_COLOR = 0xffffffff;
    /**
     * 折线颜色
     */
    private static final int DEFAULT_LINE_COLOR = 0x88ffffff;
    /**
     * Semi-transparent fill for the outer ring; drawPoints paints it under the opaque inner dot of
     * pointRadius.
     */
    private static final int DEFAULT_BIG_POINT_COLOR = 0x88ffffff;
    /**
     * 虚线颜色
     */
    private static final int DEFAULT_DASH_LINE_COLOR = 0x9aFFFFFF;
    /**
     * 存储所有的点
     */
    private List<Point> points;
    /**
     * 最低温度点
     */
    Point minTempPoint;
    /**
     * 最高温度点
     */
    Point maxTempPoint;
    /**
     * 温度数据
     */
    private List<WeatherModel> data;

    public WeatherHoursChartView(Context context) {
        this(context, null);
    }

    public WeatherHoursChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * points is allocated before any draw, so onDraw can call isEmpty even when setData was never
     * called.
     */
    public WeatherHoursChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        points = new ArrayList<>();
        init(context);
    }

    private void init(Context context) {
        initPaints(context);
    }

    /**
     * Creates the five paints once so onDraw allocates none of them; only pointPaint and
     * textBgPaint get their color changed later, during drawing.
     */
    private void initPaints(Context context) {


        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(pointColor);
        pointPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(NetworkUtils.dp(context, 1f));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setDither(true);

        tempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tempPaint.setColor(tempTextColor);
        tempPaint.setTextSize(fontSize);
        tempPaint.setTypeface(FontProvider.getBoldTypeface());

        dashedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashedLinePaint.setColor(dashedLineColor);
        dashedLinePaint.setStrokeWidth(NetworkUtils.dp(context, 0.5f));
        dashedLinePaint.setStyle(Paint.Style.STROKE);
        dashedLinePaint.setDither(true);
        int dashedDistance = NetworkUtils.dp(getContext(), 2);
        // Equal on and off intervals of dashedDistance give dashes and gaps of the same length;
        // the phase of 1 shifts where the pattern starts.
        PathEffect effects = new DashPathEffect(new float[]{dashedDistance, dashedDistance}, 1);
        dashedLinePaint.setPathEffect(effects);

        // Its color is left unset here because drawTextBackground sets it for each label.
        textBgPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textBgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textBgPaint.setStrokeJoin(Paint.Join.ROUND);
        textBgPaint.setStrokeCap(Paint.Cap.ROUND);
        textBgPaint.setDither(true);
    }

    /**
     * Marker annotation for the unit values below; with SOURCE retention it leaves nothing in the
     * compiled class.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface TempUnit {}

    /**
     * 摄氏度
     */
    public static final int TEMP_UNIT_C = 0;
    /**
     * 华氏度
     */
    public static final int TEMP_UNIT_F = 1;

    /**
     * Any value other than TEMP_UNIT_C makes drawTemp show the Fahrenheit reading.
     */
    private
    @TempUnit
    int unit = TEMP_UNIT_C;

    /**
     * 设置温度单位
     *
     * @param unit 摄氏度/华氏度
     */
    public void setTempUnit(final @TempUnit int unit) {
        // Redraws only on an actual change; setting the current unit again does nothing.
        if (this.unit != unit) {
            this.unit = unit;
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Kept for setupPoints; until the first size change both stay 0 and points are laid out
        // against a zero size.
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Points are recomputed on every draw, so new data, a new size or edited items show up at
        // the next invalidate.
        setupPoints();
        // When setupPoints returns early for null or empty data the list may still hold earlier
        // points; the size checks in each draw method then skip drawing.
        if (!points.isEmpty()) {
            drawDashedLine(canvas);
            drawPoints(canvas);
            drawTemp(canvas);
            drawCurve(canvas);
        }
    }

    /**
     * 设置数据
     * @param data 数据源
     */
    public void setData(List<WeatherModel> data) {
        // Compares references, so passing the same list after changing its items does not
        // invalidate; an explicit invalidate is needed then.
        if (this.data != data) {
            this.data = data;
            invalidate();
        }
    }

    private void setupPoints() {
        if (data == null || data.isEmpty())
            return;
        // Extremes compare temperatures truncated to int, so 21.9 and 21.2 rank as equal and the
        // returned value is truncated too.
        int maxTemp = (int) Collections.max(data, (o1, o2) -> {
            return (int) o1.getCurrentTemp() - (int) o2.getCurrentTemp();
        }).getCurrentTemp();
        int minTemp = (int) Collections.min(data, (o1, o2) -> {
            return (int) o1.getCurrentTemp() - (int) o2.getCurrentTemp();
        }).getCurrentTemp();

        int tempSum = 0;
        for (WeatherModel model : data) {
            tempSum += (int) model.getCurrentTemp();
        }
        // Integer average, e.g. truncated temps 20, 20, 21 sum to 61 and give 20. onlyAvg is true
        // only when minTemp equals maxTemp, that is when every truncated temperature is the same,
        // which includes a single item.
        int avgTemp = tempSum / data.size();
        boolean onlyAvg = avgTemp == minTemp && avgTemp == maxTemp;
        // 高低温全部一致时显示为一条水平线
        points.clear();
        // Usable width shared among the gaps between points, e.g. width 1000, slidePadding 78,
        // pointBigRadius 12 and five items give (1000 - 156 - 12) / 4 = 208; a single item divides
        // by 1.
        int distanceSpacing = (viewWidth - slidePadding * 2 - pointBigRadius) / (Math.max(1, data.size() - 1));
        for (int i = 0; i < data.size(); i++) {
            // With the numbers above, x runs 84, 292, 500, 708, 916, centred between the side
            // paddings.
            int x = distanceSpacing * i + (slidePadding + pointBigRadius / 2);
            int y;
            if (onlyAvg) {
                // A flat line sits at mid-height and never reaches the division by maxTemp -
                // minTemp, which would be zero here.
                y = viewHeight / 2;
            } else {
                // minY leaves room above the hottest point for its label. The coldest point lands
                // at minY + maxY = viewHeight - 2*(pointBigRadius/2) - minDashedLineLength; e.g.
                // height 300, pointBigRadius 12, minDashedLineLength 36 put it at 252, and the
                // dashed baseline drawn 36 below lands at 288.
                int minY = fontSize + textMargin + bottomPadding - pointBigRadius / 2;
                int maxY = viewHeight - fontSize - textMargin - bottomPadding - pointBigRadius / 2 - minDashedLineLength;
                // Hotter is higher. maxTemp maps to minY and minTemp maps to minY + maxY, so maxY
                // acts as the span, not the bottom. E.g. max 30, min 20, temp 25, maxY 100, minY
                // 40 gives 5*100/10+40 = 90. Heights use the same truncated Celsius value as the
                // extremes, whatever the unit, so every point stays inside the span.
                y = (int) ((maxTemp - (int) data.get(i).getCurrentTemp()) * (maxY) / (maxTemp - minTemp * 1f)) + minY;
            }
            // Index i of points matches index i of data; the draw methods rely on this pairing and
            // on equal sizes.
            points.add(new Point(x, y));
        }

        // Smallest y is nearest the top, so it is the hottest point. On ties Collections.min and
        // max keep the first equal element, so on a flat line both fields refer to the first
        // point.
        maxTempPoint = Collections.min(points, (a, b) -> a.y - b.y);
        minTempPoint = Collections.max(points, (a, b) -> a.y - b.y);
    }

    /**
     * 画文字背景
     * @param canvas 画布
     * @param point 当前温度点
     * @param text 当前温度字符串
     */
    private void drawTextBackground(Canvas canvas, Point point, String text) {
        if (points == null || data == null || points.size() != data.size())
            return;

        int color;
        // Identity comparison against the points stored by setupPoints; on a flat line both refer
        // to the first point, which gets MIN_TEMP_COLOR because the minimum is checked first, and
        // the rest get OTHER_TEMP_COLOR.
        if (point == minTempPoint) {
            color = MIN_TEMP_COLOR;
        } else if (point == maxTempPoint) {
            color = MAX_TEMP_COLOR;
        } else {
            color = OTHER_TEMP_COLOR;
        }
        textBgPaint.setColor(color);
        Rect bounds = new Rect();
        tempPaint.getTextBounds(text, 0, text.length(), bounds);
        // The tag is centred on the point and padded by textBgPadding on every side; its bottom is
        // the label baseline used in drawTemp (point.y - textMargin - pointBigRadius/2) plus
        // textBgPadding.
        int rectLeft = point.x - bounds.width() / 2 - textBgPadding;
        int rectRight = point.x + bounds.width() / 2 + textBgPadding;
        int rectTop = point.y - textMargin - pointBigRadius / 2 - bounds.height() - textBgPadding;
        int rectBottom = rectTop + bounds.height() + textBgPadding * 2;

        RectF rectF = new RectF();
        rectF.set(rectLeft, rectTop, rectRight, rectBottom);
        int radius = NetworkUtils.dp(getContext(), 3f);
        canvas.drawRoundRect(rectF, radius, radius, textBgPaint);
        Path trianglePath = new Path();
        // Pointer triangle with a base of triangleLength along the tag's bottom and its tip below
        // at triangleLength times toRadians(30), about 0.524; e.g. a length of 30 puts the tip
        // about 15.7 px under the tag.
        trianglePath.moveTo(point.x - triangleLength / 2, rectBottom);
        trianglePath.lineTo(point.x + triangleLength / 2, rectBottom);
        trianglePath.lineTo(point.x, (float) (rectBottom + triangleLength * Math.toRadians(30)));
        trianglePath.lineTo(point.x - triangleLength / 2, rectBottom);
        trianglePath.close();
        canvas.drawPath(trianglePath, textBgPaint);
    }

    /**
     * 画虚线
     * @param canvas 画布
     */
    private void drawDashedLine(Canvas canvas) {
        if (points == null || data == null || points.size() != data.size())
            return;
        int startX = points.get(0).x;
        int endX = points.get(points.size() - 1).x;

        // Largest y is the lowest point on screen; the baseline goes minDashedLineLength below it,
        // so the coldest point gets exactly that drop length and every other point a longer one.
        int maxY = Collections.max(points, (o1, o2) -> o1.y - o2.y).y;

        int dashedLineY = maxY + minDashedLineLength;

        Path dashPath = new Path();
        dashPath.moveTo(startX, dashedLineY);
        dashPath.lineTo(endX, dashedLineY);
        canvas.drawPath(dashPath, dashedLinePaint);
        // One path is reset and reused for each vertical drop line from a point down to the
        // baseline.
        for (Point p : points) {
            dashPath.reset();
            int x = p.x;
            int y = p.y;
            dashPath.moveTo(x, y);
            dashPath.lineTo(x, dashedLineY);
            canvas.drawPath(dashPath, dashedLinePaint);
        }


    }

    /**
     * 画点
     * @param canvas 画布
     */
    private void drawPoints(Canvas canvas) {
        if (points == null || data == null || points.size() != data.size())
            return;

        for (Point p : points) {
            // The color is set on every iteration because the shared paint alternates between the
            // ring and dot colors.
            pointPaint.setColor(DEFAULT_BIG_POINT_COLOR);
            canvas.drawCircle(p.x, p.y, pointBigRadius, pointPaint);
            pointPaint.setColor(DEFAULT_POINT_COLOR);
            canvas.drawCircle(p.x, p.y, pointRadius, pointPaint);
        }
    }

    /**
     * 绘制温度和文字背景
     *
     * @param canvas 画布
     */
    private void drawTemp(Canvas canvas) {
        if (points == null || data == null || points.size() != data.size())
            return;
        for (int i = 0; i < data.size(); i++) {
            String text = "";
            // The int cast truncates toward zero in both units, e.g. 23.8 shows as 23°.
            if (unit == TEMP_UNIT_C) {
                text = (int) data.get(i).getCurrentTemp() + "°";
            } else {
                text = (int) data.get(i).getCurrentTempFah() + "°";
            }
            float textLength = tempPaint.measureText(text);
            // The background is drawn before the text so the label sits on top; measureText
            // centres the string on the point's x.
            drawTextBackground(canvas, points.get(i), text);
            canvas.drawText(text, points.get(i).x - textLength / 2f, points.get(i).y - textMargin - pointBigRadius / 2, tempPaint);
        }
    }

    /**
     * 三次样条曲线 - 分别对x轴、y轴插值，每段按STEPS细分绘制
     * @param canvas 画布
     */
    private void drawCurve(Canvas canvas) {
        if (points == null || data == null || points.size() != data.size())
            return;
        List<Integer> xVals = new ArrayList<>();
        List<Integer> yVals = new ArrayList<>();
        for (Point p : points) {
            xVals.add(p.x);
            yVals.add(p.y);
        }
        // Needs at least three points; with one or two no curve is drawn, while dots and labels
        // still are.
        if (xVals != null && yVals != null && xVals.size() > 2 && yVals.size() > 2) {
            // x and y are splined separately against the point index, so each segment is a
            // parametric curve with t from 0 to 1 between neighbouring points.
            List<Cubic> xCubics = calculate(xVals);
            List<Cubic> yCubics = calculate(yVals);
            Path path = new Path();
            // Starts at the first point; each segment adds STEPS line pieces at t = 1/20 up to 1,
            // so n points give (n - 1) * 20 pieces and each segment ends where the next begins.
            path.moveTo(xCubics.get(0).eval(0), yCubics.get(0).eval(0));
            for (int i = 0; i < xCubics.size(); i++) {
                for (int j = 1; j <= STEPS; j++) {
                    float index = (float) j / STEPS;
                    float x = xCubics.get(i).eval(index);
                    float y = yCubics.get(i).eval(index);
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, linePaint);
        }
    }

    /**
     * Solves for the slopes m of a natural cubic spline through x with values one parameter step
     * apart: 2m0 + m1 = 3(x1 - x0), m[i-1] + 4m[i] + m[i+1] = 3(x[i+1] - x[i-1]) inside, m[n-1] +
     * 2m[n] = 3(x[n] - x[n-1]) at the end. Needs at least two values, since it reads x.get(1) and
     * cPrime[n - 1].
     */
    private List<Cubic> calculate(final List<Integer> x) {
        final int n = x.size() - 1;
        float[] m = new float[n + 1];
        float[] cPrime = new float[n + 1];
        float[] dPrime = new float[n + 1];
        cPrime[0] = 1.0f / 2.0f;
        // Forward sweep of tridiagonal elimination: cPrime holds the normalised upper diagonal and
        // dPrime the normalised right-hand side.
        for (int i = 1; i < n; i++) {
            cPrime[i] = 1.0f / (4.0f - cPrime[i - 1]);
        }
        cPrime[n] = 1.0f / (2.0f - cPrime[n - 1]);
        dPrime[0] = 3.0f * (x.get(1) - x.get(0)) * cPrime[0];
        for (int i = 1; i < n; i++) {
            dPrime[i] = (3.0f * (x.get(i + 1) - x.get(i - 1)) - dPrime[i - 1]) * cPrime[i];
        }
        dPrime[n] = (3.0f * (x.get(n) - x.get(n - 1)) - dPrime[n - 1]) * cPrime[n];
        m[n] = dPrime[n];
        // Back substitution. Example: values 0, 10, 20 give cPrime 0.5, 0.286, 0.583, dPrime 15,
        // 12.86, 10 and slopes 10, 10, 10, so the segments come out straight.
        for (int i = n - 1; i >= 0; i--) {
            m[i] = dPrime[i] - cPrime[i] * m[i + 1];
        }
        List<Cubic> curves = new LinkedList<>();
        for (int i = 0; i < n; i++) {
            // With these coefficients a + b t + c t^2 + d t^3 equals x[i] at t = 0 and x[i + 1] at
            // t = 1, with slopes m[i] and m[i + 1], so neighbouring segments join without a kink.
            curves.add(new Cubic(
                    x.get(i),
                    m[i],
                    3.0f * (x.get(i + 1) - x.get(i)) - 2.0f * m[i] - m[i + 1],
                    2.0f * (x.get(i) - x.get(i + 1)) + m[i] + m[i + 1]));
        }
        return curves;
    }

    /**
     * Counts data items, not computed points; 0 before setData or after a null list.
     */
    public int getCount() {
        return data == null ? 0 : data.size();
    }
}
