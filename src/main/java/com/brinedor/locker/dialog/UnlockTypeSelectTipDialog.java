/*
 * Shows a dialog on a transparent window that asks the user to pick one of two unlock modes. Each
 * button stores the chosen mode in shared preferences, marks the choice as made, logs it and
 * dismisses the dialog. The views are bound as soon as they are inflated and unbound when the
 * fragment is destroyed.
 */
package com.brinedor.locker.dialog;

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
import butterknife.Unbinder;

import com.brinedor.locker.R;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.weather.view.dialog.tips.BaseTipDialogFragment;

import java.util.HashMap;

/**
 * 描述:解锁方式提示弹窗
 */
public class UnlockTypeSelectTipDialog extends BaseTipDialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog receives its content view.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView =  inflater.inflate(R.layout.dialog_guid_unlock_type, container, false);
        // Binding here wires both click handlers as soon as the view exists; onDestroy releases
        // the unbinder.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    Unbinder unbinder;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Not cancelable, so the back key and outside taps leave it open and only a button choice
        // dismisses it.
        setCancelable(false);
        // A transparent window background lets only the layout's own drawing show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onCreateView ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
    }

    @OnClick(R.id.btn_select_new)
    void onSetUpUnlockClick() {
        // The new mode is stored as unlockType 1 and logged with the value "open"; the flag
        // records that a choice was made.
        SharedPreferencesUtil.putInt(AppConstants.unlockType, 1);
        SharedPreferencesUtil.putBoolean(AppConstants.unlockTypeFlag, true);

        HashMap<String, String> dic = new HashMap<>();
        dic.put("value", "open");
        EventLogger.logEventWithAttributes("NEWPIP_UNLOCK_MODE_UPDATE_DAILOG", dic);

        // Allowing state loss keeps the dismiss from throwing if the activity has already saved
        // its state.
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.btn_select_old)
    void onSetRightUnlockClick() {
        // The other button stores unlockType 0 and logs the value "false".
        SharedPreferencesUtil.putInt(AppConstants.unlockType, 0);
        SharedPreferencesUtil.putBoolean(AppConstants.unlockTypeFlag, true);

        HashMap<String, String> dic = new HashMap<>();
        dic.put("value", "false");
        EventLogger.logEventWithAttributes("NEWPIP_UNLOCK_MODE_UPDATE_DAILOG", dic);

        dismissAllowingStateLoss();
    }

}
