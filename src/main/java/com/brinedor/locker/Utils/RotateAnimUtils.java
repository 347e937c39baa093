package com.brinedor.locker.Utils;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Rotation animations around a pivot given as fractions of the view's size.
 */
public class RotateAnimUtils {

    /**
     * @param linear      turn at constant speed (for endless spinning)
     * @param repeatCount Animation.INFINITE for endless
     */
    public static RotateAnimation createRotateAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY,
                                                        long duration, boolean linear, int repeatCount) {
        RotateAnimation anim = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        anim.setDuration(duration);
        if (linear) {
            anim.setInterpolator(new LinearInterpolator());
        }
        anim.setRepeatCount(repeatCount);
        return anim;
    }
}
