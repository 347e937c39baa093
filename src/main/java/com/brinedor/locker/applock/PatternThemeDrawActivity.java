/*
 * Lets the user draw an unlock pattern twice for a chosen theme, then encrypts it and saves it
 * with the theme id. The screen returns to the settings screen when it finishes. start() packs the
 * theme id, style id and mode into the launch extras. onCreate reads them through initData, picks
 * a background and styles the pattern view. It then attaches the listener that initData built. In
 * setting mode that listener runs a two-step state machine on drawStep and firstPattern. The last
 * step ends in saveThemeAndFinish.
 */
package com.brinedor.locker.applock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.LockerKeyStore;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.BlurUtils;
import com.brinedor.locker.Utils.CipherUtils;
import com.brinedor.locker.Utils.FontUtils;
import com.brinedor.locker.activity.FullscreenActivity;
import com.brinedor.locker.applock.model.AppLockPatternThemeInfo;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;

import java.util.List;

public class PatternThemeDrawActivity extends FullscreenActivity {
	public static final String TAG = "PatternThemeDrawActivity";
	public static final String PASSWORD_STYLE_ID = "PASSWORD_STYLE_ID";
	public static final String PASSWORD_VALIDATEMODE = "PASSWORD_VALIDATEMODE";
	public static final String PASSWORD_SHOW_THEME_ID = "PASSWORD_SHOW_THEME_ID";
	public static final String FROM_ASSETS = "FROM_ASSETS";

	private int passwordStyleId;
	private TextView tipsView;
	private ImageView cancelButton;
	private ImageView backgroundImage;
	private AppLockPatternView patternView;
	private AppLockCommWallpaperView wallpaperView;

	private Context context;

	private int themeId = -1;
	private int themeFromType = 0;
	private boolean validateMode = false;
	private int colorBackground = 0;
	private AppLockPatternView.OnPatternListener patternListener;
	private AppLockPatternThemeInfo themeInfo = null;

	private int drawStep = 0;
	private boolean isSettingMode = true;
	private String firstPattern = "";
	private String savedPassword = "";
	private boolean isValidated = false;

	/**
	 * Order matters: initData must run before initListeners, because the listener object is only
	 * built in initData. Otherwise setOnPatternListener would receive null. For the background, a
	 * nonzero theme colour wins. Otherwise validate mode uses the default background and setting
	 * mode uses the theme's own background. For example, colorbg 0 with validateMode false calls
	 * setThemeBackground(themeId, fromType).
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_applock_draw_pattern);

		context = getApplicationContext();

		initViews();
		initData();

		if (colorBackground != 0) {
			wallpaperView.setColorBackground(colorBackground);
		} else {

			if (validateMode) {
				wallpaperView.setDefaultBackground();
			} else {
				 wallpaperView.setThemeBackground(themeId, themeFromType);
			}
		}

		patternView.setPatternStyleByThemeId(themeId);
		patternView.setTactileFeedbackEnabled(SharedPreferencesUtil.getBoolean2("ApplockPasswordVibrate", true));
		initListeners();

		// Theme id 0 replaces the wallpaper view with a blurred bitmap, set up in
		// showBlurBackground.
		if (themeId == 0){
			showBlurBackground();
		}
        AppLockPatternThemeInfo theme = AppLockThemeManager.getInstance().findPatternTheme(themeId);
        // The tip colour comes from the theme's numberInfo. Zero there, or a missing theme, means
        // no colour was set, so opaque white is used.
        int color = theme != null && theme.numberInfo != null ? theme.numberInfo.tipTextColor : 0;
        if (color != 0){
            tipsView.setTextColor(color);
        }else {
            tipsView.setTextColor(0xffffffff);
        }

        tipsView.setTypeface(FontUtils.getTypeface(this));
	}

	/**
	 * 初始化事件
	 */
	private void initListeners() {
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		patternView.setOnPatternListener(patternListener);
	}

