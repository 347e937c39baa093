/*
 * RelativeLayout with a touch wave effect: it creates a WaveEffect, passes it the touches this
 * layout consumes, and draws it in onDraw unless a subclass moves drawing elsewhere. Click
 * listeners are handed to the WaveEffect rather than kept by the view.
 */
package com.cmcm.newssdk.ui.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class RectClickRelativeLayout extends RelativeLayout {
    public WaveEffect waveEffect = null;
    private boolean isWaveSkipped = false;
    protected boolean isTouchRipple = true;//判断是是否要播放水波纹动画,子类可以设置，在onTouch返回值之后用

    public RectClickRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; without this the wave would never be drawn.
        setWillNotDraw(false);
        waveEffect = new WaveEffect(this,false);
        waveEffect.init();
        // The empty listener set through super makes the view clickable, so super.onTouchEvent
        // consumes touches and they reach the wave; real listeners are held by waveEffect.
        super.setOnClickListener(new OnClickListener() {
            @Override public void onClick(
                    View v) {
            }
        });
    }

    public RectClickRelativeLayout(Context context) {
        // Delegates with null attrs so both constructors share the same wave setup.
        this(context,null);
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > 0 && w > 0 && waveEffect != null) {
            waveEffect.setSize((float) h,(float) w);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean touchResult = super.onTouchEvent(ev);
        // The wave handles a touch only when ripple is enabled and the layout consumed the touch.
        if (isTouchRipple && touchResult) {
            waveEffect.handleTouch(ev);
        }
        return touchResult;
    }

    @Override public void setOnClickListener(OnClickListener l) {
        // The listener goes to waveEffect; the view's own listener stays the empty one from the
        // constructor.
        waveEffect.setOnClickListener(l);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!isWaveSkipped){
            waveEffect.draw(canvas);
        }
    }
    // When set, the wave is drawn by the subclass in dispatchDraw instead of onDraw
    public void setIsDispatchDraw(boolean isSkipped){
        isWaveSkipped = isSkipped;
    }
    public void setWavePadding(int waveMargin,int paddingTop,int paddingLeft,int paddintRight){
        waveEffect.setWaveMargins(waveMargin,paddingTop,paddingLeft,paddintRight);
    }
}
