/*
 * A view that draws one filled circle and steps its fill color through a fixed five-color palette
 * each time setPaintColors is called.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brinedor.locker.Utils.AppUtils;

public class CircleCanvas extends View {

    /**
     * Shared by setPaintColors and onDraw, so a color change lasts until the next call.
     */
    private Paint paint;

    //colors
    private String[] colors = {
            "#009688",
            "#4caf50",
            "#8bc34a",
            "#ffc107",
            "#ff7043"
    };

    //draw Circle Center
    private int centerX = 0;
    /**
     * Both are 50dp, so the 30dp-radius circle spans 20dp to 80dp and the view needs at least 80dp
     * to show it whole.
     */
    private int centerY = 0;

    //color index
    private int intPreIndex = 0;

    public CircleCanvas(Context context) {
        super(context);
        initView();
    }

    public CircleCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CircleCanvas(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * init Paint
     */
    private void initView() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor(colors[0]));

        centerX = AppUtils.dip2px(getContext(), 50.0F);
        centerY = AppUtils.dip2px(getContext(), 50.0F);
    }

    /**
     * changes color
     */
    public void setPaintColors() {
        try {
            intPreIndex++;
            // Index 4 is the last palette entry, so 4 steps to 5 and wraps to 0; the first call
            // moves to entry 1, as entry 0 is set in initView.
            if (intPreIndex > 4) {
                intPreIndex = 0;
            }
            paint.setColor(Color.parseColor(colors[intPreIndex]));
            // Schedules onDraw so the new color appears.
            invalidate();
        } catch (Throwable tb) {
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, AppUtils.dip2px(getContext(), 30.0F), paint);
    }
}
