package com.brinedor.weather.base.format;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;

import com.brinedor.locker.LockerApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

  public static Bitmap loadAssetBitmap(Context context, String name) {
    // A null or empty name returns null without touching the AssetManager.
    if (name == null || name.length() == 0) return null;
    AssetManager am = context.getAssets();
    InputStream is = null;
    Bitmap bitmap = null;
    try {
      is = am.open(name);
      if (is != null) bitmap = BitmapFactory.decodeStream(is);
    } catch (IOException e) {
      e.printStackTrace();
    }
    // Closes the stream whether decoding succeeded or not; if open threw, is stays null and the
    // method returns null.
    if (is != null) try {
      is.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return bitmap;
  }

  public static Bitmap decodeFile(String filePath) {
    File file = new File(filePath);

    Bitmap bitmap = null;
    BufferedInputStream inputStream = null;
    try {
      // A missing file skips decoding and returns null.
      if (file.exists()) {
        inputStream = new BufferedInputStream(new FileInputStream(file));
        try {
          bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (OutOfMemoryError oom) {
          // Catching OutOfMemoryError here makes the method return null instead of passing the
          // error up.
          System.gc();
        } catch (Exception e) {
          // a failed decode yields null
        }
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Closing in finally releases the stream on every path.
      if (null != inputStream) {
        try {
          inputStream.close();
        } catch (IOException e) {
        }
      }
    }
    return bitmap;
  }


  public static void showDelayedImage(final String path, final int filterType) {
    // new Handler() uses the calling thread's Looper, so callers need a thread with a Looper, and
    // the runnable runs on that thread after 1500 ms.
    new Handler().postDelayed(new Runnable() {
      public void run() {
        try {
          if (!TextUtils.isEmpty(path)) {
            Bitmap bitmap = null;
            if (path.startsWith("assets://")) {
              String name = path.replace("assets://", "");
              bitmap = loadAssetBitmap(LockerApplication.getInstance(), name);
            } else {
              bitmap = decodeFile(path);
            }
            if (bitmap != null) {
              int imageWidth = 180;
              Bitmap dst = scaleBitmap(bitmap, imageWidth);
              if (dst != null) {
                if (bitmap != null && !bitmap.isRecycled()) {
                  bitmap.recycle();
                }
                BitmapBlurUtil.blur(LockerApplication.getInstance(), dst, filterType);
              }
            }
          }
        } catch (Exception e) {
        }
      }
    }, 1500);
  }

  /* Scales the bitmap so that its longer side is at most maxPixels. */
  private static Bitmap scaleBitmap(Bitmap bm, int maxPixels) {
    if (bm == null) {
      return null;
    }
    int iw = bm.getWidth();
    int ih = bm.getHeight();
    int widthSmall = iw;
    int heightSmall = ih;

    // Only images whose longer side exceeds maxPixels shrink; others keep their size apart from
    // the even rounding below.
    if (bm != null && Math.max(bm.getWidth(), bm.getHeight()) > maxPixels) {
      int maxSize = maxPixels;
      // Example with maxPixels 180: 360x240 has ratio 1.5, so the width becomes 180 and the height
      // 180 / 1.5 = 120. A portrait or square image caps the height instead, so 240x360 becomes
      // 120x180. For 361x180 the height is (int)(180 / 2.0056) = 89, which the rounding below
      // lowers to 88.
      final float ratio = (float) bm.getWidth() / bm.getHeight();
      if (ratio > 1.0f) {
        final int width = widthSmall > maxSize ? maxSize : widthSmall;
        widthSmall = width;
        heightSmall = (int) (width / ratio);
      } else {
        final int height = heightSmall > maxSize ? maxSize : heightSmall;
        heightSmall = height;
        widthSmall = (int) (height * ratio);
      }
    }
    /* Round both dimensions down to even numbers. */
    if ((widthSmall % 2 != 0) || (heightSmall % 2 != 0)) {
      if (widthSmall % 2 != 0) {
        widthSmall = widthSmall - 1;
      }
      if (heightSmall % 2 != 0) {
        heightSmall = heightSmall - 1;
      }
    }
    // Passing true turns on bilinear filtering while scaling.
    return Bitmap.createScaledBitmap(bm, widthSmall, heightSmall, true);
  }

  public static Bitmap createTextBitmap(Context context, String text, Typeface typeface, float size, int color) {
    TextPaint textPaint = new TextPaint();
    textPaint.setTypeface(typeface);
    textPaint.setTextSize(size);
    textPaint.setAntiAlias(true);
    textPaint.setSubpixelText(true);
    textPaint.setColor(color);
    textPaint.setTextAlign(Paint.Align.LEFT);

    // An empty string measures 0 wide, and Bitmap.createBitmap rejects a zero width.
    float width1 = textPaint.measureText(text);
    float height2 = textPaint.descent() - textPaint.ascent();

    // The width is the measured advance and the height is descent minus ascent (ascent is
    // negative); adding 0.5 before truncating rounds each to the nearest pixel.
    Bitmap result = Bitmap.createBitmap((int) (width1 + 0.5f), (int) (height2 + 0.5f), Bitmap.Config.ARGB_8888);

    Canvas canvas = new Canvas(result);
    // The baseline sits NetworkUtils.dip2px(context, 1.0f) pixels above the bottom edge, inside
    // the descent area, not at -ascent.
    canvas.drawText(text, 0, result.getHeight() - NetworkUtils.dip2px(context, 1.0f), textPaint);

    return result;
  }

  public static Bitmap applyAlpha(Bitmap bitmap, int alpha) {
    Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(result);
    Paint paint = new Paint();
    // Alpha runs from 0 to 255 and scales every source pixel as it is drawn. The source is left as
    // it was, and the result is a new ARGB_8888 bitmap of the same size.
    paint.setAlpha(alpha);

    canvas.drawBitmap(bitmap, 0, 0, paint);


    return result;
  }
}
