/*
 * Introduces the weather ball feature in a dialog. The apply button posts a switch event on RxBus,
 * cancel only closes the dialog, and each path logs an analytics event. The layout is bound in
 * onCreateView and the unbinder is released in onDestroy.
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

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.brinedor.locker.R;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.view.dialog.tips.BaseTipDialogFragment;

public class WeatherBallTipDialogFragment extends BaseTipDialogFragment {

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set to false here, but onViewCreated sets it back to true, so the shown dialog can be
        // cancelled by back or outside touch.
        setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        // Must come before the dialog's content is set, which happens after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = inflater.inflate(R.layout.dialog_weather_ball_tips, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setCancelable(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs for a back-key or outside-touch cancel, not for the two buttons, which dismiss
        // instead.
        super.onCancel(dialog);
        Analytics.logEventWithParam("天气球","天气球引导","点击dialog以外取消");
    }

    @Optional
    @OnClick(R.id.btn_cancel)
    void onCancleClick() {
        Analytics.logEventWithParam("天气球","天气球引导","点击取消");
        dismissAllowingStateLoss();
    }

    @Optional
    @OnClick(R.id.btn_apply)
    void onApplyClick() {
        Analytics.logEventWithParam("天气球","天气球引导","点击应用");
        // Subscribers to EVENT_CODE_SWITCH_WEATHER_BALL receive it with the value true before the
        // dialog closes.
        RxBus.getInstance().post(new Message2(Message2.EVENT_CODE_SWITCH_WEATHER_BALL, true));
        dismissAllowingStateLoss();
    }
}
