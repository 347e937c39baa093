/*
 * Inflates the dialog_float_ball layout into this frame and reports a confirmation through one
 * OnOkayListener. A tap on the dia_okay text and a tap anywhere else on the view both fire the
 * same onOnOkaySelected callback, and taps made while no listener is set do nothing.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinedor.locker.R;

public class AccessUsageView extends FrameLayout {
    private TextView dia_okay;

    private OnOkayListener mListener;

    public AccessUsageView(Context context) {
        super(context);
        initView();
    }


    public AccessUsageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AccessUsageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dialog_float_ball, this, true);
        dia_okay = (TextView) findViewById(R.id.dia_okay);
        dia_okay.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onOnOkaySelected();
            }
        });

        // The whole frame is clickable too, so a tap outside the okay text confirms in the same
        // way.
        this.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onOnOkaySelected();
            }
        });

    }

    /**
     * Replaces any previous listener; passing null turns both click handlers into no-ops.
     */
    public void setSelectListener(OnOkayListener listener) {
        this.mListener = listener;
    }

    public interface OnOkayListener {
        void onOnOkaySelected();
    }

}
