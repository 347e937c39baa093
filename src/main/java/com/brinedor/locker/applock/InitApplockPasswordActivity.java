/*
 * Lets the user set the first app-lock secret, either a drawn pattern or a numeric code, stores it
 * in shared preferences, and then opens the app-selection step. Two text views act as buttons
 * through touch listeners: they tint on press, and on release one resets the input and the other
 * switches between pattern and numeric entry. The numeric layout's visibility is the only record
 * of which mode is showing. A static instance reference lets a later setup screen finish this one.
 * The back key always asks for confirmation before leaving setup.
 */
package com.brinedor.locker.applock;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.UsageEventLogger;
import com.brinedor.locker.activity.FullscreenActivity;
import com.brinedor.locker.applock.model.AppLockNumThemeInfo;
import com.brinedor.locker.applock.view.AppLockNumberTotalView;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.views.CustomStyleBigDialog;

public class InitApplockPasswordActivity extends FullscreenActivity {
	/**
	 * Set in onCreate and cleared in onDestroy, so the step-3 screen can finish this activity when
	 * setup completes.
	 */
	public static InitApplockPasswordActivity instance;
	private TextView changeTypeView;
	private TextView resetView;
	private AppLockPatternTotalView patternView;
	private LinearLayout numPasswordLayout;
	private AppLockNumberTotalView numberView;
	private TextView tipsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_initapplock_password);
		InitApplockPasswordActivity.instance = this;
		initViews();
		setupListeners();
		UsageEventLogger.logGuideEntered();
	}

	private void setupListeners() {
		patternView.setListener(new AppLockPatternTotalView.PatternListener() {

            @Override
            public void onCancelled() {

            }

            @Override
            public void onPasswordSet(String patternStr) {
                // A pattern is saved with id 0 and type 1, while the numeric listener below saves
                // id 1 and type 0, so the two keys must be read as a pair.
                SharedPreferencesUtil.putString(AppConstants.appLockCurrentPassword, patternStr);
                SharedPreferencesUtil.putInt(AppConstants.appLockCurrentPasswordId, 0);
                SharedPreferencesUtil.putInt(AppConstants.appLockCurrentPasswordType, 1);
                // This activity is not finished here; it stays in the back stack until the step-3
                // screen finishes it through instance or the user quits.
                Intent intent = new Intent(InitApplockPasswordActivity.this, InitAppsToLockActivity.class);
                startActivity(intent);
                InitApplockPasswordActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }

            @Override
            public void showTip(String patternStr) {

            }

            @Override
            public void onVerifyResult(boolean verifyResult) {

            }
        });

		resetView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// ACTION_DOWN only tints the label; the reset happens on ACTION_UP, so a press is
				// needed before anything changes.
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {
					resetView.setTextColor(getResources().getColor(
							R.color.app_lock_comm_bar_bg));

					break;
				}

				case MotionEvent.ACTION_UP: {
					resetView.setTextColor(Color.BLACK);
					// Both inputs are cleared whatever mode is showing, so half-entered input in
					// the hidden mode is not kept either.
					patternView.resetPattern();
					numberView.reset();
					tipsView.setText(R.string.reset_passcode);
					patternView.hintText.setText(R.string.reset_passcode);

					break;
				}

				default: {
					break;
				}
				}

				// Returning true claims the gesture; without it the view would not receive the
				// ACTION_UP that performs the action.
				return true;
			}
		});
		changeTypeView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					changeTypeView.setTextColor(getResources().getColor(
							R.color.app_lock_comm_bar_bg));
					break;
				}

				case MotionEvent.ACTION_UP: {
					changeTypeView.setTextColor(Color.BLACK);
					// GONE means the pattern is showing, so this branch switches to numeric entry
					// and relabels the button to offer the pattern. The hidden input is reset in
					// each branch.
					if (numPasswordLayout.getVisibility() == View.GONE) {
						changeTypeView.setText(R.string.pattern_password);
						numPasswordLayout.setVisibility(View.VISIBLE);
						patternView.setVisibility(View.GONE);
						patternView.resetPattern();
						tipsView.setText(R.string.enter_password);

					} else {
						changeTypeView.setText(R.string.code_password);
						numPasswordLayout.setVisibility(View.GONE);
						numberView.reset();
						patternView.setVisibility(View.VISIBLE);
						patternView.titleText.setText(R.string.draw_password);
						patternView.hintText.setText(R.string.draw_password);
					}
					break;
				}

				default:
					break;
				}

				return true;
			}
		});
		numberView
				.setListener(new AppLockNumberTotalView.PasswordListener() {

					@Override
					public void onVerifyResult(boolean correct) {

					}

					@Override
					public void onPasswordSet(
							String password) {

						SharedPreferencesUtil.putString(AppConstants.appLockCurrentPassword, password);

                        SharedPreferencesUtil.putInt(AppConstants.appLockCurrentPasswordId,1);

						SharedPreferencesUtil.putInt(AppConstants.appLockCurrentPasswordType,0);

						Intent intent = new Intent(InitApplockPasswordActivity.this, InitAppsToLockActivity.class);
						startActivity(intent);
						InitApplockPasswordActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					}

					@Override
					public void showTip(String tip) {
						// Numeric entry reports its prompts through showTip, and they go to the
						// shared tips view.
						tipsView.setText(tip);

					}

					@Override
					public void onCancelled() {

					}
				});
	}

	/**
	 * initial views
	 */
	private void initViews() {
		changeTypeView = (TextView) this.findViewById(R.id.tv_changeType);
		resetView = (TextView) findViewById(R.id.tv_reset);
		patternView = (AppLockPatternTotalView) this
				.findViewById(R.id.patternTotalView);
		// The hint is made visible because onResume and the reset button both write their prompts
		// into it.
		patternView.hintText.setVisibility(View.VISIBLE);
		numPasswordLayout = (LinearLayout) findViewById(R.id.ll_numPassword);
		tipsView = (TextView) findViewById(R.id.tv_numTips);
		numberView = (AppLockNumberTotalView) findViewById(R.id.numTotalView);
		applyTheme();
		applyNumberTheme();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Returning from the next step with back starts both inputs from empty, with the draw
		// prompt restored.
		patternView.resetPattern();
		patternView.titleText.setText(R.string.draw_password);
		patternView.hintText.setText(R.string.draw_password);
		numberView.reset();
	}

	@Override
	protected void onDestroy() {
		// The identity check keeps a newer instance's reference from being cleared when an older
		// instance is destroyed.
		if (InitApplockPasswordActivity.instance == this) {
			InitApplockPasswordActivity.instance = null;
		}
		super.onDestroy();
	}
	/**
	 * apply pattern theme
	 */
	private void applyTheme() {
		AppLockThemeManager mgr = AppLockThemeManager
				.getInstance();
        // The theme is built first and then applied by id, so the id passed to setStyleByThemeId
        // must match the one created.
        mgr.createPatternTheme1000();
        this.patternView.setStyleByThemeId(1000);

		this.patternView.titleText.setTextColor(Color.BLACK);
		this.patternView.hintText.setTextColor(Color.BLACK);
	}

	/**
	 * apply num theme
	 */
	private void applyNumberTheme() {
		AppLockNumThemeInfo info = AppLockThemeManager.getInstance()
                .createNumberTheme1001();
		numberView.setThemeNumberInfo(info.numberInfo);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isOk = false;

		// Back is consumed and returns true, so the default finish never runs; leaving goes
		// through the quit dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showQuitDialog();

			isOk = true;
		} else {
			isOk = super.onKeyDown(keyCode, event);
		}

		return isOk;
	}

	/**
	 * The dialog is not cancelable, so only its buttons close it: "go on" just dismisses, and
	 * "quit" finishes, resets the theme manager and requests a GC, printing any exception from
	 * that.
	 */
	private void showQuitDialog() {
		CustomStyleBigDialog.Builder builder = new CustomStyleBigDialog.Builder(
				InitApplockPasswordActivity.this);
		builder.setMessage(this.getResources().getString(
				R.string.init_not_finish));
		builder.setPositiveButton(this.getResources().getString(
				R.string.go_on), new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
			}
		});
		builder.setNegativeButton(this.getResources().getString(
				R.string.quit), new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                InitApplockPasswordActivity.this.finish();
                try {
                    AppLockThemeManager.reset();
                    System.gc();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The exit animation is set after finish so that it applies to this activity's
                // closing.
                InitApplockPasswordActivity.this.overridePendingTransition(R.anim.hold, R.anim.fade_out);
			}
		});

		CustomStyleBigDialog dialog = builder.create();
		dialog.setCancelable(false);

		dialog.show();
	}
}
