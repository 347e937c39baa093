/*
 * Lays out the theme's digit keys for a numeric lock screen and reports each press. setNumberInfos
 * stores the theme frames and colours, then generateNumbersView scales each frame from the
 * 360-unit theme grid into a centred container. Each key gets a click handler that runs the key's
 * scaleNumberButton effect and may vibrate. The handler then passes the digit and its colour to
 * the registered LockNumOnItemClickListener, and, when the explosion preference was on at
 * construction, explodes that key on the overlay. clearExplosion restores the keys after an
 * explosion, and recycleView releases them and drops the container.
 */
package com.brinedor.locker.views.lockpatterns;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.Utils.ButtonColors;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.theme.views.model.ThemeNumberInfo;
import com.brinedor.locker.theme.views.model.ThemeNumberViewInfo;

import java.util.List;

import tyrantgit.explosionfield.ExplosionField;

public class LockNumberButtonView extends FrameLayout {

    private List<ThemeNumberInfo> infos;

    /**
     * Per-key colours indexed by key position: indices 0..8 colour digits 1..9 and index 9 colours
     * 0. setNumberInfos replaces the array only with one of at least ten entries.
     */
    private int[]         color              = ButtonColors.getDefaultButtonColors();
    FrameLayout           lyContainer;
    int                   width, height;
    ExplosionField        mExplosionField;

    private boolean       mEnableHapticFeedback = true;

    private LockNumOnItemClickListener numOnItemClickListener;

    /**
     * Read once in initView, so a later change to the stored preference applies only to a newly
     * built view.
     */
    private boolean boolExplorsion = false;

    @SuppressLint("NewApi")
    public void initView() {

        lyContainer = new FrameLayout(getContext());

        boolExplorsion = SharedPreferencesUtil.getBoolean2("CLickPasswordExplosion", false);

        // The explosion layer lies over the buttons so the particles are drawn above them.
        mExplosionField = new ExplosionField(getContext());
        addView(lyContainer);
        addView(mExplosionField, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Rebuilds every key from infos: the container is sized from the screen width, and each frame
     * is scaled by the container width over 360. Keys whose frame is null are created but never
     * added, and a null list leaves the current keys untouched.
     */
    private void generateNumbersView(List<ThemeNumberInfo> infos){

        if(infos==null){
            return;
        }
        ThemeNumberViewInfo.initNumberBtnsFrames(infos);

        // Width choice, e.g. if 320 dp comes to 480 px on a 1440 px wide screen: 1440 exceeds 960,
        // so the width becomes 864 px and the height 864/3*4 = 1152 px. The 720 test compares raw
        // screen pixels.
        int minSize = TCommUtil.dip2px(getContext(),300);
        int winWidth = TCommUtil.screenWidth(getContext());

        if(winWidth>720){
            minSize = TCommUtil.dip2px(getContext(),320);
        }

        if(winWidth > minSize*2){
            minSize = winWidth *3/5;
        }
        FrameLayout.LayoutParams lyParams = new FrameLayout.LayoutParams(minSize, (int) (minSize/ 3f * 4f));
        lyParams.gravity = Gravity.CENTER_HORIZONTAL;
        lyContainer.setLayoutParams(lyParams);
        // theme frames are laid out on a 360-unit wide grid
        float percent = minSize/360f;

        // Old keys are dropped before new ones are added, so repeated calls do not stack keys.
        lyContainer.removeAllViews();

        for(int i = 0;i< infos.size();i++){

            final ThemeNumberInfo info = infos.get(i);
            LockNumberButton tv = new LockNumberButton(getContext());
            if(info.frame!=null) {

                // Example: with an 864 px container, percent is 2.4, so a frame at left 120 and
                // 100 units wide becomes a 288 px margin and a 240 px key. The int casts truncate
                // toward zero.
                int leftMargin = (int)(info.frame.left*percent);
                int topMargin = (int)(info.frame.top*percent);
                int buttonWidth = (int) (info.frame.width() * percent);
                int buttonHeight = (int) (info.frame.height() * percent);

                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
                params1.leftMargin = leftMargin;
                params1.topMargin = topMargin;
                lyContainer.addView(tv, params1);
                tv.setNumberInfo(info);
                tv.setLayoutParams(leftMargin, topMargin, buttonWidth, buttonHeight);


                // Position, not the theme data, decides the digit: keys 0..8 show 1..9 and key 9
                // shows 0. Any further key gets no value or colour here.
                if (i >= 0 && i <= 8) {
                    tv.getPaint().setColor(color[i]);
                    tv.setValue(String.valueOf(i + 1));
                } else if (i == 9) {
                    tv.getPaint().setColor(color[9]);
                    tv.setValue("0");
                }

                tv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tv.scaleNumberButton();
                        // The flags make the vibration happen even when the view or the system
                        // setting has haptics off, so only this view's own switch can suppress it.
                        if (isTactileFeedbackEnabled()) {
                            tv.performHapticFeedback(
                                    HapticFeedbackConstants.VIRTUAL_KEY,
                                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                                            | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                        }
                        // The colour passed on is read back from the key, so a listener can draw
                        // the entry dot in the colour of the key that was pressed.
                        if (numOnItemClickListener != null) {
                            String strValue = tv.getValue();
                            int color = tv.getButtonColor();
                            numOnItemClickListener.onItemPasswordButtonClick(strValue, color);
                        }
                        if (boolExplorsion) {
                            displaySuccessAnimation(tv.getValue());
                        }

                    }
                });
            }
        }
    }

