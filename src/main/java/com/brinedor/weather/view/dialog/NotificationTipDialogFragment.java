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
 * Tip shown by WeatherActivity's TipDialogManager. Apply calls the confirm listener; both buttons
 * and outside cancels are logged.
 */
public class NotificationTipDialogFragment extends BaseTipDialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = inflater.inflate(R.layout.dialog_notification_tips, container, false);
        root.findViewById(R.id.btn_cancel).setOnClickListener(v -> onCancelClick());
        root.findViewById(R.id.btn_apply).setOnClickListener(v -> onApplyClick());
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Analytics.logEventWithParam("通知栏引导", "通知栏引导", "点击dialog以外取消");
    }

    void onCancelClick() {
        Analytics.logEventWithParam("通知栏引导", "通知栏引导", "点击取消");
        dismissAllowingStateLoss();
    }

    void onApplyClick() {
        Analytics.logEventWithParam("通知栏引导", "通知栏引导", "点击应用");
        notifyConfirm();
        dismissAllowingStateLoss();
    }
}