	/**
	 * Requires the extras written by start(); getExtras returns null when the intent carries none.
	 * When the theme lookup fails, the colour and source type fall back to 0.
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		passwordStyleId = bundle.getInt(PASSWORD_STYLE_ID);
		themeId = bundle.getInt(PASSWORD_SHOW_THEME_ID);
		validateMode = bundle.getBoolean(PASSWORD_VALIDATEMODE);
		themeInfo = AppLockThemeManager.getInstance().findPatternTheme(themeId);
		colorBackground = themeInfo != null ? themeInfo.colorbg : 0;
		themeFromType = themeInfo != null ? themeInfo.fromType : 0;

		patternListener = new AppLockPatternView.OnPatternListener() {

			/**
			 * 绘制完一个事件触发此方法
			 */
			@Override
			public void onPatternDetected(List<AppLockPatternView.Cell> pattern) {
				// Fewer than 4 cells shows a hint and leaves drawStep unchanged. Step 0 stores the
				// first drawing. Step 1 compares the new drawing with it. A mismatch keeps
				// drawStep at 1, so the user retries the confirmation against the same first
				// pattern.
				if (isSettingMode) {

					if (pattern.size() < 4) {
						if (patternListener != null) {
							tipsView.setText(getResources().getString(R.string.least_four));
						}
					} else if (drawStep == 0) {
						// 首次绘制
						firstPattern = patternToString(pattern);

						if (patternListener != null) {
							tipsView.setText(getResources().getString(R.string.again_draw));
						}
						drawStep++;

					} else if (drawStep == 1) {
						if (firstPattern.equals(patternToString(pattern))) { // 第二次确认密码输入一致

							if (patternListener != null) {
								tipsView.setText(getResources().getString(R.string.draw_password_success));
								// 验证成功
								String pass = patternToString(pattern);
								String key = getStoredKey();
								// Spaces and newlines are stripped from the cipher text.
								// checkPassword applies the same stripping, so both sides compare
								// the same form.
								String encryptQuestionAnswer = CipherUtils.encrypt(key, pass).replace(" ", "").replace("\n", "");
								saveThemeAndFinish(encryptQuestionAnswer);
							}
							drawStep = 0;
						} else {
							if (patternListener != null) {
								tipsView.setText(getResources().getString(R.string.diff_again_draw));
							}
							drawStep = 1;
						}
					}
				} else {

					if (checkPassword(patternToString(pattern))) {
						if (patternListener != null) {
							isValidated = true;
						}
					} else {
						if (patternListener != null) {
							tipsView.setText(getResources().getString(R.string.draw_password_unsuccess));
						}
						if (patternListener != null) {
							isValidated = false;
						}
					}
				}
				// The view is cleared after every detection, so each attempt starts from an empty
				// grid.
				patternView.clearPattern();
			}

			/**
			 * 当改变绘制点的时候
			 */
			@Override
			public void onPatternCellAdded(List<AppLockPatternView.Cell> pattern) {
			}

			/**
			 * 清除绘制的时候
			 */
			@Override
			public void onPatternCleared() {
			}

