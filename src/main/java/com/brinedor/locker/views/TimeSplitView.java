/*
 * ImageView that draws one arc of the oval filling its bounds, acting as a level gauge. setIndex
 * sets how far up the oval the arc reaches, and onDraw turns that into a start angle and a sweep
 * symmetric about the bottom point. setViewColor changes the arc colour, and both setters trigger
 * a redraw.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

public class TimeSplitView extends ImageView {

    ///////////////////////////////////////////////////////////////////////////
    // 变量
    ///////////////////////////////////////////////////////////////////////////

    private int viewWidth = 0;
    private int viewHeight = 0;
    private Rect viewRect = new Rect();
    private RectF viewRectF = new RectF();
    private int curIndex = 0;
    private Paint mPaint = new Paint();
    private Paint mTxtPaint;

    ///////////////////////////////////////////////////////////////////////////
    // 构造 & 设置数据
    ///////////////////////////////////////////////////////////////////////////

    public TimeSplitView(Context context) {
        // Only the one-argument constructor exists, so the view can be built in code but not
        // inflated from XML; it starts at index 100, a full oval.
        super(context);
        mPaint.setColor(Color.YELLOW);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeJoin( Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth( 3.0f);
        setIndex(100);

        mTxtPaint = new Paint();
        mTxtPaint.setColor(Color.WHITE);
        mTxtPaint.setAntiAlias(true);
        mTxtPaint.setStrokeJoin(Paint.Join.ROUND);
        mTxtPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setViewColor(int color)
    {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The raw spec sizes, not the measured size, become the oval's bounds.
        super.onMeasure (widthMeasureSpec, heightMeasureSpec);
        viewWidth = View.MeasureSpec.getSize (widthMeasureSpec);
        viewHeight = View.MeasureSpec.getSize (heightMeasureSpec);
        viewRect.set(0, 0, viewWidth, viewHeight);
        viewRectF.set( viewRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw( canvas);
        // 开始的角度
        double sindex = (50 - curIndex) / 50.0;
        float startangle = (float)Math.toDegrees(Math.asin(sindex));

        // With useCenter false and the paint's default fill style, the area between the arc and
        // its chord is filled.
        canvas.drawArc( viewRectF, startangle, 180.0f - 2.0f * startangle, false, mPaint);
    }

    public void setIndex( int index)
    {
        curIndex = index;
        invalidate();
    }
}
