/*
 * Shows a titleless, non-cancelable dialog with two buttons. Tapping either one writes the chosen
 * unlock type and the answered flag to shared preferences, then dismisses the dialog.
 */
package com.brinedor.locker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;

/**
 * Plain-dialog form of the unlock-type question: "new" stores unlock type 1 (swipe up), "old"
 * stores 0 (swipe right); either answer marks the question as answered.
 */
public class GuidUnlockTypeDailog extends Dialog {

    public GuidUnlockTypeDailog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_guid_unlock_type);
        // Back presses and outside taps are blocked, so the dialog closes only through one of the
        // two answers.
        setCancelable(false);
        if (getWindow() != null) {
            // A transparent window background lets the layout's own background define the dialog's
            // look.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        findViewById(R.id.btn_select_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUnlockType(1);
            }
        });
        findViewById(R.id.btn_select_old).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUnlockType(0);
            }
        });
    }

    private void saveUnlockType(int type) {
        // The type is written before the flag, and the dialog closes only after both are stored
        // through the shared preferences helper.
        SharedPreferencesUtil.putInt(AppConstants.unlockType, type);
        SharedPreferencesUtil.putBoolean(AppConstants.unlockTypeFlag, true);
        dismiss();
    }
}
