/*
 * Shows the built-in themes in a full-screen pager, one wallpaper per page taken from the app's
 * assets, with the current theme's lock-screen widgets overlaid in a separate layout. The theme
 * list from CallThemeManager drives everything: page indices, the page counter, the arrows and
 * both apply buttons index themeInfoList or the photo list built from it in the same order.
 * Tapping the image slides the surrounding controls off screen and reveals the overlay widgets;
 * tapping again brings the controls back. Applying saves the theme id and type to shared
 * preferences, broadcasts a theme-use notice and logs a Flurry event, and may also copy the cached
 * wallpaper image.
 */
package com.brinedor.locker.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.BitmapUtils2;
import com.brinedor.locker.Utils.ImageOptions;
import com.brinedor.locker.activity.FullscreenActivity;
import com.brinedor.locker.activity.PasswordDetailActivity;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.theme.ThemeFiles;
import com.brinedor.locker.theme.ThemeInfoParser;
import com.brinedor.locker.theme.views.ThemeBaseView;
import com.brinedor.locker.theme.views.ThemeWidgetFactory;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.brinedor.locker.views.TBottomActionView;
import com.brinedor.locker.views.TSlideTextView;
import com.brinedor.locker.views.TTopActionView;
import com.brinedor.locker.wallpaper.model.BasePagerAdapter;
import com.brinedor.locker.wallpaper.model.GRPhotoInfo;
import com.brinedor.locker.wallpaper.model.GalleryViewPager;
import com.brinedor.locker.wallpaper.model.UrlPagerAdapter;
import com.brinedor.locker.wallpaper.views.TouchImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Class WallpaperThemeShowActivity.
 */
public class WallpaperThemeShowActivity extends FullscreenActivity {

	/** TAG. */
	public static final String TAG = "WallpaperThemeShowActivity";
	
	/** The controls visible. */
	private boolean controlsVisible = true;
	
	/** The viewpager. */
	private GalleryViewPager viewPager;
	
	/** The page number view. */
	private TextView pageNumberView;
	
	/** The photo list. */
	private ArrayList<GRPhotoInfo> photoList;
	
	/** The apply wallpaper button. */
	private Button applyWallpaperButton;
	
	/** The apply only theme button. */
	private Button applyThemeOnlyButton;
	
	/** The leftarrow. */
	private ImageView leftarrow;
	
	/** The rightarrow. */
	private ImageView rightarrow;
	
	/** The title bar. */
	private FrameLayout titleBar;
	
	/** The wallpaper layout. */
	private FrameLayout wallpaperLayout;
	
	/** The left layout. */
	private RelativeLayout leftLayout;
	
	/** The right layout. */
	private RelativeLayout rightLayout;
	
	/** The bottom layout. */
	private RelativeLayout bottomLayout;
	
	/** The current position. */
	private int currentPosition;
	
	/** The context. */
	private Context context;
	
	/** The theme view. */
	private ThemeBaseView themeView;
	
	/** The cancel btn. */
	private ImageView cancelBtn;
	
	/** The theme pager adapter. */
	private UrlPagerAdapter themePagerAdapter;
	
	/** The theme info list. */
	private ArrayList<ThemeInfo> themeInfoList;
	
	/** The selected theme info. */
	private ThemeInfo selectedThemeInfo;

	/** The scrolling. */
	private boolean scrolling= false;
	
	/** The last scroll offset. */
	private int lastScrollOffset = 0;
	
