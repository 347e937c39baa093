package com.brinedor.locker.wallpaper;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.brinedor.adcommon.getuuid.FileUtils;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.Utils.cache.FileStreamCache;
import com.brinedor.locker.Utils.cache.JpegStreamCodec;
import com.brinedor.locker.Utils.cache.PngStreamCodec;

/**
 * The Class WallpaperFileUtil.
 */
public class WallpaperFileUtil {

	/** The cache. */
	private static FileStreamCache cache = new FileStreamCache(
			LockerApplication.getAppContext(), "wallpaper");

	/** The Constant TAG. */
	private final static String TAG = "WallpapperFileUitl";

	/**
	 * Instantiates a new wallpaper file util.
	 */
	public WallpaperFileUtil() {

	}

	/**
	 * Gets the dir.
	 *
	 * @return the dir
	 */
	public static String getDir() {
		// All files live in the "wallpaper" cache directory, created once at class load with the
		// application context.
		return cache.getDirectory();
	}

	/**
	 * Gets the path.
	 *
	 * @param fileName the file name
	 * @return the path
	 */
	public static String getPath(String fileName) {
		if (!TextUtils.isEmpty(fileName)) {
			return getDir() + "/" + fileName;
		} else {
			// Returns null for an empty or null name. Otherwise the name is appended to the cache
			// directory.
			return null;
		}
	}

	/**
	 * Checks if is file exist.
	 *
	 * @param filePath the file path
	 * @return true, if is file exist
	 */
	public static boolean isFileExist(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			return FileUtils.isFileExist(filePath);
		} else {
			return false;
		}
	}

	/**
	 * Checks if is exist.
	 *
	 * @param filename the filename
	 * @return true, if is exist
	 */
	public static boolean isExist(String filename) {
		if (!TextUtils.isEmpty(filename)) {
			return isFileExist(getPath(filename));
		} else {
			return false;
		}
	}

	/**
	 * Save bitmap.
	 *
	 * @param filename the filename
	 * @param bitmap the bitmap
	 * @return true, if successful
	 */
	@SuppressLint("DefaultLocale")
	public boolean saveBitmap(String filename, Bitmap bitmap) {
		boolean flag = false;
		if (!TextUtils.isEmpty(filename)) {
			// Only a "png" extension, in any case, uses PNG. Any other extension, or none, is
			// stored as JPEG.
			String extentName = FileUtils.getFileExtension(filename);
			if (extentName != null
					&& extentName.toLowerCase().equalsIgnoreCase("png")) {

				cache.put(filename, bitmap, new PngStreamCodec());
			} else {
				cache.put(filename, bitmap, new JpegStreamCodec());
			}

			// True for any non-empty name. The cache write is not checked.
			flag = true;

		}
		return flag;
	}

	/**
	 * Load bitmap.
	 *
	 * @param filename the filename
	 * @return the bitmap
	 */
	@SuppressLint("DefaultLocale")
	public Bitmap loadBitmap(String filename) {
		Log.v(TAG, "WallpapperFileUitlfilename : " + filename);
		// Returns null for an empty name or a file not in the cache directory.
		if (!TextUtils.isEmpty(filename) && isExist(filename)) {
			Bitmap bitmap = null;
			String extentName = FileUtils.getFileExtension(filename);
			// The codec is picked by the same extension rule as saveBitmap, so a file is read back
			// in the format it was written.
			if (extentName != null
					&& extentName.toLowerCase().equalsIgnoreCase("png")) {
				bitmap = (Bitmap) cache.get(filename,
						new PngStreamCodec());
			} else {
				bitmap = (Bitmap) cache.get(filename,
						new JpegStreamCodec());
			}
			return bitmap;
		}
		return null;
	}
}
