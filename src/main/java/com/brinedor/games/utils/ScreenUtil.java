/*
 * Converts density-independent sizes to pixels and reads the full display size, using the
 * context's display metrics or window service. A private constructor leaves only the static calls.
 */
package com.brinedor.games.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.625 gives
        // 26.25 + 0.5 = 26.75, which truncates to 26 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The full size of the display in pixels, including system decorations.
     */
    public static Point getRealSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point;
    }
}
