/*
 * Shows a tip dialog with cancel and apply buttons, bound through ButterKnife, and logs an
 * analytics event for whichever is pressed. newInstance creates the dialog and shows it at once.
 * Apply informs tipClickListener before closing, cancel only closes, and onDestroy releases the
 * binding.
 */
package com.brinedor.weather.view.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.brinedor.locker.R;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.view.dialog.tips.BaseTipDialogFragment;

public class AlarmAddLauncherTipDialogFragment extends BaseTipDialogFragment {

    Unbinder unbinder;

    /**
     * Errors while showing are swallowed, so the returned fragment may not be on screen and the
     * caller cannot tell.
     */
    public static AlarmAddLauncherTipDialogFragment newInstance(FragmentManager fm, BaseTipDialogFragment.OnTipClickListener listener) {
        AlarmAddLauncherTipDialogFragment dialogFragment = null;
        try {
            dialogFragment=new AlarmAddLauncherTipDialogFragment();
            dialogFragment.tipClickListener=listener;
            dialogFragment.show(fm, null);
        } catch (Exception e) {
        }

        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be removed before any content is set, so this runs before the
        // layout is inflated and attached.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.dialog_tip_alarm_launcher, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Not cancelable: back presses and outside touches do not close it, which leaves the two
        // buttons as the way out.
        setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // unbinder is null if onCreateView never ran; unbinding removes the button listeners.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Analytics.logEventWithParam("闹钟", "添加launcher", "取消");
    }

    @Optional
    @OnClick(R.id.btn_cancle)
    void onCancleClick() {
        Analytics.logEventWithParam("闹钟", "添加launcher", "取消");
        // dismissAllowingStateLoss closes the dialog without throwing if the activity state has
        // already been saved.
        dismissAllowingStateLoss();

    }

    @Optional
    @OnClick(R.id.btn_apply)
    void onApplyClick() {
        Analytics.logEventWithParam("闹钟", "添加launcher", "添加");

        // The listener may be absent; the dialog closes either way.
        if (tipClickListener != null) {
            tipClickListener.onClickConfirm();
        }
        dismissAllowingStateLoss();
    }
}
