/*
 * Static helpers that ask the input method service to show or hide the soft keyboard for a given
 * text field. They do nothing when the field, the context or the service is missing.
 */
package com.brinedor.locker.lockwidget.helper;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for a text field.
 */
public class KeyboardHelper {

    private KeyboardHelper() {
    }

    public static void showKeyboard(EditText editText, Context context) {
        if (editText == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(EditText editText, Context context) {
        if (editText == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding goes through the field's window token, so the field must be attached to a
            // window for this to take effect.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
