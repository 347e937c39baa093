/*
 * List-item root layout that draws the wave effect inherited from RectClickRelativeLayout on top
 * of its children and notifies registered callbacks when it leaves the window. initWave sets the
 * wave's colors and margins and moves wave drawing from onDraw to dispatchDraw, so the wave is
 * painted after the children. Each callback added with addDetachListener is called on detach and
 * then dropped.
 */
package com.cmcm.newssdk.ui.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.listener.WaveAnimationCallback;
import com.cmcm.newssdk.theme.ColorUtils;
import com.cmcm.newssdk.onews.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class NewsItemRootLayout extends RectClickRelativeLayout {

    private boolean waveEnabled = true;
    /**
     * Holds no duplicates, and is emptied after each detach.
     */
    private List<WaveAnimationCallback> detachListeners = new ArrayList<>();

    public NewsItemRootLayout(Context context) {
        super(context);
        initWave();
    }

    public NewsItemRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWave();
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Sizes the wave only for non-empty bounds, passing the padding first, so the 0x0 sizes
        // seen before the first layout are skipped.
        if (h > 0 && w > 0 && waveEffect != null) {
            waveEffect.setPadding((float) getPaddingLeft(), (float) getPaddingRight(), (float) getPaddingTop(),
                    (float) getPaddingBottom());
            waveEffect.setSize((float) h, (float) w);
        }
    }
    public void setWaveSize(int waveMargin,int waveWidth){
        if(waveEffect != null){
            // Both values go to setColors; initWave passes the same resolved color for both.
            waveEffect.setColors(waveMargin,waveWidth);
        }
    }
    @Override
    public void setWavePadding(int left,int right,int top,int bottom){
        if (waveEffect !=null){
            // Arguments are forwarded in this order to setWaveMargins; initWave passes 18, 0, 4
            // and 5.
            waveEffect.setWaveMargins(left,right,top,bottom);
        }

    }

    private void initWave() {
        setWaveSize(ColorUtils.getColor(R.color.onews_sdk_item_wave),ColorUtils.getColor(R.color.onews_sdk_item_wave));
        setWavePadding(18,0,4,5);
        // True makes the parent's onDraw skip the wave, since dispatchDraw here draws it after the
        // children.
        setIsDispatchDraw(true);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Exceptions thrown while drawing the children or the wave are caught and printed, so they
        // do not leave this method.
        try {
            super.dispatchDraw(canvas);
            if (waveEffect != null && waveEnabled) {
                waveEffect.draw(canvas);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(detachListeners != null && !detachListeners.isEmpty()){
            if(Logger.DEBUG){
                Logger.verbose("NewsItemRootLayout onDetachedFromWindow");
            }
            for(WaveAnimationCallback detachListener : detachListeners){
                detachListener.onViewDetached();
            }
            // Clearing means each callback fires once per registration; a re-attached item must
            // register again.
            detachListeners.clear();
        }
    }

    public void addDetachListener(WaveAnimationCallback listener){
        if(listener != null && detachListeners != null && !detachListeners.contains(listener)){
            detachListeners.add(listener);
        }
    }

}