    /**
     * Frees each key's resources, then detaches and nulls the container, after which
     * displaySuccessAnimation and clearExplosion do nothing.
     */
    public void recycleView(){
        if(lyContainer != null){
            int count = lyContainer.getChildCount();
            for (int i = 0 ; i<count; i++){
                View view = lyContainer.getChildAt(i);
                if(view instanceof  LockNumberButton){
                    LockNumberButton button = (LockNumberButton)view;
                    button.recyleView();
                }
            }
            removeView(lyContainer);
            lyContainer = null;
        }
    }

    /**
     * Explodes only the first key whose value matches. An empty value or a released container
     * makes it a no-op.
     */
    private void displaySuccessAnimation(String strValue){

        if(lyContainer == null||TextUtils.isEmpty(strValue)){
            return;
        }

        int count = lyContainer.getChildCount();
        for (int i = 0 ; i<count; i++){
            View view = lyContainer.getChildAt(i);
            if(view instanceof  LockNumberButton){

                final LockNumberButton button = (LockNumberButton)view;

                if(button.getValue().equals(strValue)){

                    if(mExplosionField!=null) {
                        mExplosionField.explode(button);
                    }
                    break;
                }
            }
        }
    }


    /**
     * Sets scale and alpha back to 1 on every key, so keys changed by an explosion show at full
     * size and opacity again.
     */
    public void clearExplosion() {
        if(lyContainer != null){
            int count = lyContainer.getChildCount();
            for (int i = 0 ; i<count; i++){
                View view = lyContainer.getChildAt(i);
                if(view instanceof  LockNumberButton){

                    final LockNumberButton button = (LockNumberButton)view;

                    button.setScaleX(1);
                    button.setScaleY(1);
                    button.setAlpha(1);
                }
            }
        }
    }

    public LockNumberButtonView(Context context) {
        super(context);
        initView();
    }

    public LockNumberButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LockNumberButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public boolean isTactileFeedbackEnabled() {
        return mEnableHapticFeedback;
    }

    public void setTactileFeedbackEnabled(boolean enabled){
        mEnableHapticFeedback = enabled;
    }

    /**
     * Keeps the current colours when colorData is null or shorter than ten. A null infos is stored
     * but the keys are not rebuilt.
     */
    public void setNumberInfos(List<ThemeNumberInfo> infos,int colorData[]){
        this.infos = infos;
        // colors for digits 1-9 and 0 are read from indices 0..9
        if(colorData!=null && colorData.length>=10){
            this.color = colorData;
        }
        if(this.infos!= null){
            generateNumbersView(this.infos);
        }
    }

    public void setItemClickListener(LockNumOnItemClickListener listener){
        this.numOnItemClickListener = listener;
    }

    /**
     * This class calls only onItemPasswordButtonClick.
     */
    public interface LockNumOnItemClickListener {
        void onItemPasswordButtonClick(String numberString,int color);
        void onItemBackButtonClick();
        void onItemBackDeleteButtonClick();
    }
}
