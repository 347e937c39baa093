package com.brinedor.locker.Utils;

/**
 * Default colours of the ten number-pad keys, in key order 1..9 then 0.
 */
public class ButtonColors {
    private static final int[] DEFAULT_COLORS = new int[]{
            0xFFF44336, 0xFFFF9800, 0xFFFFEB3B,
            0xFF8BC34A, 0xFF4CAF50, 0xFF00BCD4,
            0xFF2196F3, 0xFF3F51B5, 0xFF9C27B0,
            0xFFE91E63
    };

    /** A fresh copy, so callers may change their array. */
    public static int[] getDefaultColors() {
        return DEFAULT_COLORS.clone();
    }

    public static int[] getDefaultButtonColors() {
        return getDefaultColors();
    }
}