	/** The screen width. */
	private int screenWidth = 0;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window settings come before setContentView; requesting a window feature after
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_wallpaper_theme_preview);
		
		titleBar = (FrameLayout) findViewById(R.id.title_bar);
		bottomLayout = (RelativeLayout) findViewById(R.id.bootom_layout);
		leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
		rightLayout = (RelativeLayout) findViewById(R.id.right_layout);
		wallpaperLayout = (FrameLayout) findViewById(R.id.wallpaper_theme_layout);
		
		context = this;
		
		// Order matters here. initViewPager finds pageNumberView, which loadThemes writes.
		// loadThemes fills themeInfoList and currentPosition, which initPhotoAdapter uses to build
		// photoList. initArrowButtons then reads photoList.size().
		initViewPager();
		loadThemes();
		initPhotoAdapter();
		initApplyWallpaperButton();
		initCancelButton();
		initArrowButtons();
		bindApplyThemeOnlyButton();

		// For a nonzero position this fires onPageSelected, which builds the overlay. Item 0 is
		// already the current page, so no event fires, and the overlay for page 0 is loaded
		// explicitly below.
		viewPager.setCurrentItem(currentPosition);
		
		if(currentPosition == 0){
			loadThemeView(0);
		}
		
		if (AppUtils.hasNavigationBar(this)) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}

	/**
	 * Sets whether the controls are clickable.
	 *
	 * @param click true to make the controls clickable
	 */
	private void setControlsClickable(boolean click) {

		// View animations move only what is drawn, so hidden controls would still take taps at
		// their original places; clicks are turned off while they are off screen.
		cancelBtn.setClickable(click);
		leftarrow.setClickable(click);
		rightarrow.setClickable(click);
		applyWallpaperButton.setClickable(click);
		applyThemeOnlyButton.setClickable(click);
	}

	/**
	 * Bind apply theme only button.
	 */
	private void bindApplyThemeOnlyButton() {
		applyThemeOnlyButton = (Button) findViewById(R.id.btn_apply_only_theme);
		applyThemeOnlyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The pager index also indexes themeInfoList because photoList was built with one
				// entry per theme, in the same order.
				SharedPreferencesUtil.putInt(AppConstants.currentThemeId, themeInfoList.get(viewPager.getCurrentItem()).themeId);
				SharedPreferencesUtil.putInt(AppConstants.currentThemeType, themeInfoList.get(viewPager.getCurrentItem()).themeType);
				
				Intent sendNotificationIntent = new Intent(
						AppConstants.noticeThemeUseAction);
				LockerApplication.getAppContext().sendBroadcast(
						sendNotificationIntent);
				
				Toast.makeText(context, getResources().getString(R.string.successful_application_theme), Toast.LENGTH_SHORT).show();
				
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("use_wallpapertheme_way", "only theme");
				// The logged id is read back from preferences, so it is the value just written.
				map.put("themeId", String.valueOf(SharedPreferencesUtil.getInt2(AppConstants.currentThemeId, 0)));
				FlurryAgent.logEvent("use_wallpapertheme", map);
			}
		});
	}

	private void showPasswordSetup() {
		try {
			// The password detail screen opens only when the stored password mode is 0 and the
			// current theme type is 1, using request code 100. Any exception is swallowed.
			if (SharedPreferencesUtil.getInt2(
					AppConstants.currentPasswordMode, 0) == 0
					&& SharedPreferencesUtil.getInt2(
							AppConstants.currentThemeType, 0) == 1) {
				PasswordDetailActivity.createPasswordDetailActivity(this, 1,
						false, 100);
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Inits the arrow buttons.
	 */
	private void initArrowButtons() {

		leftarrow = (ImageView) findViewById(R.id.left_imageview);
		rightarrow = (ImageView) findViewById(R.id.right_imageview);
		updateArrowVisibility(currentPosition);

		leftarrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int pos = viewPager.getCurrentItem();
				if (pos > 0) {
					viewPager.setCurrentItem(pos - 1);
					updateArrowVisibility(pos - 1);
				}
			}
		});

		rightarrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int pos = viewPager.getCurrentItem();
				if (pos < photoList.size() - 1) {
					viewPager.setCurrentItem(pos + 1);
					updateArrowVisibility(pos + 1);
				}
			}
		});
	}

	/**
	 * Update arrow visibility.
	 *
	 * @param currentViewPos the current view pos
	 */
	private void updateArrowVisibility(int currentViewPos) {

		// With five themes, position 0 hides the left arrow and shows the right one, and position
		// 4 shows the left and hides the right. With a single theme both arrows are hidden.
		if (currentViewPos == 0) {
			leftarrow.setVisibility(View.GONE);
		} else {
			leftarrow.setVisibility(View.VISIBLE);
		}

		if (currentViewPos < photoList.size() - 1) {
			rightarrow.setVisibility(View.VISIBLE);
		} else {
			rightarrow.setVisibility(View.GONE);
		}
	}

	/**
	 * Inits the cancel button.
	 */
	private void initCancelButton() {
		cancelBtn = (ImageView) findViewById(R.id.btn_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The transition override comes after finish so that it applies to this exit: the activity
		// beneath uses the hold animation while this one fades out.
		finish();
		overridePendingTransition(R.anim.hold, R.anim.fade_out);
	}

	/**
	 * Inits the apply wallpaper button.
	 */
	private void initApplyWallpaperButton() {
		applyWallpaperButton = (Button) findViewById(R.id.btn_apply_theme_wallpaper);
		applyWallpaperButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
				ImageLoader imageLoader = ImageLoader.getInstance();
				File imageFile = imageLoader.getDiskCache().get(photoList.get(viewPager.getCurrentItem()).getImageUrl());
				if (imageFile != null && imageFile.exists()) {
					saveWallpaperAndApply(imageFile);
				}
				
				SharedPreferencesUtil.putInt(AppConstants.currentThemeId, themeInfoList.get(viewPager.getCurrentItem()).themeId);
				SharedPreferencesUtil.putInt(AppConstants.currentThemeType, themeInfoList.get(viewPager.getCurrentItem()).themeType);
				
				Intent sendNotificationIntent = new Intent(
						AppConstants.noticeThemeUseAction);
				LockerApplication.getAppContext().sendBroadcast(
						sendNotificationIntent);
                Toast.makeText(context, getResources().getString(R.string.successful_application_theme), Toast.LENGTH_SHORT).show();

				HashMap<String, String> map = new HashMap<>();
				map.put("use_wallpapertheme_way", "themeandwallpaper");
				map.put("themeId", String.valueOf(SharedPreferencesUtil.getInt2(AppConstants.currentThemeId, 0)));
				FlurryAgent.logEvent("use_wallpapertheme", map);
			}
		});
	}

	/**
	 * Save wallpaper and apply.
	 *
	 * @param file the file
	 */
	private void saveWallpaperAndApply(File file) {
		// Nothing is saved unless CallThemeManager reports a current theme. The image is copied to
		// wallpaper.jpg in the theme cache directory, replacing any earlier copy; mkdir creates
		// only the last directory level.
		if (CallThemeManager.getInstance().getCurrentTheme() != null) {
			String dirPath = ThemeFiles.getCache().getDirectory();
			String savePath = dirPath + "/wallpaper.jpg";
			File wallpaperDir = new File(dirPath);
			if (!wallpaperDir.exists()) {
				wallpaperDir.mkdir();
			}

			File saveFile = new File(savePath);
			if (saveFile.exists()) {
				saveFile.delete();
			}

			BitmapUtils2.copyFile(file, savePath);
			
			WallpaperHelper.applyWallpaper(savePath, 28);
		}
	}

	/**
	 * Load themes.
	 */
	private void loadThemes() {
		try {
			// If either lookup throws or returns null, currentPosition stays 0 and the page
			// counter is not set.
			themeInfoList = CallThemeManager.getInstance().getSystemThemes();
			selectedThemeInfo = (ThemeInfo) getIntent().getSerializableExtra("themeinfo");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (themeInfoList == null || selectedThemeInfo == null) {
			return;
		}
		// Themes are matched by themeId, and currentPosition stays 0 if none matches. For example,
		// a chosen theme at index 2 of 6 gives a counter of 3/6.
		for (int pos = 0; pos < themeInfoList.size(); pos++) {
			ThemeInfo info = themeInfoList.get(pos);
			if (info.themeId == selectedThemeInfo.themeId) {
				currentPosition = pos;
				break;
			}
		}
		pageNumberView.setText(String.format("%d", currentPosition + 1) + "/"
				+ themeInfoList.size());
	}
	
	/**
	 * Load theme view.
	 *
	 * @param viewId the page position
	 */
	private void loadThemeView(final int viewId){
		// A theme id of 7, for example, reads theme_7/conf.json from the assets. If parsing
		// returns null, any existing overlay stays in place.
		String themeConfigFilePath = "theme_" +  themeInfoList.get(viewId).themeId + "/conf.json";
		ThemeInfo info = ThemeInfoParser.loadThemeFromAsset(themeConfigFilePath);
		if(info == null){
			return;
		}
		
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Only one overlay exists at a time: the previous theme view is removed before a new one
		// is created at the screen width.
		if(themeView != null){
			wallpaperLayout.removeView(themeView);
			themeView = null;
		}
		themeView = ThemeWidgetFactory.createTheme(this, info, screenWidth);
		if(themeView != null){
			wallpaperLayout.addView(themeView);
			
			// While the controls are showing, the slide text and bottom action widgets stay hidden
			// so they do not sit under the buttons.
			if (controlsVisible) {
				setThemeChildrenVisibility(View.INVISIBLE);
			} else {
				setThemeChildrenVisibility(View.VISIBLE);
			}
			
			int childCount = themeView.getChildCount();
			// Only the first TSlideTextView found has its animation started.
			for (int i = 0; i < childCount; i++) {
				View view = themeView.getChildAt(i);
				if (view instanceof TSlideTextView) {
					((TSlideTextView) view).startAnimation(true);
					break;
				}
			}
		}
	}
	
	/**
	 * Sets the theme children visibility.
	 *
	 * @param visibility the new theme children visibility
	 */
	private void setThemeChildrenVisibility(int visibility) {
		if (wallpaperLayout == null) {
			return;
		}

		// Works on the first ThemeBaseView child of wallpaperLayout rather than on the themeView
		// field, and does nothing if no such child is attached.
		ThemeBaseView baseView = null;
		int count = wallpaperLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			if (wallpaperLayout.getChildAt(i) instanceof ThemeBaseView) {
				baseView = (ThemeBaseView) wallpaperLayout.getChildAt(i);
				break;
			}
		}
		if (baseView == null) {
			return;
		}

		int childCount = baseView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = baseView.getChildAt(i);
			if (view instanceof TSlideTextView
					|| view instanceof TBottomActionView)
				view.setVisibility(visibility);
			// The top action view is hidden whatever visibility is requested.
			if (view instanceof TTopActionView) {
				view.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Inits the view pager.
	 */
	private void initViewPager() {
		viewPager = (GalleryViewPager) findViewById(R.id.image_pager);
		pageNumberView = (TextView) findViewById(R.id.page_number);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// themeInfoList is null if loading failed, so the counter is updated only when the
				// list exists.
				if (themeInfoList != null)
					pageNumberView.setText(position + 1 + "/" + themeInfoList.size());
				updateArrowVisibility(position);
				loadThemeView(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
				Log.v(TAG, "WallpaperThemeShowActivity onPageScolled arg0: " + arg0 + " arg1: " + arg1 + " arg2: "+ arg2);
				// arg2 is the offset in pixels, and lastScrollOffset holds the previous sample.
				// The overlay is hidden once a drag passes halfway. With a screen width of 1080,
				// an offset falling to 500 gives 1080 - 500 = 580 > 540 in the first branch, and
				// an offset rising to 600 exceeds 540 in the last. A rise straight from 0 takes
				// effect only from the next sample.
				if (scrolling) {
					Log.v(TAG, "WallpaperThemeShowActivity intScrollDirection: " + lastScrollOffset + " arg2: "+ arg2);
					if (lastScrollOffset > arg2) { //right
						Log.v(TAG, "WallpaperThemeShowActivity right: ");
						if (screenWidth - arg2 > screenWidth / 2) {
							wallpaperLayout.setAlpha(0);
						}
					} else if (lastScrollOffset == arg2) {
						
					} else if (lastScrollOffset != 0 || arg2 == 0) { //left
						Log.v(TAG, "WallpaperThemeShowActivity left: ");
						if (arg2 > screenWidth / 2) {
							wallpaperLayout.setAlpha(0);
						}
					}

				}
				lastScrollOffset = arg2;
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// The states are ViewPager's constants. 1 (dragging) dims the overlay to half. 0
				// (idle) and 2 (settling) both stop tracking, reset the stored offset and restore
				// full opacity, which undoes any alpha set during the drag.
				if (arg0 == 1) {// 正在滑动
					wallpaperLayout.setAlpha(0.5f);
			         scrolling=true;
			     }else if (arg0 == 0) {// 停止滑动
			         scrolling = false;
			         lastScrollOffset = 0;
			         wallpaperLayout.setAlpha(1);
			     } else if (arg0 == 2) {
			         scrolling = false;
			         lastScrollOffset = 0;
			         wallpaperLayout.setAlpha(1);
			     }
			}
		});
	}

	/**
	 * Inits the photo adapter.
	 */
	private void initPhotoAdapter() {

		// With no themes, neither a photo list nor an adapter is built.
		if (themeInfoList == null || themeInfoList.size() == 0)
			return;

		photoList = new ArrayList<GRPhotoInfo>();
		// Each theme gets one entry, in list order, with the same asset URL for thumbnail and full
		// image, so pager positions match themeInfoList indices.
		for (int i = 0; i < themeInfoList.size(); i++) {
			String path = "assets://theme_" + themeInfoList.get(i).themeId + "/wallpaper.jpg";
			GRPhotoInfo model = new GRPhotoInfo();
			model.setThumbUrl(path);
			model.setImageUrl(path);
			photoList.add(model);
		}
		themePagerAdapter = new UrlPagerAdapter(this, photoList,
				ImageOptions.getPreviewOptions());
		themePagerAdapter.setOnImageTapListener(new BasePagerAdapter.OnImageTapListener() {

			@Override
			public void onImageTap(TouchImageView view) {
				// Hiding slides the title bar up by 52dp, the side panels outward by 52dp and the
				// bottom bar down by 100dp. Showing runs the same moves in reverse and hides the
				// overlay widgets at once.
				if (controlsVisible) {
					setControlsClickable(false);
					animateView(titleBar, 0, 0, 0,
							-AppUtils.dip2px(context, 52));
					animateView(leftLayout, 0, -AppUtils.dip2px(context, 52), 0,
							0);
					animateView(rightLayout, 0, AppUtils.dip2px(context, 52),
							0, 0);
					animateView(bottomLayout, 0, 0, 0,
							AppUtils.dip2px(context, 100));
				} else {
					setControlsClickable(true);
					setThemeChildrenVisibility(View.INVISIBLE);
					animateView(titleBar, 0, 0, -AppUtils.dip2px(context, 52),
							0);
					animateView(leftLayout, -AppUtils.dip2px(context, 52), 0, 0,
							0);
					animateView(rightLayout, AppUtils.dip2px(context, 52), 0, 0,
							0);
					animateView(bottomLayout, 0, 0,
							AppUtils.dip2px(context, 100), 0);
				}
				// The flag is toggled right after the animations start. Their end callbacks run
				// 200 ms later and read the new value, which is how the overlay widgets reappear
				// only once hiding has finished.
				controlsVisible = !controlsVisible;
			}
		});
		viewPager.setAdapter(themePagerAdapter);
	}

	/**
	 * Animate view.
	 *
	 * @param view the view
	 * @param startX the start x
	 * @param endX the end x
	 * @param startY the start y
	 * @param endY the end y
	 */
	private void animateView(final View view, float startX, float endX,
			float startY, float endY) {
		TranslateAnimation animation = new TranslateAnimation(startX, endX,
				startY, endY);
		animation.setDuration(200);
		// setFillAfter keeps the view drawn at its end offset, but its real position and touch
		// area do not move.
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// Each of the four animations reaches this point, so the widgets may be shown up
				// to four times, with the same result each time.
				if (!controlsVisible) {
					setThemeChildrenVisibility(View.VISIBLE);
				}
			}
		});
		view.startAnimation(animation);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try {
			// Detaches the overlay, then empties the image loader's in-memory cache, which belongs
			// to the app-wide singleton. Errors are only printed.
			if(wallpaperLayout != null && themeView != null){
				wallpaperLayout.removeView(themeView);
				themeView = null;
			}
			
			ImageLoader.getInstance().clearMemoryCache();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
