/*
 * Shows a four-digit PIN pad that either sets a new code or checks one against a stored encrypted
 * value. Taps on the digit pad reach MyLockNumberOnItemClickLis. It fills the indicator, adds the
 * digit to the typed text and, on the fourth digit, runs the set or check step and reports to the
 * LockViewListener. The typed text, the digit count and the set-mode step are shared by the pad
 * handler, the delete/cancel label handler and a delayed clear task. The view starts in set mode
 * and switches to check mode only when setValidatePassWord receives a non-empty value.
 */
package com.brinedor.locker.views.lockpatterns;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.locker.LockerKeyStore;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.CipherUtils;
import com.brinedor.locker.Utils.FontUtils;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.theme.views.model.ThemeIndicatorInfo;
import com.brinedor.locker.theme.views.model.ThemeNumberInfo;
import com.brinedor.locker.theme.views.model.ThemeNumberViewInfo;

import java.util.List;

/**
 * 数字锁主界面视图
 */
public class LockNumberView extends FrameLayout {
	/**
	 * May stay null; every callback site checks for null first.
	 */
	private LockViewListener listener;

	private LockNumberButtonView buttonView;
	private LockNumberIndicatorView indicatorView;
	private TextView titleView;
	private TextView deleteCancel;
	private FrameLayout foregroundMaskLayout;

	private ThemeNumberViewInfo themeInfo;

	/**
	 * 0 means the first entry is expected and 1 means the confirming entry is expected.
	 */
	private int setModeNumber = 0; // 用于密码设置模式的步骤统计
	/**
	 * Digits typed so far, from 0 to 4; it is also the index of the next indicator slot to fill.
	 */
	private int flag = 0; // 当前密码输入个数
	/**
	 * Plain typed digits; the add and delete paths keep its length equal to flag.
	 */
	private String password = ""; // 当前密码值

	/**
	 * Nothing here sets it back to true after setValidatePassWord switches it off.
	 */
	private boolean isSetPassWordMode = true; // 是否是设置密码模式
	private String firstPassWord = ""; // 第一次设置的密码
	/**
	 * Holds the encrypted, whitespace-stripped form, the same form that isSetPassWordFinished
	 * delivers.
	 */
	private String validatePassword = ""; // 用于验证的密码
	/**
	 * Kept only so that recyleView can recycle it.
	 */
	private Bitmap bgBitmap;
	private ImageView bgImageView;

	public LockNumberView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public LockNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LockNumberView(Context context) {
		super(context);
		initView();
	}

	/**
	 * A null or empty argument leaves the view in set mode.
	 */
	public void setValidatePassWord(String password) {
		if (!TextUtils.isEmpty(password)) {
			this.validatePassword = password;
			this.isSetPassWordMode = false;
		}
	}

	/**
	 * Passing null stores null and leaves the children styled as before.
	 */
	public void setThemeNumberInfo(ThemeNumberViewInfo themeInfo) {
		this.themeInfo = themeInfo;
		if (this.themeInfo != null) {
			List<ThemeNumberInfo> numberInfos = this.themeInfo.numberInfos;
			int[] selectBgColor = this.themeInfo.selectBgColor;
			this.buttonView.setNumberInfos(numberInfos, selectBgColor);

			List<ThemeIndicatorInfo> indicatorInfos = this.themeInfo.indicatorInfos;
			this.indicatorView.setInfos(indicatorInfos);

			this.deleteCancel.setTextColor(this.themeInfo.cancelTextColor);
			this.deleteCancel.setTypeface(FontUtils.getTypeface(getContext()));
			this.titleView.setTextColor(this.themeInfo.tipTextColor);
			this.titleView.setTypeface(FontUtils.getTypeface(getContext()));
		}
	}

	public void setListener(LockViewListener listener) {
		this.listener = listener;
	}

	public LockNumberButtonView getButtonView() {
		return this.buttonView;
	}

	public LockNumberIndicatorView getIndicatorView() {
		return this.indicatorView;
	}

	/**
	 * Each constructor calls this. The vibration preference is read only here, so a later change
	 * to it reaches only views created afterwards.
	 */
	public void initView() {
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_lock_number, this, true);

