/*
 * Draws one PIN entry dot that is either empty or filled with the colour of the pressed key.
 * inputValue stores the value and colour and starts a 300 ms overshoot animation whose updates set
 * scale and redraw. onDraw then paints a circle, or, when both theme bitmaps were loaded by
 * setIndicatorInfo, the selected or default bitmap, sized from a 6 dp radius. clearValue returns
 * the dot to its empty look, and recyleView frees the bitmaps so later draws fall back to plain
 * circles.
 */
package com.brinedor.locker.views.lockpatterns;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.brinedor.locker.theme.views.model.ThemeIndicatorInfo;

public class LockNumberIndicator extends View {

    private static final String TAG = "LockNumberIndicator";
    Paint paint;
    private ThemeIndicatorInfo info;
    private String valueNumber = "";

    /**
     * Colour of the empty dot, white at alpha 38 of 255, until a theme supplies its own.
     */
    private int defaultColor = Color.argb(38,255,255,255);
    int defaultRadis ;

    /**
     * Moves from 1.0 toward 1.4 during the input animation and keeps its last value afterwards.
     * Only filled dots use it.
     */
    float scale = 1.0f;
    Bitmap defualtBitmap,selectBitmap;
    boolean isColorFilter;

    private void initView() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setFilterBitmap(true);
        defaultRadis = dip2px(getContext(),6);
    }

    public LockNumberIndicator(Context context) {
        super(context);
        initView();
    }

    public LockNumberIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LockNumberIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * A null info changes nothing. A theme without a bitmap path keeps whatever bitmap was loaded
     * before.
     */
    public void setIndicatorInfo(ThemeIndicatorInfo info){
        this.info = info;
        if(this.info != null){
            defaultColor = this.info.defaultColor;
            isColorFilter = this.info.isColorFilter;

            if( !TextUtils.isEmpty(this.info.defaultbgfilePath)) {
                defualtBitmap = info.getBitmapByFileName(getContext(),this.info.defaultbgfilePath);
            }

            if( !TextUtils.isEmpty(this.info.selectedbgfilePath)) {
                selectBitmap = info.getBitmapByFileName(getContext(),this.info.selectedbgfilePath);
            }
            invalidate();
        }
    }

    public void recyleView(){
        if(selectBitmap != null&&!selectBitmap.isRecycled()){
            selectBitmap.recycle();
            selectBitmap = null;
        }
        if(defualtBitmap != null && !defualtBitmap.isRecycled()){
            defualtBitmap.recycle();
            defualtBitmap = null;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bitmap mode needs both images; with only one of them the dot is drawn as a circle.
        if(selectBitmap != null&&defualtBitmap!=null) {
            drawImage(canvas);
        }else{
            drawColor(canvas);
        }
    }

    private void drawColor(Canvas canvas) {
        // Both centre coordinates come from the width, so the circle sits at (width/2, width/2).
        int radis = getWidth() / 2;
        canvas.save();
        if(!TextUtils.isEmpty(valueNumber)){
            canvas.drawCircle(radis, radis, defaultRadis*scale, paint);
        }else{
            // Reset here because inputValue may have left a tint filter and the key colour on the
            // shared paint; the next inputValue sets them again.
            paint.setColorFilter(null);
            paint.setColor(defaultColor);
            canvas.drawCircle(radis, radis, defaultRadis, paint);
        }
        canvas.restore();
    }

    private void drawImage(Canvas canvas){

        int left = getWidth() / 2;
        int top = getHeight() / 2;

        canvas.save();
        if(!TextUtils.isEmpty(valueNumber)){
            // Example: a 12 px radius at scale 1.4 gives a 33.6 px square for the selected bitmap.
            float size = defaultRadis*scale;
            RectF rectf = new RectF(left-size,top-size,left+size,top+size);
            canvas.drawBitmap(selectBitmap,null, rectf, paint);
        }else{
            RectF rectf = new RectF(left-defaultRadis,top-defaultRadis,left+defaultRadis,top+defaultRadis);
            paint.setColorFilter(null);
            canvas.drawBitmap(defualtBitmap,null, rectf, paint);
        }
        canvas.restore();
    }

    @SuppressLint("NewApi")
    public void inputValue(String value,int color) {
        // There is no invalidate here; the first animator update redraws the dot.
        valueNumber = value;
        paint.setColor(color);

        // SRC_IN keeps the bitmap's shape and replaces its pixels with the key colour.
        if(paint != null && isColorFilter) {
            PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
            paint.setColorFilter(filter);
        }

        // Tension 5 makes the scale pass beyond 1.4 before settling there.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f,1.4f);
        valueAnimator.addUpdateListener(new MyScaleAnimatorListener());
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new OvershootInterpolator(5));
        valueAnimator.start();


    }

    public void clearValue(){
        // TextUtils.isEmpty treats null as empty, so onDraw uses the default look. Scale is left
        // as is because the empty look ignores it.
        valueNumber = null;
        invalidate();
    }

    /**
     * Rounds to the nearest pixel: 6 dp at density 2 gives 6*2+0.5 = 12.5, truncated to 12.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    @SuppressLint("NewApi")
    private class MyScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            scale = (Float) animation.getAnimatedValue();
            Log.v(TAG, "LockNumberIndicator scale:" + scale);
            invalidate();
        }
    }
}
