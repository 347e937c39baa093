package com.brinedor.locker.views;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;

/**
 * Wraps a dialog that lets the user choose between swipe-right and swipe-up unlocking. The
 * constructor builds the dialog once from its layout and registers this object as the click
 * handler for both rows. show reads the saved unlock type, ticks the matching row and displays the
 * dialog; a row click saves the choice, tells the optional listener and hides the dialog, so the
 * same instance can be shown again.
 */
public class UnlockTypeSelectDialog implements View.OnClickListener {

    private CustomStyleDialog mDialog;
    private OnUnlockTypeSelectListener mListener;

    private RelativeLayout mRightRoot;
    private ImageView mRightTick;

    private RelativeLayout mUpRoot;
    private ImageView mUpTick;

    // 0 = swipe right, 1 = swipe up
    private int mUnlockType;

    public interface OnUnlockTypeSelectListener {
        /**
         * Receives 0 or 1, matching the values stored under the unlock-type preference.
         */
        void onUnlockTypeSelected(@NonNull int type);
    }

    public UnlockTypeSelectDialog(Context context) {
        CustomStyleDialog.Builder builder = new CustomStyleDialog.Builder(context);
        View view = View.inflate(context, R.layout.layout_select_unlock_type_dialog, null);
        builder.setContentView(view)
                .setTitle(R.string.select_unlock_type);
        builder.setTitleColor(Color.BLACK);
        mRightRoot = (RelativeLayout) view.findViewById(R.id.swipe_right_root);
        mRightTick = (ImageView) view.findViewById(R.id.swipe_right_tick);

        mUpRoot = (RelativeLayout) view.findViewById(R.id.swipe_up_root);
        mUpTick = (ImageView) view.findViewById(R.id.swipe_up_tick);

        mRightRoot.setOnClickListener(this);
        mUpRoot.setOnClickListener(this);

        mDialog = builder.create();
    }

    /**
     * Shows exactly one tick and removes the other with GONE; visibility is changed only when it
     * differs, and missing tick views are skipped.
     */
    private void updateLockTypeTick() {
        switch (mUnlockType) {
            case 0:
                if (mRightTick != null) {
                    if (mRightTick.getVisibility() != View.VISIBLE) mRightTick.setVisibility(View.VISIBLE);
                }

                if (mUpTick != null) {
                    if (mUpTick.getVisibility() != View.GONE) mUpTick.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (mUpTick != null) {
                    if (mUpTick.getVisibility() != View.VISIBLE) mUpTick.setVisibility(View.VISIBLE);
                }

                if (mRightTick != null) {
                    if (mRightTick.getVisibility() != View.GONE) mRightTick.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.swipe_right_root:
                // The choice is stored before the listener runs, so a listener reading the
                // preference already sees the new value.
                SharedPreferencesUtil.putInt(AppConstants.unlockType, 0);
                if (mListener != null)
                    mListener.onUnlockTypeSelected(0);

                hide();
                break;
            case R.id.swipe_up_root:
                SharedPreferencesUtil.putInt(AppConstants.unlockType, 1);
                if (mListener != null)
                    mListener.onUnlockTypeSelected(1);

                hide();
                break;
        }
    }

    public void show() {
        if (mDialog != null) {
            // Any stored value other than 1 is treated as 0; for example, a stored 5 becomes 0 and
            // the swipe-right row is ticked.
            mUnlockType = SharedPreferencesUtil.getInt2(AppConstants.unlockType, 0);
            if(mUnlockType != 1) mUnlockType = 0;
            updateLockTypeTick();
            mDialog.show();
        }
    }

    public void hide() {
        if (mDialog != null) {
            // hide rather than dismiss keeps the dialog object, so a later show reuses it.
            mDialog.hide();
        }
    }

    /**
     * Optional; with no listener set, a click still saves the choice and closes the dialog.
     */
    public void setSelectListener(@NonNull OnUnlockTypeSelectListener listener) {
        mListener = listener;
    }
}
