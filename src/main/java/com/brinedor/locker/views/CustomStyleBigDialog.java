/*
 * Reuses CustomStyleDialog's builder layout and overrides two hooks. newDialog returns this
 * subclass, and textSize returns 18 sp, so the message and buttons use 18 sp and the title 21 sp.
 */
package com.brinedor.locker.views;

import android.content.Context;

/**
 * CustomStyleDialog with larger text, used for the important confirmations.
 */
public class CustomStyleBigDialog extends CustomStyleDialog {

    public CustomStyleBigDialog(Context context) {
        super(context);
    }

    public static class Builder extends CustomStyleDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected CustomStyleDialog newDialog() {
            return new CustomStyleBigDialog(context);
        }

        @Override
        protected float textSize() {
            return 18;
        }

        @Override
        public CustomStyleBigDialog create() {
            // The cast holds because super.create gets its instance from the overridden newDialog.
            return (CustomStyleBigDialog) super.create();
        }
    }
}
