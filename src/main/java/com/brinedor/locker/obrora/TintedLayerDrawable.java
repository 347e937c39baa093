/*
 * Wraps a single drawable as the only layer and changes its look by view state. Enabled and
 * pressed gets a grey lighting filter. Disabled drops alpha to 100 of 255. Enabled and unpressed
 * restores full alpha with no filter. isStateful returning true is what makes views deliver these
 * state changes.
 */
package com.brinedor.locker.obrora;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class TintedLayerDrawable extends LayerDrawable {
    /**
     * Multiplies each colour channel by light grey and adds 1, so pressed content is drawn darker.
     */
    protected ColorFilter       pressedFilter = new LightingColorFilter(Color.LTGRAY, 1);
    protected int               disabledAlpha = 100;
    protected int               enabledAlpha = 255;
    
    public TintedLayerDrawable(Drawable d) {
        super(new Drawable[]{d});
    }

    @Override
    protected boolean onStateChange(int[] states) {

        boolean enabled = false;
        boolean pressed = false;
        
        for (int state : states) {

            if (state == android.R.attr.state_enabled) {
        enabled = true;
            } else if (state == android.R.attr.state_pressed) {
            pressed = true;
            }
        }
        
        // Mutating first keeps the filter and alpha changes from reaching other drawables that
        // share this constant state.
        mutate();
        
        // The pressed branch leaves alpha as it was.
        if (enabled && pressed) {
            setColorFilter(pressedFilter);
        } else if (!enabled ) {
            setColorFilter(null);  
            setAlpha(disabledAlpha);
        } else {
            setColorFilter(null);  
            setAlpha(enabledAlpha);
        }
        
        invalidateSelf();
        
        return super.onStateChange(states);
    }

    @Override
    public boolean isStateful() {
        return true;
    }
    
}
