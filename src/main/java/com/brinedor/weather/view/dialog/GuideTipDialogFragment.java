/*
 * Gives each tip subclass a layout and an analytics event name, and builds the dialog from them.
 * The layout must contain views with the ids btn_cancel and btn_apply, because their listeners are
 * attached without a null check. Every way out logs one event under the tip's name with a fixed
 * action string: the cancel button, the apply button, or cancelling the dialog. Only apply also
 * notifies the confirm listener.
 */
package com.brinedor.weather.view.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.brinedor.locker.R;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.view.dialog.tips.BaseTipDialogFragment;

/**
 * Tip shown by WeatherActivity's TipDialogManager, with a cancel and an apply button. Apply calls
 * the confirm listener; both buttons and outside cancels are logged under the tip's event name.
 */
public abstract class GuideTipDialogFragment extends BaseTipDialogFragment {

    private final int layoutId;
    private final String event;

    protected GuideTipDialogFragment(int layoutId, String event) {
        this.layoutId = layoutId;
        this.event = event;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // These window changes happen before the content view is inflated. The no-title request in
        // particular must come before the dialog's content is set.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = inflater.inflate(layoutId, container, false);
        root.findViewById(R.id.btn_cancel).setOnClickListener(v -> onCancelClick());
        root.findViewById(R.id.btn_apply).setOnClickListener(v -> onApplyClick());
        return root;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Analytics.logEventWithParam(event, event, "点击dialog以外取消");
    }

    void onCancelClick() {
        Analytics.logEventWithParam(event, event, "点击取消");
        // dismissAllowingStateLoss lets the button close the dialog even after the host has saved
        // its state.
        dismissAllowingStateLoss();
    }

    void onApplyClick() {
        Analytics.logEventWithParam(event, event, "点击应用");
        // The listener runs before the dialog is dismissed.
        notifyConfirm();
        dismissAllowingStateLoss();
    }
}