			/**
			 * 绘制了UI
			 */
			@Override
			public void onPatternStart() {
			}

		};
	}

	private void initViews() {
		wallpaperView = findViewById(R.id.view_comm_bg);
		patternView = findViewById(R.id.lockPatternView);
		tipsView = findViewById(R.id.tv_tips);

		cancelButton = findViewById(R.id.iv_cancle);
		backgroundImage = findViewById(R.id.img_bg);


        // The pattern view is made square. Its side is 260dp, or 300dp when the screen is wider
        // than 720px. If the screen is more than twice that side, 3/5 of the width is used
        // instead. Example at density 2 and width 1440: 300dp is 600px, 1440 > 1200, so the side
        // becomes 864px.
        int maxLength = TCommUtil.dip2px(this, 260);
		int screenWidth = TCommUtil.screenWidth(this);
        if (screenWidth > 720){
            maxLength  = TCommUtil.dip2px(this, 300);
        }

        if (screenWidth > maxLength * 2){
            maxLength = screenWidth * 3 / 5;
        }

        LayoutParams layoutParams = (LayoutParams) patternView.getLayoutParams();
        layoutParams.width = maxLength;
        layoutParams.height = maxLength;
        layoutParams.bottomMargin = TCommUtil.dip2px(this, 70);
        patternView.setLayoutParams(layoutParams);
	}


	/**
	 * 启动图案主题绘制页面
	 */
	public static void start(Activity activity, int passwordStyleId, boolean isvalidate, int requestCode,
			int showThemeId,boolean fromAssets) {
		// The caller receives the result in onActivityResult under requestCode. saveThemeAndFinish
		// sets RESULT_OK.
		Intent intent  = new Intent(activity , PatternThemeDrawActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(PASSWORD_STYLE_ID, passwordStyleId);
		bundle.putInt(PASSWORD_SHOW_THEME_ID, showThemeId);
		bundle.putBoolean(PASSWORD_VALIDATEMODE, isvalidate);
		bundle.putBoolean(FROM_ASSETS, fromAssets);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
	}

	/**
	 * Generate string from pattern
	 */
	public static String patternToString(List<AppLockPatternView.Cell> pattern) {
		// A null list yields an empty string. Each cell becomes row*3+column, so on a 3-column
		// grid the top row read left to right gives "012", and row 1, column 2 gives 5.
		if (pattern == null) {
			return "";
		}
		final int patternSize = pattern.size();

		StringBuilder res = new StringBuilder(patternSize);
		for (int i = 0; i < patternSize; i++) {
			AppLockPatternView.Cell p = pattern.get(i);

			res.append(p.getRow() * 3 + p.getColumn());

		}
		return res.toString();
	}

	/**
	 * 获得加密密码用的Key
	 */
	private String getStoredKey() {
        // The same named key is used for encrypting on save and on check, so both produce
        // comparable cipher text.
        return LockerKeyStore.getKey("PASSWORD_KEY");
	}

	/**
	 * 保存主题，密码，密码类型，并且关闭当前界面
	 * 
	 * @param password
	 */
	private void saveThemeAndFinish(String password) {

        // The broadcast fires only when the saved theme id differs from the previous one. With
        // nothing stored, the previous id reads as -1.
        int lastThemeId = SharedPreferencesUtil.getInt2(AppConstants.appLockCurrentPasswordId, -1);
        if (lastThemeId != themeId){
            Intent intent = new Intent();
            intent.setAction(AppConstants.usePasswordThemeDone);
            sendBroadcast(intent);
        }

		SharedPreferencesUtil.putString(AppConstants.appLockCurrentPassword, password);
		// The style id is overwritten with 1 before being stored as the password type, whatever
		// value came in the extras.
		passwordStyleId = 1;
		SharedPreferencesUtil.putInt(AppConstants.appLockCurrentPasswordType, passwordStyleId);
		SharedPreferencesUtil.putInt(AppConstants.appLockCurrentPasswordId, themeId);
		Toast.makeText(context,
                getResources().getString(R.string.set_pattern_password_success), Toast.LENGTH_SHORT).show();
		setResult(Activity.RESULT_OK);
		startActivity(new Intent(this, AppLockSettingActivity.class));

		finish();
		overridePendingTransition(R.anim.hold, R.anim.fade_out);
	}

	/**
	 * 校验密码是否匹配
	 * 
	 * @param password
	 * @return
	 */
	private boolean checkPassword(String password) {
		// An empty stored or entered password counts as a mismatch. Otherwise the input is
		// encrypted exactly as on save and compared as a string.
		if (TextUtils.isEmpty(savedPassword))
			return false;
		if (TextUtils.isEmpty(password))
			return false;
		String key = getStoredKey();
		String encryptQuestionAnswer = CipherUtils.encrypt(key, password).replace(" ", "").replace("\n", "");
		return encryptQuestionAnswer.equals(savedPassword);
	}

	private void showBlurBackground() {

		// Posting defers the work until the image view is attached and has layout params to
		// change.
		backgroundImage.post(new Runnable() {

			@Override
			public void run() {

				try {
					
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_locker);
					if (bitmap != null) {
						// The icon is blurred with radius 50, then the view is enlarged well past
						// the screen by negative margins. Example for 1080x1920: the side margins
						// are 1.5*1920 - 0.5*1080 = 2340 px, and top and bottom are -1920.
						// CENTER_CROP then fills the view. If any step throws, the trace is
						// printed and the wallpaper view stays visible.
						bitmap = BlurUtils.blur(PatternThemeDrawActivity.this, bitmap, 50);
						if (bitmap != null) {

							final int screenWidth = TCommUtil.screenWidth(PatternThemeDrawActivity.this);
                            final int screenHeight = TCommUtil.screenHeight(PatternThemeDrawActivity.this);
							final int margin = (int)(1.5 * screenHeight - 0.5 * screenWidth);
							LayoutParams lp = (LayoutParams) backgroundImage.getLayoutParams();
							lp.leftMargin = -margin;
							lp.rightMargin = -margin;
							lp.topMargin = -screenHeight;
							lp.bottomMargin = -screenHeight;
							backgroundImage.setLayoutParams(lp);
							backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
							backgroundImage.setImageBitmap(bitmap);
							wallpaperView.setVisibility(View.GONE);
							backgroundImage.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop means that drawStep and the first pattern are never kept once the
		// screen is hidden.
		finish();
	}

	@Override
	public void onBackPressed() {
		// The cancel button also ends up here. It returns to the settings screen and then closes
		// this one.
		startActivity(new Intent(this, AppLockSettingActivity.class));
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
}
