/*
 * Loads a theme view from code packed in a zip. It unpacks the theme archive into the app cache,
 * loads a ViewGroup subclass from its jar with a DexClassLoader, and drives that view by
 * reflection. loadTheme sets themeDir and jarPath, which loadThemeClass reads; loadThemeClass sets
 * themeClass and themeView, which applyName and registerCallListener need. The loaded view reports
 * back through CallObserver, whose integer messages start or stop call registration through
 * CallShowUtils.
 */
package com.brinedor.locker.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.brinedor.locker.Utils.BitmapUtils2;
import com.brinedor.locker.Utils.CallShowUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Observable;
import java.util.Observer;

public class ThemeReflectManager {

	private static final String TAG = "CallShowManager";

	/**
	 * Static, so each new instance replaces the context used by every instance.
	 */
	private static Context context;
	private String themeDir = "";
	private String jarPath = "";
	/**
	 * Class looked up inside the jar; it needs a public or declared constructor taking a Context
	 * and a declared initView(String) method.
	 */
	private String viewClassName = "com.brinedor.callshow.theme.CallShowView";

	private ViewGroup themeView;
	private Class<?> themeClass;
	CallObserver callObserver = new CallObserver();

	public ThemeReflectManager(Context context) {
		ThemeReflectManager.context = context;
	}

	/**
	 * Returns null when unzipping fails, and also when class loading failed, since themeView is
	 * then null.
	 */
	public ViewGroup loadTheme() {
		File fileThemeDir = context.getApplicationContext().getCacheDir();

		File themeDir = new File(fileThemeDir.getAbsolutePath() + "/theme");

		if (!themeDir.exists()) {
			// mkdir creates only this last level; the cache directory above it already exists.
			themeDir.mkdir();
		}
		String themeName = "flower";
		String zipFile = fileThemeDir.getAbsolutePath() + "/theme/" + themeName
				+ ".zip";

		String outFile = fileThemeDir.getAbsolutePath() + "/theme";

		// For the theme name flower this gives cache/theme/flower as themeDir and
		// cache/theme/flower/flower.jar as jarPath.
		this.themeDir = fileThemeDir.getAbsolutePath() + "/theme/" + themeName;
		this.jarPath = this.themeDir + "/" + themeName + ".jar";

		boolean unZipOk = BitmapUtils2.copyAndUnzip(context,
				themeName + ".zip", zipFile, outFile);

		Log.v(TAG, "CallShowManager mJarPath:" + this.jarPath);

		if (unZipOk) {
			// The success flag is ignored; the two calls below check themeClass and themeView
			// themselves.
			loadThemeClass();
			// Passes a fixed name and phone number to the view's setName method.
			applyName("王明", "13800000000");
			registerCallListener();
			return themeView;
		}

		return null;
	}

	// Loads the theme view class from the unpacked jar and initializes it with the theme folder
	@SuppressLint("NewApi")
	private boolean loadThemeClass() {

		// The jar file is the dex path and the theme folder is the optimized output directory; the
		// app's class loader is the parent.
		File optimizedDexOutputPath = new File(this.themeDir);
		File dexOutputDir = new File(jarPath);

		DexClassLoader cl = new DexClassLoader(dexOutputDir.getAbsolutePath(),
				optimizedDexOutputPath.getAbsolutePath(), null,
				context.getClassLoader());

		boolean bSuc = false;
		try {

			themeClass = cl.loadClass(viewClassName);

			Object obj = themeClass
					.getDeclaredConstructor(Context.class)
					.newInstance(context);
			// An object that is not a ViewGroup leaves themeView unchanged and still counts as
			// success.
			if (obj != null && obj instanceof ViewGroup) {
				themeView = (ViewGroup) obj;
				Method method = themeClass.getDeclaredMethod("initView",
						String.class);
				method.setAccessible(true);
				// initView receives the unpacked theme folder's path.
				method.invoke(themeView, themeDir);
			}

			bSuc = true;
		} catch (Exception e) {
			e.printStackTrace();
			bSuc = false;
			themeView = null;
		}

		return bSuc;

	}

	private void applyName(String name, String phoneNum) {
		if (themeClass == null || themeView == null) {
			return;
		}

		try {
			// getMethod finds only public methods, including inherited ones, unlike the
			// getDeclaredMethod lookup used for initView.
			Method method = themeClass.getMethod("setName", String.class,
					String.class);
			method.invoke(themeView, name, phoneNum);

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	private void registerCallListener() {
		if (themeClass == null || themeView == null) {
			return;
		}

		try {
			Method method = themeClass.getMethod("setOnCallListener",
					Observer.class);
			// Hands the view this manager's observer, through which it later reports call state.
			method.invoke(themeView, callObserver);

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	public class CallObserver implements Observer {
		@Override
		public void update(Observable observable, Object data) {
			Log.v(TAG, "CallShowManagercallObserver:" + data);

			// Anything other than an Integer is ignored, as are Integer values other than 1 and 2.
			if (data == null || !(data instanceof Integer)) {
				return;
			}

			// 2 starts the call show, 1 stops it
			Integer val = (Integer) data;
			if (val == 2) {
				startCallShow();
			} else if (val == 1) {
				stopCallShow();
			}
		}
	};

	private void startCallShow() {
		CallShowUtils.registerCall(context);
	}

	private void stopCallShow() {
		try {
			// Errors from unregistering are swallowed, while errors from registering in
			// startCallShow reach the caller of update.
			CallShowUtils.unregisterCall(context);
		} catch (Exception e) {

		}
	}
}
