/*
 * Lets the user pick an image from a gallery app, crops it, saves it as a JPEG in the theme cache
 * and opens the wallpaper preview. The flow chains two activity results: the pick result starts
 * SquareImageCropActivity, and the crop result reads the bitmap that LockerApplication holds.
 * Saving runs on a worker thread, which posts its outcome as a Bundle to mProgressHandler on the
 * main thread; a later runOnUiThread call hides the progress dialog and finishes. A non-OK result
 * at either step just finishes.
 */
package com.brinedor.locker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.theme.ThemeFiles;
import com.brinedor.locker.view.crop.SquareImageCropActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LocalWallpaperSelectorActivity extends FullscreenActivity {
	private static final String TAG = "LocalWallpaperSelectorActivity";

	private ProgressDialog processDlg;

	// Open SystemImages Select Activity
	private static final int PHOTO_PICKED_WITH_DATA = 3021;

	private static final int PHOTO_CROP_WITH_DATA = 3022;
	/**
	 * This static path is set by saveWallpaper; the handler opens the preview only when it is
	 * non-empty, which means after a save attempt has built it.
	 */
	private static String filePath;

	/**
	 * Created with the activity on the main thread, so messages from the save thread are handled
	 * where startActivity and Toast may be called. A success flag with a known path opens the
	 * preview, and a failure shows the tip text.
	 */
	Handler mProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!TextUtils.isEmpty(filePath)) {
				if (msg.getData().getBoolean("success", false)) {

					Intent intent = new Intent(LockerApplication.appContext, WallpaperPreActivity.class);
					intent.setAction("ACTION_FROM_LOCALWALLPAPER");

					startActivity(intent);
				}

			}

			if (!msg.getData().getBoolean("success", false)) {

				Toast.makeText(LocalWallpaperSelectorActivity.this, msg.getData().getString("tip", ""), Toast.LENGTH_SHORT).show();
			}
		}

	};

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_local_wallpaper);

		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		try {
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Covers both requests: cancelling the picker or the crop screen ends this activity with
		// nothing saved.
		if (resultCode != Activity.RESULT_OK) {
			finish();
			return;
		}

		switch (requestCode) {
		case PHOTO_PICKED_WITH_DATA:
			if (intent != null) {
				Uri data = intent.getData();
				if (data != null) {
					Intent intent1 = new Intent();
					intent1.setClass(LocalWallpaperSelectorActivity.this, SquareImageCropActivity.class);
					intent1.setData(data);
					try {
						startActivityForResult(intent1, PHOTO_CROP_WITH_DATA);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case PHOTO_CROP_WITH_DATA:
			// The dialog is shown before the thread starts, so progress is visible while the
			// bitmap is compressed.
			showDialog(getResources().getString(R.string.processing_tip));
			new Thread(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = ((LockerApplication) getApplication()).getCroppedBitmap();
					// A null bitmap and a failed save produce the same failure message and toast.
					if (bitmap == null) {
						Message msg = Message.obtain();
						Bundle data = new Bundle();
						data.putString("tip", getResources().getString(R.string.save_fail));
						data.putBoolean("success", false);
						msg.setData(data);
						mProgressHandler.sendMessage(msg);
					} else {
						if (!saveWallpaper(bitmap)) {
							Message msg = Message.obtain();
							Bundle data = new Bundle();
							data.putString("tip", getResources().getString(R.string.save_fail));
							data.putBoolean("success", false);
							msg.setData(data);
							mProgressHandler.sendMessage(msg);
						} else {
							Message msg = Message.obtain();
							Bundle data = new Bundle();
							data.putString("tip", getResources().getString(R.string.successful_use_theme));
							data.putBoolean("success", true);
							msg.setData(data);
							mProgressHandler.sendMessage(msg);
						}
					}

					((LockerApplication) getApplication()).clearCroppedBitmap();
					// Queued after the result message, so the main thread handles the toast or the
					// preview launch before hiding the dialog and finishing.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideDialog();
							finish();
						}
					});
				}
			}).start();
			break;
		default:
			break;
		}
	}

	protected void showDialog(final String mess) {
		// Skips the call if a dialog is already showing or the activity is finishing, so dialogs
		// do not stack or attach to a closing window.
		if ((null == processDlg || !processDlg.isShowing()) && !isFinishing()) {
			try {
				processDlg = ProgressDialog.show(LocalWallpaperSelectorActivity.this, "", mess);
				processDlg.setCanceledOnTouchOutside(false);
				processDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {

					}
				});
				processDlg.setCancelable(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes to the fixed name wallpaper_temp.jpg at quality 100, overwriting any earlier save,
	 * and returns compress's result. It returns false if the file cannot be opened or any
	 * exception occurs. The bitmap is recycled afterwards in every case, so callers must not use
	 * it after this call.
	 */
	public static boolean saveWallpaper(Bitmap bitmap) {
		boolean result = true;
		File file;
		String saveWallPaperPath = ThemeFiles.getCache().getDirectory();

		filePath = saveWallPaperPath + "/wallpaper_temp.jpg";

		File parentFile = new File(saveWallPaperPath);
		// mkdir creates only the last directory level; if it fails, FileOutputStream throws below
		// and the method returns false.
		if (!parentFile.exists()) {
			parentFile.mkdir();
		}

		file = new File(filePath);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Crashlytics.logException(e);
			result = false;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return result;
	}

	protected void hideDialog() {
		// Resets processDlg to null after dismissing, so a later showDialog builds a new dialog.
		if (processDlg != null && processDlg.isShowing() && !isFinishing()) {
			try {
				processDlg.dismiss();
				processDlg = null;
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

}
