/*
 * Shows a confirmation dialog before a feature is switched off. createAndShow stores a description
 * and a TurnOffListener, onCreateView inflates and binds the layout, and onViewCreated fills the
 * text and styles the window. The keep-it button and a back or outside cancel log the same
 * analytics event and just close; turn-off logs, notifies the listener, then closes. The unbinder
 * from onCreateView is released in onDestroy.
 */
package com.brinedor.weather.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.brinedor.locker.R;
import com.brinedor.weather.base.format.Analytics;

public class CloseFeatureDialogFragment extends DialogFragment {

    private TurnOffListener turnOffListener;
    private String description;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    Unbinder unbinder;


    public interface TurnOffListener {
        void onTurnOffClick();
    }

    /**
     * Any exception from show is swallowed and the fragment is still returned, so callers may get
     * one that is not showing. The description and listener live only in fields, not in the
     * arguments bundle.
     */
    public static CloseFeatureDialogFragment createAndShow(FragmentManager manager, String s, TurnOffListener turnOffListener) {
        CloseFeatureDialogFragment fragment = null;
        try {
            fragment = new CloseFeatureDialogFragment();
            fragment.turnOffListener = turnOffListener;
            fragment.description = s;
            fragment.show(manager, null);
            return fragment;
        } catch (Exception e) {
            return fragment;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog1 = getDialog();
        // Runs before the layout is returned, because a window feature must be requested before
        // the dialog's content is set.
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_close_feature, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelable(true);
        // A null description leaves the text empty.
        tvDesc.setText(description);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.dialogWindowAnim);


    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Analytics.logEventWithParam("功能关闭警告","关闭","取消");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreateView never ran; unbind is called only here because a second call would
        // throw.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Optional
    @OnClick(R.id.btn_keep_it)
    void onCancleClick() {
        Analytics.logEventWithParam("功能关闭警告","关闭","取消");
        dismissAllowingStateLoss();
    }

    @Optional
    @OnClick(R.id.btn_turn_off)
    void onApplyClick() {
        Analytics.logEventWithParam("功能关闭警告","关闭","确认");
        if (turnOffListener != null) {
            turnOffListener.onTurnOffClick();
        }
        dismissAllowingStateLoss();
    }
}