		this.titleView = (TextView) findViewById(R.id.information_prompt);
		this.buttonView = (LockNumberButtonView) findViewById(R.id.lock_number_view);
		this.indicatorView = (LockNumberIndicatorView) findViewById(R.id.forIndicator);
		this.bgImageView = (ImageView) findViewById(R.id.ly_bg);

		this.deleteCancel = (TextView) findViewById(R.id.deleteCancel);
		this.foregroundMaskLayout = (FrameLayout) findViewById(R.id.foreground_mask_layout);
		this.deleteCancel.setOnClickListener(new DeleteCancelCLickListener());
		this.buttonView.setItemClickListener(new LockNumberView.MyLockNumberOnItemClickLis());

		if (this.buttonView != null) {
			boolean flag = SharedPreferencesUtil.getBoolean2("ClickPasswordVibrate", false);
			this.buttonView.setTactileFeedbackEnabled(flag);
		}
	}

	public TextView getTitleView() {
		return this.titleView;
	}

	/**
	 * Releases the pad, the indicator and the background bitmap. The image view is cleared before
	 * the recycle so that it no longer draws the freed bitmap.
	 */
	public void recyleView() {
		if (buttonView != null) {
			buttonView.recycleView();
			buttonView = null;
		}
		if (indicatorView != null) {
			indicatorView.recycleView();
			indicatorView = null;
		}
		if (bgBitmap != null && !bgBitmap.isRecycled()) {
			bgImageView.setImageBitmap(null);
			bgBitmap.recycle();
			bgBitmap = null;
		}
	}

	/**
	 * The argument goes straight to setBackgroundColor, so it must be a color value, not a
	 * resource id.
	 */
	public void setForegroundMaskColor(int colorId) {
		this.foregroundMaskLayout.setVisibility(View.VISIBLE);
		this.foregroundMaskLayout.setBackgroundColor(colorId);
	}

	/**
	 * The bitmap is kept so that recyleView can recycle it later.
	 */
	public void setBgImageView(Bitmap bm) {
		this.bgBitmap = bm;
		this.bgImageView.setImageBitmap(bm);
	}

	public ImageView getBgImageView() {
		return this.bgImageView;
	}

	/**
	 * Also serves as the target of the delayed clear after a full entry.
	 */
	public void cleanAllBackgroudColor() {
		this.flag = 0;
		this.password = "";
		if (this.indicatorView != null) {
			this.indicatorView.clearAllIndicatorValue();
		}
		this.deleteCancel.setText(R.string.cance);
	}

	private String getPasswordKey() {
		return LockerKeyStore.getValue("PASSWORD_KEY");
	}

	/**
	 * Returns false whenever no stored value exists, which is always the case in set mode.
	 * Otherwise the input is encrypted with the LockerKeyStore key, stripped of spaces and
	 * newlines, and compared as text.
	 */
	private boolean validatePassWord(String passWord) {
		if (TextUtils.isEmpty(this.validatePassword) || TextUtils.isEmpty(passWord))
			return false;
		String password = CipherUtils.encrypt(getPasswordKey(), passWord);
		password = password.replace(" ", "");
		password = password.replace("\n", "");

		return password.equals(this.validatePassword);
	}

	/**
	 * Returning false lets every touch reach the pad and the label.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	/**
	 * 数字按钮点击事件监听
	 */
	public class MyLockNumberOnItemClickLis implements LockNumberButtonView.LockNumOnItemClickListener {

		/**
		 * Typing 1, 2, 3, 4 fills slots 0 to 3 and builds "1234". The fourth tap then runs the set
		 * or check step and resets the count within the same call.
		 */
		@Override
		public void onItemPasswordButtonClick(String number, int index) {
			boolean isSetPasswordSuccess = true;
			if (flag < 4) {
				indicatorView.inputIndicatorValue(flag, number, index);
				password += number;
				flag++;
				if (flag != 0) {
					deleteCancel.setText(R.string.delete);
				} else {
					deleteCancel.setText(R.string.cance);
				}
			}
			if (flag == 4) {
				deleteCancel.setText(R.string.cance);
				if (isSetPassWordMode) {
					Log.v("setModeNumber", "setModeNumber:" + setModeNumber);
					// The first pass stores the plain digits and asks for confirmation.
					if (setModeNumber == 0) {
						titleView.setText(getResources().getString(R.string.enter_password_again));
						firstPassWord = password;
						setModeNumber++;// 再次进入密码设置模式
					} else if (setModeNumber == 1) {
						// On a match the step goes back to 0, so the next set starts over. On a
						// mismatch it stays at 1, and the user confirms again against the same
						// first entry.
						if (firstPassWord.equals(password)) {
							titleView.setText(getResources().getString(R.string.set_password_success));
							setModeNumber = 0;
							if (listener != null) {
								// Stripping spaces and newlines here in the same way as
								// validatePassWord lets the stored value compare equal later.
								String passWord = CipherUtils.encrypt(getPasswordKey(), password);
								passWord = passWord.replace(" ", "");
								passWord = passWord.replace("\n", "");
								listener.isSetPassWordFinished(passWord);
							}
						} else {
							titleView.setText(getResources().getString(R.string.dipassword_enter_again));
							setModeNumber = 1;
							isSetPasswordSuccess = false;
						}
					}
				} else {
					if (validatePassWord(password)) {
						if (listener != null) {
							// A success is reported 400 ms later through a Handler on the calling
							// thread's looper; a failure is reported at once.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									listener.isValidateSuccess(true);
								}
							}, 400);
						}
					} else {
						if (listener != null) {
							listener.isValidateSuccess(false);
						}
						isSetPasswordSuccess = false;
					}
				}
				// The typed value is cleared right away. The indicator and label are cleared 300
				// ms later, except the digits typed since then.
				flag = 0;
				password = "";
				// Example: if two digits are typed within 300 ms, flag is 2, so only slots 2 and 3
				// are cleared and the new digits stay visible.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (flag == 0) {
							cleanAllBackgroudColor();
						} else if (indicatorView != null) {
							for (int i = flag; i < 4; i++) {
								indicatorView.clearIndicatorValue(i);
							}
						}
					}

				}, 300);
				// The error animation runs after a mismatched confirmation or a failed check.
				if (!isSetPasswordSuccess) {
					indicatorView.displayErrorAnimation();
				}
			}
		}

		/**
		 * 取消按钮点击事件监听
		 */
		@Override
		public void onItemBackButtonClick() {

			// Only notifies the listener; the typed digits are left as they are.
			if (listener != null) {
				listener.isCancelInput();
			}
		}

		/**
		 * 删除按钮点击事件监听
		 */
		@Override
		public void onItemBackDeleteButtonClick() {
			// Clamps the count to 0..3 and clears that slot. From 3 the count drops to 2, the last
			// digit is removed and slot 2 is cleared. From 0 it stays 0 and the text stays empty.
			flag--;
			flag = flag > 3 ? 3 : flag;
			flag = flag < 0 ? 0 : flag;
			if (!password.equals("")) {
				password = password.substring(0, password.length() - 1);
			}
			indicatorView.clearIndicatorValue(flag);
		}

	}

	/**
	 * 取消或删除按钮点击事件监听类
	 */
	private class DeleteCancelCLickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// With nothing typed the label acts as cancel. Otherwise it deletes one digit, like
			// the pad delete, and shows cancel again once the count reaches 0.
			if (flag == 0) {
				deleteCancel.setText(R.string.cance);
				if (listener != null) {
					listener.isCancelInput();
				}
			} else {
				flag--;
				flag = flag > 3 ? 3 : flag;
				flag = flag < 0 ? 0 : flag;
				if (!password.equals("")) {
					password = password.substring(0, password.length() - 1);
				}
				indicatorView.clearIndicatorValue(flag);
				if (flag == 0) {
					deleteCancel.setText(R.string.cance);
				}
			}
			return;
		}
	}

	/**
	 * isSetPassWordFinished receives the encrypted, whitespace-stripped code, not the plain
	 * digits.
	 */
	public interface LockViewListener {
		/** 返回密码是否验证成功 */
		public abstract void isValidateSuccess(boolean isSuccess);

		/** 返回已经设置好的密码 */
		public abstract void isSetPassWordFinished(String password);

		/** 取消 */
		public abstract void isCancelInput();
	}
}
