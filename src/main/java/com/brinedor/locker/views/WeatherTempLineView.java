/*
 * Draws a forecast chart as two smooth curves, one through each day's high temperature and one
 * through its low, with a dot and a unit-formatted label at every point. A caller first sets the
 * five x positions with setPosition or setWidthHeight. It then passes the day models to
 * setTemperature, which finds the highest high and the lowest low, resizes the given container and
 * the chart view to fit that range, and schedules a redraw. onDraw rebuilds the point lists from
 * the models and maxTopTem on every pass. drawCurve turns each list into a cubic spline and traces
 * it as short line segments in curvePath.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.FontUtils;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.weather.CubicCurve;
import com.brinedor.locker.weather.WeatherModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WeatherTempLineView extends View {
    /**
     * 每笔点之间来划分多少分段
     */
    private static final int STEPS = 20;

    /**
     * 画笔
     */
    private Paint paint;
    private Paint mPointPaint;
    private Paint mTextPaint;

    /**
     * X轴上面的座标数据，可以有用户自己定制
     */
    private int[] x = new int[5];

    /**
     * 底部折线的点的X坐标
     */
    private List<Integer> bottomPointsX;

    /**
     * 底部折线的点的Y坐标的点
     */
    private List<Integer> bottomPointsY;

    /**
     * X coordinates of the high-temperature points, refilled in onDraw in model order.
     */
    private List<Integer> topPointsX;

    /**
     * 顶部折线的点的Y坐标
     */
    private List<Integer> topPointsY;

    /**
     * 根据上面的x,y坐标而计算出来的曲线的点的path
     */
    private Path curvePath;

    private int height;
    private List<WeatherModel> weatherModels;
    private Typeface typeface;

    /**
     * Radius in pixels of the dot drawn at every point.
     */
    private float radius = 5;

    /**
     * 每度的间隔
     */
    private int temspace = 8;
    private int temperUnit = 0;//0:自动根据语言选择摄氏华氏  1:摄氏  2:华氏

    public WeatherTempLineView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public WeatherTempLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * The highest temp_max found by setTemperature. onDraw places every point by its distance
     * below this value, so setTemperature must run before a meaningful draw. Starting at -100 lets
     * any real high replace it.
     */
    private int maxTopTem = -100;
    private Context context;

    private void init() {
        typeface = FontUtils.getTypeface(getContext());
        bottomPointsX = new ArrayList<>();
        topPointsX = new ArrayList<>();
        bottomPointsY = new ArrayList<>();
        topPointsY = new ArrayList<>();
        weatherModels = new ArrayList<>();
        curvePath = new Path();
        mPointPaint = new Paint();
        mPointPaint.setAntiAlias(true);
        mPointPaint.setColor(Color.WHITE);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(25);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        if (typeface != null) {
            mTextPaint.setTypeface(typeface);
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);

        // The unit is read only here, so a later change to the stored setting applies only to
        // views created afterwards.
        temperUnit = SharedPreferencesUtil.getInt2(AppConstants.currentWeatherTemperatureUnit, 0);
    }

    /**
     * 设置每个点的x坐标
     *
     * @param x1 ...第一个点的x坐标   the position x ,the first point
     * @param x2 the position x ,the second point
     * @param x3 the position x ,the Third point
     * @param x4 the position x ,the Fourth point
     * @param x5 the position x ,the position x ,the Fifth point
     */
    public void setPosition(int x1, int x2, int x3, int x4, int x5) {
        x[0] = x1;
        x[1] = x2;
        x[2] = x3;
        x[3] = x4;
        x[4] = x5;
    }

    public void setWidthHeight(int width, int height) {
        // Puts the five points at the centres of five equal columns; a width of 1000 gives 100,
        // 300, 500, 700 and 900.
        x[0] = width / 10;
        x[1] = width * 3 / 10;
        x[2] = width * 5 / 10;
        x[3] = width * 7 / 10;
        x[4] = width * 9 / 10;
        this.height = height;
    }

    public void setTemperature(List<WeatherModel> weatherModels, LinearLayout llRoot, WeatherTempLineView view) {
        bottomPointsX.clear();
        bottomPointsY.clear();
        topPointsX.clear();
        topPointsY.clear();
        // The old list is emptied only when a different list arrives; clearing the same list would
        // wipe the data being set.
        if (this.weatherModels != weatherModels) this.weatherModels.clear();
        curvePath.reset();

        this.weatherModels = weatherModels;
        // Starting at 1000 and -100 lets the first model replace both bounds. An empty list leaves
        // them unchanged, so the height formulas then use a span of 1100 degrees.
        int minTemp = 1000;
        maxTopTem = -100;
        for (int i = 0; i < weatherModels.size(); i++) {
            if (maxTopTem < weatherModels.get(i).temp_max)
                maxTopTem = (int) weatherModels.get(i).temp_max;

            if (minTemp > weatherModels.get(i).temp_min)
                minTemp = (int) weatherModels.get(i).temp_min;
        }
        //测量文字
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llRoot.getLayoutParams();
        // The container gets 180 dp plus the chart's own height. With a 30 high, a 20 low and a 30
        // px font, the chart is 60 + 100 + 80 = 240 px tall.
        params.height = AppUtils.dip2px(getContext(), 180) + 100 + (int) fontHeight * 2 + Math.abs(maxTopTem - minTemp) * temspace;
        llRoot.setLayoutParams(params);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) view.getLayoutParams();
        params2.height = (int) fontHeight * 2 + 100 + Math.abs(maxTopTem - minTemp) * temspace;
        view.setLayoutParams(params2);
        // postInvalidate schedules the redraw that rebuilds every point from the new models.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The lists and the path are rebuilt from scratch on each draw, so repeated passes do not
        // append duplicate points.
        topPointsX.clear();
        topPointsY.clear();
        bottomPointsX.clear();
        bottomPointsY.clear();
        curvePath.reset();

        //测量文字
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;

        // Each model takes its x from the matching slot of the five-entry array, so the list must
        // hold at most five models.
        for (int i = 0; i < weatherModels.size(); i++) {
            // A day without an icon still adds one point to each list at y 50, so it joins both
            // splines.
            if (weatherModels.get(i).icon == null || weatherModels.get(i).icon.equals("")) {//没有数据时,只画点

                topPointsX.add(x[i]);
                topPointsY.add(50);
                canvas.drawCircle(x[i], 50, radius, mPointPaint);

                bottomPointsX.add(x[i]);
                bottomPointsY.add(50);
                canvas.drawCircle(x[i], 50, radius, mPointPaint);
            } else {
                // The hottest day sits at y 100, and every other point drops 8 px per degree below
                // maxTopTem. With a 30 high, a 26 high lands at 132 and a 20 low at 180.
                if (weatherModels.get(i).temp_max == maxTopTem) {
                    topPointsX.add(x[i]);
                    topPointsY.add(100);

                    String topDegStr = getTempText(weatherModels.get(i), (int) weatherModels.get(i).temp_max);

                    // High labels sit one font height above their dot and low labels one font
                    // height below, which keeps the text off the curves.
                    canvas.drawText(topDegStr, x[i], 100 - fontHeight, mTextPaint);

                    canvas.drawCircle(x[i], 100, radius, mPointPaint);
                } else {
                    int topSpackHeight = Math.abs((int) (maxTopTem - weatherModels.get(i).temp_max)) * temspace;
                    topPointsX.add(x[i]);
                    topPointsY.add((int) (100 + topSpackHeight));

                    String topDegStr = getTempText(weatherModels.get(i), (int) weatherModels.get(i).temp_max);
                    canvas.drawText(topDegStr, x[i], (int) (100 + topSpackHeight) - fontHeight, mTextPaint);

                    canvas.drawCircle(x[i], (int) (100 + topSpackHeight), radius, mPointPaint);
                }

                int bottomSpackHeight = Math.abs((int) (maxTopTem - weatherModels.get(i).temp_min)) * temspace;

                bottomPointsX.add(x[i]);
                bottomPointsY.add((int) (100 + bottomSpackHeight));

                String btmDegStr = getTempText(weatherModels.get(i), (int) weatherModels.get(i).temp_min);
                canvas.drawText(btmDegStr, x[i], (int) (100 + bottomSpackHeight) + fontHeight, mTextPaint);
                canvas.drawCircle(x[i], (int) (100 + bottomSpackHeight), radius, mPointPaint);
            }
        }

        // Both curves go into the shared curvePath; each model added one point to each list, so
        // the two lists always have equal length.
        drawCurve(canvas, topPointsX, topPointsY);
        drawCurve(canvas, bottomPointsX, bottomPointsY);
    }


    /**
     * 根据温度单位选择并返回格式化后的指定字符串
     */
    private String getTempText(WeatherModel info, float degree) {
        String result = "";
        // Unit 0 picks Celsius when TCommUtil.WTIsSimpleChinese() is true and Fahrenheit
        // otherwise. Any value other than 0, 1 or 2 yields an empty label. The int casts truncate
        // toward zero rather than round.
        if (temperUnit == 0) {
            if (TCommUtil.WTIsSimpleChinese()) {//根据语言可以显示摄氏度
                result = (int) degree + "°C";
            } else {//显示华氏度
                result = (int) WeatherModel.celsiusToFahrenheit(degree) + "°F";
            }
        } else if (temperUnit == 1) {//摄氏
            result = (int) degree + "°C";
        } else if (temperUnit == 2) {//华氏
            result = (int) WeatherModel.celsiusToFahrenheit(degree) + "°F";
        }

        return result;
    }

    private void drawCurve(Canvas canvas, List<Integer> bottomPointsX, List<Integer> bottomPointsY) {
        if (bottomPointsX == null || bottomPointsY == null) {
            return;
        }
        // At least three points are needed, so one or two days show only dots and labels.
        if (bottomPointsX.size() > 2 && bottomPointsY.size() > 2) {
            List<CubicCurve> px = calculate(bottomPointsX);
            List<CubicCurve> py = calculate(bottomPointsY);
            // x and y get separate splines over the same point index and are sampled at the same
            // u, so each step pairs matching coordinates.
            curvePath.moveTo(px.get(0).evaluate(0), py.get(0).evaluate(0));

            for (int i = 0; i < px.size(); i++) {
                // Each segment is approximated by 20 straight pieces with u at 0.05, 0.10 and so
                // on up to 1.0. u 0 is skipped because the path already stands at that point.
                for (int j = 1; j <= STEPS; j++) {
                    float u = j / (float) STEPS;
                    curvePath.lineTo(px.get(i).evaluate(u), py.get(i).evaluate(u));
                }
            }
            canvas.drawPath(curvePath, paint);
        }
    }

    /**
     * 计算曲线方程组的系数
     *
     * @param list 直线的点
     * @return 返回一系列的方程组
     */
    private List<CubicCurve> calculate(List<Integer> list) {
        // Solves for a slope at each of the n+1 points so adjacent cubic segments join with
        // matching first and second derivatives. The system uses rows 2,1 at the ends and 1,4,1
        // inside; gamma and delta hold the forward elimination, and ctrlPtx holds the
        // back-substituted slopes.
        int n = list.size() - 1;
        float[] gamma = new float[n + 1];
        float[] delta = new float[n + 1];
        float[] ctrlPtx = new float[n + 1];

        gamma[0] = 1f / 2f;
        for (int i = 1; i < n; i++) {
            gamma[i] = 1f / (4 - gamma[i - 1]);
        }
        gamma[n] = 1f / (2 - gamma[n - 1]);

        delta[0] = 3 * (list.get(1) - list.get(0)) * gamma[0];
        for (int i = 1; i < n; i++) {
            delta[i] = (3 * (list.get(i + 1) - list.get(i - 1)) - delta[i - 1]) * gamma[i];
        }
        delta[n] = (3 * (list.get(n) - list.get(n - 1)) - delta[n - 1]) * gamma[n];

        ctrlPtx[n] = delta[n];
        for (int i = n - 1; i >= 0; i--) {
            ctrlPtx[i] = delta[i] - gamma[i] * ctrlPtx[i + 1];
        }

        List<CubicCurve> full_curve = new LinkedList<CubicCurve>();
        for (int i = 0; i < n; i++) {
            // For values 0, 10, 0 the slopes come out 15, 0 and -15. The first segment then gets
            // coefficients 0, 15, 0 and -5, which sum to 10, the next point.
            CubicCurve segment = new CubicCurve(list.get(i), ctrlPtx[i], 3
                    * (list.get(i + 1) - list.get(i)) - 2 * ctrlPtx[i]
                    - ctrlPtx[i + 1], 2 * (list.get(i) - list.get(i + 1))
                    + ctrlPtx[i] + ctrlPtx[i + 1]);
            full_curve.add(segment);
        }

        return full_curve;
    }
}
