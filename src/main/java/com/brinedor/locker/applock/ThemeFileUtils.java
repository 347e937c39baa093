/*
 * Static helpers for app-lock theme files. Every theme path is resolved under the directory of one
 * FileStreamCache, which is created on first use and shared by all callers. Objects are stored and
 * read through that cache with a serializable codec. Any failure is swallowed and reported as null
 * or no effect. Drawables and bitmaps are loaded from one of three sources, chosen by the file
 * name and base path.
 */
package com.brinedor.locker.applock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.Utils.AssetUtil;
import com.brinedor.locker.Utils.BitmapUtils2;
import com.brinedor.locker.Utils.cache.FileStreamCache;
import com.brinedor.locker.Utils.cache.SerializableStreamCodec;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThemeFileUtils {
	private static final String TAG = "ThemeFileUtils";
	private static FileStreamCache cache = null;

	public static String getThemeDirectory() {
		return getCache().getDirectory();
	}

	/**
	 * An empty name returns null instead of a path. A non-empty name is appended to the theme
	 * directory.
	 */
	public static String getThemeFilePath(String fileName) {
		String strRet = null;
		if (TextUtils.isEmpty(fileName) == false) {
			strRet = getThemeDirectory() + "/" + fileName;
		}
		return strRet;
	}

	public static FileStreamCache getCache() {
		if (cache == null) {
			cache = new FileStreamCache(LockerApplication.getAppContext(), "applocktheme");
		}
		return cache;
	}


	/**
	 * True only for an existing regular file; directories and empty names give false.
	 */
	public static boolean isValidFile(String fileName) {
		boolean bExists = false;
		if (TextUtils.isEmpty(fileName) == false) {
			File file = new File(fileName);
			if (file != null && file.exists() && file.isFile()) {
				bExists = true;
			}
		}
		return bExists;
	}

	public static boolean isThemeFileExists(String fileName) {
		boolean bExists = false;
		if (TextUtils.isEmpty(fileName) == false) {
			String strFilePath = getThemeFilePath(fileName);
			bExists = isValidFile(strFilePath);
		}
		return bExists;
	}
	
	public static boolean fileExists(String fileName) {
		return new File(fileName).exists();
	}
	
	/**
	 * A null value, an empty key or a write error all leave the cache unchanged without any signal
	 * to the caller.
	 */
	public static void putObject(Object value, String key) {
		try {
			if (value != null && TextUtils.isEmpty(key) == false) {
				getCache().put(key, value, new SerializableStreamCodec());
			}
		} catch (Exception e1) {

		}
	}

	/**
	 * Returns null for an empty key or when reading and decoding fails.
	 */
	public static Object getObject(String key) {
		try {
			if (TextUtils.isEmpty(key) == false) {
				return getCache().get(key, new SerializableStreamCodec());
			}
		} catch (Exception e) {
		}

		return null;
	}
	
	/**
	 * Returns null when the file is missing or cannot be decoded. The stream is closed in finally
	 * whether or not decoding succeeded.
	 */
	public static Bitmap readBitmapFile(String path) {
		File file = new File(path);
		BufferedInputStream is = null;
		Bitmap bitmap = null;
		try {
			if (file.exists()) {
				is = new BufferedInputStream(new FileInputStream(file));
				bitmap = BitmapFactory.decodeStream(is);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
		}
		return bitmap;
	}

	public static Drawable loadDrawable(Context context, String basePath, String fileName) {
		Drawable drawable = null;
		if (!TextUtils.isEmpty(fileName)) {
			if (fileName.startsWith("assets://")) {
				drawable = AssetUtil.getDrawableFromAssets(context, fileName.replace("assets://", ""));
			} else if (!TextUtils.isEmpty(basePath)) {
				drawable = AssetUtil.getDrawableFromFile(getThemeFilePath(basePath + "/" + fileName));
			} else{
                drawable = AssetUtil.getDrawableFromFile(fileName);
            }
		}
		return drawable;
	}

	/**
	 * Uses the same source rules as loadDrawable. Theme-directory files go through readBitmapFile.
	 */
	public static Bitmap loadBitmap(Context context, String basePath, String fileName) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(fileName)) {
			if (fileName.startsWith("assets://")) {
				bitmap = BitmapUtils2.getBitmapFromAssets(context, fileName.replace("assets://", ""));
			} else if (!TextUtils.isEmpty(basePath)) {
				bitmap = readBitmapFile(getThemeFilePath(basePath + "/" + fileName));
			} else{
                bitmap =  BitmapUtils2.getBitmapFromFile(fileName);
            }
		}
		return bitmap;
	}

}
