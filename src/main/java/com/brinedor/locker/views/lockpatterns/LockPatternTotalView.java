/*
 * Shows a pattern lock that either records a new pattern, drawn twice, or checks a drawn pattern
 * against a stored encrypted value. LockPatternView reports each finished drawing to
 * mPatternListener. getPwd turns the cells into a digit string, which is then compared, or
 * encrypted and reported to the LockPatternViewListener. The view starts in set mode, and
 * setValidatePassWord switches it to check mode when given a non-empty value. The back label only
 * reports a cancel.
 */
package com.brinedor.locker.views.lockpatterns;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.LockerKeyStore;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.CipherUtils;
import com.brinedor.locker.Utils.FontUtils;
import com.brinedor.locker.common.SharedPreferencesUtil;

import java.util.List;

/**
 * 多边形图案锁主界面视图
 */
public class LockPatternTotalView extends FrameLayout {
	private LockPatternViewListener listener;

	private LockPatternView patternView;
	private TextView mTipsView;
	private TextView back;
	private ImageView bgImageView;

	/**
	 * 0 means the first drawing is expected and 1 means the confirming drawing is expected.
	 */
	private int setModeNumber = 0;// 改变初始值时注意mPatternListener监听中的情况
	private boolean isSetPassWordMode = true; // 是否是设置密码模式
	private String firstPassWord = ""; // 第一次设置的密码
	private String validatePassword = ""; // 用于验证的密码

	public LockPatternTotalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public LockPatternTotalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LockPatternTotalView(Context context) {
		super(context);
		initView();
	}

	public void setValidatePassWord(String password) {
		if (!TextUtils.isEmpty(password)) {
			this.validatePassword = password;
			this.isSetPassWordMode = false;
		}
	}

	/** 图案锁的监听函数 */
	private LockPatternView.OnPatternListener mPatternListener = new LockPatternView.OnPatternListener() {
		@Override
		public void onPatternStart() {
		} // 未使用

		@Override
		public void onPatternCleared() {
		} // 未使用

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		} // 未使用

		@Override
		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			// 设置密码时
			if (isSetPassWordMode) {
				// Drawings with fewer than four cells are rejected only in set mode, and the step
				// is left unchanged so the same step is retried.
				if (pattern.size() < 4) {
					// 连接的图块小于四个
					mTipsView.setText(R.string.least_four);
				} else {
					if (setModeNumber == 0) {
						firstPassWord = getPwd(pattern);
						mTipsView.setText(R.string.again_draw);
						setModeNumber++;// 再次进入密码设置模式
					} else if (setModeNumber == 1) {
						// Plain digit strings are compared. On a mismatch the step stays at 1, so
						// the user only redraws the confirmation.
						if (firstPassWord.equals(getPwd(pattern))) {
							mTipsView.setText(R.string.draw_password_success);
							setModeNumber = 0;// 密码设置成功后要重置setModeNumber，避免对下次密码设置造成影响。
							if (listener != null) {
								// Recomputed from the current pattern, which equals firstPassWord
								// at this point.
								String pass = getPwd(pattern);
								String passWord = CipherUtils.encrypt(getPasswordKey(), pass);
								passWord = passWord.replace(" ", "");
								passWord = passWord.replace("\n", "");
								listener.isSetPassWordFinished(passWord);
							}
						} else {
							mTipsView.setText(R.string.diff_again_draw);
							setModeNumber = 1;
						}
					}
				}
				// 密码验证时
			} else {
				// The result is reported at once, with no delay; only a failure changes the tip
				// text.
				if (validatePassWord(getPwd(pattern))) {
					if (listener != null) {
						listener.isValidateSuccess(true);
					}
				} else {
					mTipsView.setText(R.string.draw_password_unsuccess);
					if (listener != null) {
						listener.isValidateSuccess(false);
					}

				}
			}
			// The drawing is cleared after every detection, whatever the outcome.
			patternView.clearPattern();
		}
	};

	public void setListener(LockPatternViewListener lis) {
		listener = lis;
	}

	/**
	 * Each constructor calls this. The pattern view is given a fixed square of 320 dp converted to
	 * pixels and centered horizontally. The vibration preference is read only once, here.
	 */
	public void initView() {
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.lock_pattern_view, this, true);

		patternView = (LockPatternView) findViewById(R.id.lockSettingView);
		patternView.setOnPatternListener(mPatternListener);
		mTipsView = (TextView) findViewById(R.id.lockTipsView);
		back = (TextView) findViewById(R.id.key_back);
		bgImageView = (ImageView) findViewById(R.id.ly_bg);

		back.setOnClickListener(new clickListener());
		mTipsView.setText(R.string.draw_password);

		mTipsView.setTypeface(FontUtils.getTypeface(getContext()));
		back.setTypeface(FontUtils.getTypeface(getContext()));

		int size = TCommUtil.dip2px(getContext(), 320.0F);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		patternView.setLayoutParams(lp);

		if (this.patternView != null) {
			boolean flag = SharedPreferencesUtil.getBoolean2("ClickPasswordVibrate", false);
			this.patternView.setTactileFeedbackEnabled(flag);
		}
	}

	public TextView getmTipsView() {
		return mTipsView;
	}

	/**
	 * The bitmap is not kept, so the caller remains responsible for recycling it.
	 */
	public void setBgImageView(Bitmap bm) {
		bgImageView.setImageBitmap(bm);
	}

	public ImageView getBgImageView() {
		return this.bgImageView;
	}

	/** 获得加密私钥 */
	private String getPasswordKey() {
		return LockerKeyStore.getValue("PASSWORD_KEY");
	}

	/** 将图块的坐标转为密码字符串 */
	public static String getPwd(List<LockPatternView.Cell> pattern) {
		if (pattern == null) {
			return "";
		}

		final int patternSize = pattern.size();
		StringBuilder result = new StringBuilder(patternSize);
		for (int i = 0; i < patternSize; i++) {
			LockPatternView.Cell cell = pattern.get(i);
			result.append((cell.getRow() * 3) + cell.getColumn());
		}

		return result.toString();
	}

	/** 验证用户输入密码是否正确 */
	private boolean validatePassWord(String passWord) {
		if (TextUtils.isEmpty(this.validatePassword) || TextUtils.isEmpty(passWord))
			return false;
		String password = CipherUtils.encrypt(getPasswordKey(), passWord);
		password = password.replace(" ", "");
		password = password.replace("\n", "");

		return password.equals(this.validatePassword);
	}

	/** 返回按钮的点击监听 */
	private class clickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.isCancelInput();
			}
		}
	}

	/**
	 * isSetPassWordFinished receives the encrypted, whitespace-stripped digit string.
	 */
	public interface LockPatternViewListener {
		/** 返回密码是否验证成功 */
		public abstract void isValidateSuccess(boolean isSuccess);

		/** 返回已经设置好的密码 */
		public abstract void isSetPassWordFinished(String password);

		/** 取消 */
		public abstract void isCancelInput();
	}
}
