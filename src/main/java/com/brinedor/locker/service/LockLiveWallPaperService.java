/*
 * Provides a live wallpaper that shows the current theme's wallpaper image stretched over the
 * whole screen. Each engine loads the image once in onCreate, from the app assets or from a file
 * path. It scales the image to the screen size and keeps the result in its bitmap field. Each time
 * the wallpaper becomes visible, the engine fills the surface with black and draws that bitmap at
 * the origin. onDestroy recycles the bitmap.
 */
package com.brinedor.locker.service;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.BitmapUtils2;
import com.brinedor.locker.theme.CallThemeManager;

public class LockLiveWallPaperService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {

		return new LiveWallpaperEngine();
	}

	class LiveWallpaperEngine extends Engine {
		Canvas canvas = null; // 声明画布
		Paint paint = null; // 声明画笔
		Bitmap bitmap = null;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);

			String themePath = CallThemeManager.getInstance().getWallpaperPath();
			try {

				Bitmap backBitmap = null;
				if (themePath.startsWith("assets://")) {
					themePath = themePath.replace("assets://", "");
					backBitmap = BitmapUtils2.loadBitmapFromAssets(LockerApplication.getAppContext(), themePath);
				} else {
					backBitmap = BitmapUtils2.loadBitmap(themePath);
				}
				if (backBitmap != null) {
					if (bitmap != null) {
						bitmap.recycle();
						bitmap = null;
					}
					int bmWidth = backBitmap.getWidth();
					int bmHeight = backBitmap.getHeight();
					// The two axes are scaled separately, so the aspect ratio is not kept. A
					// 1080x1920 image on a 720x1280 screen gets sx = sy = 0.667, but a 1000x1000
					// image on the same screen gets sx = 0.72 and sy = 1.28.
					float sx = ((float) AppUtils.getScreenWidth(LockerApplication.getAppContext())) / bmWidth;
					float sy = ((float) AppUtils.getScreenHeight(LockerApplication.getAppContext())) / bmHeight;
					Matrix matrix = new Matrix();
					matrix.postScale(sx, sy);// 长和宽放大缩小的比例
					bitmap = Bitmap.createBitmap(backBitmap, 0, 0, bmWidth, bmHeight, matrix, true);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			paint = new Paint(); // 创建画笔
			paint.setAntiAlias(true); // 设置防止锯齿
			paint.setStrokeWidth(2.0f); // 设置线宽
			paint.setStrokeCap(Paint.Cap.ROUND); // 设置线帽为圆形
			paint.setStyle(Paint.Style.STROKE); // 设置为空心

		}

		@Override
		public void onVisibilityChanged(boolean arg0) {
			super.onVisibilityChanged(arg0);
			if (arg0) {
				SurfaceHolder holder = getSurfaceHolder();// 获取SurfaceHolder对象
				try {
					canvas = holder.lockCanvas(); // 获取画布
					if (canvas != null && bitmap != null) {
						canvas.drawColor(Color.argb(255, 0, 0, 0)); // 设置背景为黑色
						canvas.drawBitmap(bitmap, 0, 0, paint);
					}
				} finally {
					if (canvas != null) {

						holder.unlockCanvasAndPost(canvas);
					}
				}
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			try {
				if (bitmap != null) {
					bitmap.recycle();
					bitmap = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
