/*
 * Full-screen viewer for one wallpaper, with actions to save it, apply it to the current theme, or
 * open it in a compose screen. onCreate reads the "wallpaper" extra, puts its thumbnail and full
 * image URLs into a one-item pager, and wires the buttons. Each action first looks for the full
 * image in the ImageLoader disk cache and acts at once if it is there. Otherwise loadImage
 * downloads it with an action tag, and onLoadingComplete dispatches on that tag.
 */
package com.brinedor.locker.wallpaper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;
import com.brinedor.locker.UsageEventLogger;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.BitmapUtils2;
import com.brinedor.locker.Utils.ImageOptions;
import com.brinedor.locker.activity.FullscreenActivity;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.obrora.activity.AlbumsComposeActivity;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.theme.ThemeFiles;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.brinedor.locker.wallpaper.model.GRPhotoInfo;
import com.brinedor.locker.wallpaper.model.GalleryViewPager;
import com.brinedor.locker.wallpaper.model.UrlPagerAdapter;
import com.brinedor.locker.wallpaper.model.WallpaperModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class WallpaperImageShowActivity extends FullscreenActivity {

	public static final String TAG = "ImageShowActivity";
	public static final String IMAGE_URLS_EXTRA = "IMAGE_URLS";
	public static final String INIT_INDEX_EXTRA = "IMAGE_INIT_INDEX";
	/**
	 * Action tags passed to loadImage and compared in onLoadingComplete; any other string
	 * downloads the image without further action.
	 */
	public static final String DOWNLOAD_IMAGE_ACTION = "DOWNLOAD_IMAGE";
	public static final String USE_IMAGE_ACTION = "USE_IMAGE";
	public static final String MAKE_IMAGE_ACTION = "MAKE_IMAGE";

	private UrlPagerAdapter pagerAdapter;
	private ArrayList<GRPhotoInfo> photos;
	private GalleryViewPager imagePager;
	private ImageView downloadButton;
	private Button applyButton;
	private Button obroraButton;
	private ImageView cancelButton;
	private FrameLayout titleBar;
	private FrameLayout themeLayout;
	private RelativeLayout bottomLayout;
	private Context context;
	private WallpaperModel wallpaper;
	private int pageIndex;
	private ProgressDialog progressDialog;
	/**
	 * The single photo shown; every button uses its image URL as the disk-cache key, so the
	 * buttons depend on setupPager having set it.
	 */
	private GRPhotoInfo currentPhoto;
	private boolean isFirstLoad = true;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_imageshow);
		titleBar = (FrameLayout) findViewById(R.id.title_bar);
		bottomLayout = (RelativeLayout)findViewById(R.id.bootom_layout);
		themeLayout = (FrameLayout)findViewById(R.id.wallpaper_theme_layout);
		context = this;
		// setupDownloadButton also finds imagePager, so it runs before setupPager attaches the
		// adapter. readWallpaperExtra must come before setupPager, which builds nothing when
		// wallpaper is null.
		setupDownloadButton();
		readWallpaperExtra();
		setupPager();
		setupApplyButton();
		setupCancelButton();
		setupObroraButton();

		// On devices with a navigation bar, hides that bar for the full-screen view.
		if (AppUtils.hasNavigationBar(this)){
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
		checkThemeScreen();
	}

	private void setButtonsClickable(boolean clickable) {
		applyButton.setClickable(clickable);
		obroraButton.setClickable(clickable);
		cancelButton.setClickable(clickable);
		downloadButton.setClickable(clickable);
	}

	private void checkThemeScreen() {
		ThemeInfo themeInfo = CallThemeManager.getInstance().getCurrentTheme();
		if (themeInfo != null) {
			int topDy = getResources().getDisplayMetrics().widthPixels;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	private void setupObroraButton() {
		obroraButton = (Button) findViewById(R.id.application_obrora_buttion);
		obroraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// If the full image is already on disk, compose uses it directly; otherwise it is
				// downloaded with MAKE_IMAGE_ACTION and compose runs once loading completes.
				File cacheFile = ImageLoader.getInstance().getDiskCache()
						.get(currentPhoto.getImageUrl());
				if (cacheFile != null && cacheFile.exists()) {
					composeObrora(currentPhoto.getImageUrl());
				} else {
					loadImage(currentPhoto.getImageUrl(), MAKE_IMAGE_ACTION);
				}
				HashMap<String, String> params = new HashMap<>();
				params.put("useway", "wallpaper_obrora");
				FlurryAgent.logEvent("usewallpaperway_壁纸使用方式", params);
			}
		});
		// Show the obrora button only for compose themes that support it
		ThemeInfo currentInfo = CallThemeManager.getInstance().getCurrentTheme();
		// With no current theme the user gets a toast, and the button keeps the visibility set in
		// the layout.
		if (currentInfo == null){
			Toast.makeText(context, getResources().getString(R.string.choose_a_theme),Toast.LENGTH_SHORT).show();
		} else {
			if (currentInfo.themeType == 0) {
				if (currentInfo.getComposeInfo() != null) {
					if (currentInfo.getComposeInfo().composeMode == 1) {
						obroraButton.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	private void setupCancelButton() {
		cancelButton = (ImageView) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Uses the hold/fade_out pair, which mirrors the fade_in/hold pair used when the list
		// opens this screen.
		this.finish();
		overridePendingTransition(R.anim.hold,
				R.anim.fade_out);
	}

	private void setupApplyButton() {
		applyButton = (Button) findViewById(R.id.applcation_buttion);
		applyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Applying needs a current theme because the image is copied into the theme cache
				// directory.
				if (CallThemeManager.getInstance().getCurrentTheme() == null) {
					Toast.makeText(context, getResources().getString(R.string.choose_a_theme),Toast.LENGTH_SHORT).show();
					return;
				}
				File cacheFile = ImageLoader.getInstance().getDiskCache()
						.get(currentPhoto.getImageUrl());
				if (cacheFile != null && cacheFile.exists()) {
					applyAsWallpaper(cacheFile);
				} else {
					loadImage(currentPhoto.getImageUrl(), USE_IMAGE_ACTION);
				}
				HashMap<String, String> params = new HashMap<>();
				params.put("useway", "wallpaper"+"_"+"直接使用");
				FlurryAgent.logEvent("usewallpaperway_壁纸使用方式", params);
			}
		});
	}

	/**
	 * Copies the cached image to wallpaper.jpg in the theme cache directory. It creates that
	 * directory with a single mkdir if it is missing and deletes any earlier wallpaper.jpg first.
	 * A toast reports the result of the copy, then the path goes to WallpaperHelper. Without a
	 * current theme it does nothing.
	 */
	private void applyAsWallpaper(File wallpaper) {
		if (CallThemeManager.getInstance().getCurrentTheme() != null) {
			String themeDirPath = ThemeFiles.getCache().getDirectory();
			String filePathString = themeDirPath + "/wallpaper.jpg";
			File themeDir = new File(themeDirPath);
			if (!themeDir.exists()) {
				themeDir.mkdir();
			}
			File wallpaperFile = new File(filePathString);
			if (wallpaperFile.exists()) {
				wallpaperFile.delete();
			}
			boolean success = BitmapUtils2.copyFile(wallpaper, filePathString);
			Toast.makeText(
					getApplicationContext(),
					success ? getResources()
							.getString(R.string.successful_application_theme)
							: getResources().getString(
							R.string.fail_application_theme), Toast.LENGTH_LONG)
					.show();
			WallpaperHelper.applyWallpaper(filePathString, 28);
		}
	}

	/**
	 * Without a network it only shows a toast. Otherwise ImageLoader fetches the image, which also
	 * stores it in the disk cache that the USE and MAKE branches read back by URL. A progress
	 * dialog shows from the start of loading until failure or completion.
	 */
	public void loadImage(final String imageUrl, final String action) {
		if (!TCommUtil.checkNetWorkConnection(context)) {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.network_connect_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		imageLoader
				.loadImage(imageUrl,
						new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
								showProgress(getResources().getString(
										R.string.download_please_later));
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								hideProgress();
							}

							@Override
							public void onLoadingComplete(String imageUri, View view,
									final Bitmap bitmap) {
								if (bitmap != null) {
									// USE reads the file back from the disk cache instead of using
									// the decoded bitmap, because applying copies a file.
									if (action.equals(USE_IMAGE_ACTION)) {
										final File file = ImageLoader.getInstance().getDiskCache()
												.get(imageUrl);
										if (file != null && file.exists()) {
											applyAsWallpaper(file);
										}

									} else if (action.equals(DOWNLOAD_IMAGE_ACTION)) {
										// The bitmap is saved and scanned on a new thread; the
										// success toast is posted back with runOnUiThread for the
										// UI work.
										new Thread(new Runnable() {
											public void run() {
												final File savedFile = BitmapUtils2
														.saveBitmapToFile(bitmap);
												if (savedFile != null) {
													BitmapUtils2.scanFile(
															savedFile.getAbsolutePath(), WallpaperImageShowActivity.this);
												}
												runOnUiThread(new Runnable() {
													public void run() {
														if (savedFile != null) {

															Toast.makeText(
																	WallpaperImageShowActivity.this,
																	getResources().getString(
																			R.string.save_success),
																	Toast.LENGTH_SHORT).show();
														}
													}
												});
											}
										}).start();
									} else if (action.equals(MAKE_IMAGE_ACTION)) {
										composeObrora(imageUrl);
									}

								}
								// Runs after every completion, including a null bitmap; for
								// DOWNLOAD it runs before the background save has finished.
								hideProgress();
							}


							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});
	}

	private void composeObrora(String imageUrl) {

		File file = ImageLoader.getInstance().getDiskCache()
				.get(imageUrl);
		// A stored id of 0 stops compose; when no id is stored, the default of -1 passes the check
		// and is sent to the compose screen.
		int themeInfoId = SharedPreferencesUtil.getInt2(AppConstants.currentThemeId,-1);
		if (file != null && themeInfoId != 0) {
			try {
				BitmapUtils2.scanFile(file.getAbsolutePath(), WallpaperImageShowActivity.this);
				Intent intent = new Intent(context, AlbumsComposeActivity.class);
				ArrayList<String> arr = new ArrayList<String>(1);
				// The cached file goes to the compose screen as a one-element list holding its
				// file URI, together with the theme id.
				arr.add(file.toURI().toString());
				intent.putStringArrayListExtra(
						"SelectedImageUriStrings", arr);
				intent.putExtra("SelectedThemeInfoId", themeInfoId);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A missing extra, or one of the wrong type, leaves wallpaper null; setupPager then builds no
	 * page and currentPhoto stays null.
	 */
	private void readWallpaperExtra() {
		try {
			wallpaper = (WallpaperModel) getIntent().getSerializableExtra("wallpaper");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (wallpaper == null) {
		}
	}

	private void setupDownloadButton() {
		imagePager = (GalleryViewPager) findViewById(R.id.image_pager);
		downloadButton = (ImageView) findViewById(R.id.btn_download);
		downloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A cached file is saved to the gallery at once, with a success or failure toast.
				// Otherwise loadImage downloads the image and saves the decoded bitmap on a
				// background thread. The usage event is logged in both cases, before any download
				// has finished.
				File cacheFile = ImageLoader.getInstance().getDiskCache()
						.get(currentPhoto.getImageUrl());
				if (cacheFile != null && cacheFile.exists()) {
					boolean bl = BitmapUtils2.saveImageToGallery(cacheFile);
					if (bl) {
						Toast.makeText(
								WallpaperImageShowActivity.this,
								getResources().getString(R.string.save_success),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								WallpaperImageShowActivity.this,
								getResources().getString(R.string.save_fail),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					loadImage(currentPhoto.getImageUrl(), DOWNLOAD_IMAGE_ACTION);
				}

                UsageEventLogger.logImageDownloaded();
			}
		});
	}

	private void setupPager() {
		if (this.wallpaper != null) {
			photos = new ArrayList<GRPhotoInfo>();
			currentPhoto = new GRPhotoInfo();
			currentPhoto.setThumbUrl(wallpaper.thumb_url);
			currentPhoto.setImageUrl(wallpaper.pic_url);
			photos.add(currentPhoto);
			pagerAdapter = new UrlPagerAdapter(this, photos, ImageOptions
					.getDefaultOptions());
			imagePager.setAdapter(pagerAdapter);
		}
	}


	/**
	 * Keeps at most one dialog: it returns if one is already showing or the activity is finishing,
	 * and any exception while showing is ignored.
	 */
	protected void showProgress(final String message) {
		if (progressDialog != null && progressDialog.isShowing()) {
			return;
		}
		if (isFinishing()) {
			return;
		}
		try {
			progressDialog = ProgressDialog.show(this, "", message);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {

				}
			});
			progressDialog.setCancelable(true);
		} catch (Exception e) {

		}
	}

	/**
	 * Dismisses only while the activity is not finishing, and clears the reference so the next
	 * showProgress creates a new dialog.
	 */
	protected void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()
				&& !isFinishing()) {
			try {
				progressDialog.dismiss();
				progressDialog = null;
			} catch (Exception e) {

			}
		}
	}
}
