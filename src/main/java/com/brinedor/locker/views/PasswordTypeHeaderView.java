/*
 * Settings header where the user picks a lock type (none, number or pattern) and toggles an
 * explosion effect and key vibration. On inflation it restores both toggles from SharedPreferences
 * and marks the row for the stored mode 0, 1 or 2 with the "on" drawable; any other value marks no
 * row. Taps on the three mode rows are forwarded to PasswordTypeHeaderClick. Taps on the two
 * toggle rows flip their switches, whose change listeners write the new value back to preferences.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.switchbutton.SwitchButton;

import tyrantgit.explosionfield.ExplosionField;

public class PasswordTypeHeaderView extends FrameLayout {

	private RelativeLayout noneLayout,explorsionLayout,vibrationLayout;
	private RelativeLayout numberLayout;
	private RelativeLayout patternLayout;
	private ImageView noneImageView,patternImageView,numberImageView;
	private PasswordTypeHeaderClick headerClick;
	private LayoutClickListener layoutClickListener;
	private LinearLayout clickEffectLayout;
	private FrameLayout lyRoot;
	private SwitchButton explorsionSwitch,vibrationSwitch;
	private int currentPasswordMode;

	public PasswordTypeHeaderView(Context context) {
		super(context);
		initView(context);
	}

	public PasswordTypeHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PasswordTypeHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void setHeaderClick(PasswordTypeHeaderClick headerClick) {
		this.headerClick = headerClick;
	}

	public final String sanXingS6 = "SM-G9200";
	
	/**
	 * API level of the running platform, parsed from the string Build.VERSION.SDK when the view is
	 * constructed.
	 */
	final int version = Integer.valueOf(Build.VERSION.SDK);
	
	final int   applyVersion = 17;
	
	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_password_type, this, true);
		
		
		lyRoot = (FrameLayout) findViewById(R.id.ly_root);
		noneLayout = (RelativeLayout) findViewById(R.id.setting_none_layout);
		numberLayout = (RelativeLayout) findViewById(R.id.setting_number_layout);
		patternLayout = (RelativeLayout) findViewById(R.id.setting_pattern_layout);
		noneImageView = (ImageView) findViewById(R.id.none_img);
		numberImageView = (ImageView) findViewById(R.id.number_img);
		patternImageView = (ImageView) findViewById(R.id.pattern_img);
		explorsionLayout = (RelativeLayout) findViewById(R.id.explorsion_layout);
		explorsionSwitch = (SwitchButton) findViewById(R.id.explorsion_switch_view);
		vibrationLayout = (RelativeLayout) findViewById(R.id.vibration_layout);
		vibrationSwitch = (SwitchButton) findViewById(R.id.vibration_switch_view);
		clickEffectLayout = (LinearLayout) findViewById(R.id.clickeffect_layout);
		
		// One listener instance serves all five rows and dispatches on the view id.
		layoutClickListener = new LayoutClickListener();
		
		noneLayout.setOnClickListener(layoutClickListener);
		numberLayout.setOnClickListener(layoutClickListener);
		patternLayout.setOnClickListener(layoutClickListener);
		explorsionLayout.setOnClickListener(layoutClickListener);
		vibrationLayout.setOnClickListener(layoutClickListener);
		
		initSwitchView();
		initVibrationSwitch();
		
		
		// Stored mode 0 marks none, 1 marks number and 2 marks pattern; the other two images are
		// left unchanged.
		switch (SharedPreferencesUtil.getInt2(AppConstants.currentPasswordMode,0)) {
		case 0:
			noneImageView.setImageDrawable(getResources().getDrawable(R.drawable.l_setting_password_on));
			break;
		case 1:
			numberImageView.setImageDrawable(getResources().getDrawable(R.drawable.l_setting_password_on));
			break;
		case 2:
			patternImageView.setImageDrawable(getResources().getDrawable(R.drawable.l_setting_password_on));
			break;

		default:
			break;
		}
	}
	
	private void initVibrationSwitch(){
		boolean isExp = SharedPreferencesUtil.getBoolean2("ClickPasswordVibrate", false);
		// The stored value is applied before the listener below is set, so restoring it neither
		// writes preferences nor plays haptic feedback.
		if(isExp){
			vibrationSwitch.setChecked(isExp);
		}
		
		vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferencesUtil.putBoolean("ClickPasswordVibrate", isChecked);
				if(isChecked) {
					// The flags make the feedback play even when haptics are turned off for the
					// view or system-wide, so turning the switch on gives an immediate sample.
					vibrationSwitch.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING|HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
				}
			}
		});
	}
	
	private void clickVibrationLayout(){
		// Toggles from the stored preference, not from the switch's visible state: a stored false
		// sets the switch checked, and a stored true sets it unchecked.
		boolean isExp = SharedPreferencesUtil.getBoolean2("ClickPasswordVibrate", false);
		vibrationSwitch.setCheckedState(!isExp);
	}
	
	 private void initSwitchView(){
		// The key's exact spelling, including "CLick", must match the one in
		// clickExplorsionLayout.
		boolean isExp = SharedPreferencesUtil.getBoolean2("CLickPasswordExplosion", false);
			if(isExp){
				explorsionSwitch.setChecked(isExp);
			}
			 // Created once per view and captured by the listener below.
			 // The explosion layer is laid over the root so the particles are drawn above the rows.
			 final ExplosionField mExplosionField = new ExplosionField(getContext());
			 lyRoot.addView(mExplosionField, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					 FrameLayout.LayoutParams.MATCH_PARENT));
			explorsionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The preference is written on every change, but the explosion and the
					// FlurryAgent event happen only when the switch turns on.
					SharedPreferencesUtil.putBoolean("CLickPasswordExplosion", isChecked);
					if(isChecked && mExplosionField!=null) {
						try {
							// The switch itself is exploded on the overlay added to lyRoot; a
							// failure is printed and the saved preference stands.
							mExplosionField.explode(explorsionSwitch);
							FlurryAgent.logEvent("Password_Open_数字密码爆炸效果");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
	}
	private void clickExplorsionLayout(){
		boolean isExp = SharedPreferencesUtil.getBoolean2("CLickPasswordExplosion", false);
		explorsionSwitch.setCheckedState(!isExp);
	}

	public class LayoutClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			// Toggle rows are handled here, while mode rows only call out, so they do nothing
			// until setHeaderClick has been called.
			switch (v.getId()) {
				case R.id.vibration_layout:
					clickVibrationLayout();
					break;
				case R.id.explorsion_layout:
					clickExplorsionLayout();
					break;
				case R.id.setting_none_layout:
					if (headerClick != null) {
						headerClick.selectedNonePassword();
					}
					break;
				case R.id.setting_number_layout:
					if (headerClick != null) {
						headerClick.selectedNumberPassword();
					}
					break;
				case R.id.setting_pattern_layout:
					if (headerClick != null) {
						headerClick.selectedPatternPassword();
					}
					break;
				default:
					break;
			}
		}
	}

	public RelativeLayout getNoneLayout() {
		return noneLayout;
	}

	public RelativeLayout getNumberLayout() {
		return numberLayout;
	}

	public RelativeLayout getPatternLayout() {
		return patternLayout;
	}

	/**
	 * initView sets the "on" drawable only once; these getters let a caller change the marks
	 * afterwards.
	 */
	public ImageView getNoneImageView() {
		return noneImageView;
	}

	public ImageView getNumberImageView() {
		return numberImageView;
	}

	public ImageView getPatternImageView() {
		return patternImageView;
	}

	/**
	 * One callback per mode row, each called from LayoutClickListener.
	 */
	public interface PasswordTypeHeaderClick {

		public void selectedNonePassword();

		public void selectedNumberPassword();

		public void selectedPatternPassword();
	}

}
