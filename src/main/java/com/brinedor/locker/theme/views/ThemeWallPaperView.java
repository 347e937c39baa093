package com.brinedor.locker.theme.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.Utils.BitmapUtils2;
import com.brinedor.locker.Utils.BlurUtils;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.BitmapResizeTask;

public class ThemeWallPaperView extends FrameLayout {
	private static final String TAG = "ThemeWallPaperView";
	/**
	 * Owned by this view: recycled before a new wallpaper or blur takes its place, and by
	 * recycleBitmaps.
	 */
	private Bitmap originalBitmap;
	private Bitmap blurBitmap;


	private ImageView backgroundImage;
	private ImageView blurImage;

    private View foreMask;
	private View weatherMask;

	private Context context;

	public ThemeWallPaperView(Context context) {
		super(context);
        this.context = context;
		initViews();
	}

	public ThemeWallPaperView(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
		initViews();
	}

	public ThemeWallPaperView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        this.context = context;
		initViews();
	}

	/**
	 * Children are added at indices 0 to 3, so later layers draw on top: wallpaper, blur,
	 * foreground mask, weather mask.
	 */
	private void initViews() {
        // backgournd image
		backgroundImage = new ImageView(this.getContext());
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
        backgroundImage.setLayoutParams(layoutParams);
        backgroundImage.setBackgroundColor(Color.BLACK);
        this.addView(backgroundImage, 0);

		//blur image
		blurImage = new ImageView(this.getContext());
        blurImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

        blurImage.setLayoutParams(layoutParams);
        layoutParams.gravity = Gravity.CENTER;
        this.addView(blurImage, 1);

        //background mask
        int maskColor = Color.argb(0x50, 0, 0, 0);
        foreMask = new View(this.getContext());
        foreMask.setBackgroundColor(maskColor);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        foreMask.setLayoutParams(layoutParams);
        layoutParams.gravity = Gravity.CENTER;
        foreMask.setAlpha(0f);
        this.addView(foreMask, 2);

        //wather mask
        maskColor = Color.argb(0x50, 0, 0, 0);
        weatherMask = new View(this.getContext());
        weatherMask.setBackgroundColor(maskColor);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        weatherMask.setLayoutParams(layoutParams);
        layoutParams.gravity = Gravity.CENTER;
        weatherMask.setAlpha(0f);
        this.addView(weatherMask, 3);

	}


    public void loadWallpaperAsync(final String path,final int blurRadius){
        // new Handler() binds to the calling thread's Looper, so the decode and blur still run on
        // that thread, just after the current message; on a thread without a Looper this
        // constructor throws.
        Handler mHandle = new Handler();
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(path)) {
                    try {
                        Bitmap wallpaper = null;

                        if (path.startsWith("assets://")) {
                            String pathPic = path.replace("assets://", "");
                            wallpaper = BitmapUtils2.decodeAssetBitmap(LockerApplication.getAppContext(), pathPic);
                        } else {
                            wallpaper = BitmapUtils2.decodeBitmap(path);
                        }

                        Bitmap wapapperImage = wallpaper;

                        // A failed decode leaves the current bitmaps in place. Any exception in
                        // this block is logged.
                        if (wapapperImage != null) {
                            //release pre bitmap
                            if (originalBitmap != null && !originalBitmap.isRecycled()) {
                                // The ImageView is cleared before recycling so it does not draw a
                                // recycled bitmap.
                                backgroundImage.setImageBitmap(null);
                                originalBitmap.recycle();
                                originalBitmap = null;
                            }

                            originalBitmap = wapapperImage;

                            backgroundImage.setImageBitmap(originalBitmap);

                            // The blur works on the scaled copy from scaleBitmap, not on the full
                            // wallpaper.
                            Bitmap bgBitmap = scaleBitmap(wapapperImage,180);

                            if (bgBitmap != null) {
                                // Radii below 5 fall back to 18: a request of 3 blurs with 18, a
                                // request of 10 with 10.
                                int radiusValue = 18;
                                if (blurRadius >= 5) {
                                    radiusValue = blurRadius;
                                }
                                Bitmap gssBlurBitmap = BlurUtils.blur(context, bgBitmap, radiusValue);


                                //release pre bitmap
                                if (blurBitmap != null && !blurBitmap.isRecycled()) {
                                    blurImage.setImageBitmap(null);
                                    blurBitmap.recycle();
                                    blurBitmap = null;
                                }

                                blurBitmap = gssBlurBitmap;
                                blurImage.setImageBitmap(blurBitmap);
                                blurImage.setAlpha(0f);

                                // Sent only once a new blurred bitmap is in place; a failed decode
                                // or scale sends nothing.
                                Intent blurImageIntent = new Intent(AppConstants.blurLockBackgroundDown);
                                ThemeWallPaperView.this.getContext().sendBroadcast(blurImageIntent);
                            }
                        }
                    }catch (Exception e){
                        Log.e(TAG, "loadWallpaperAsync failed for " + path, e);
                    }
                }
            }
        },0);
	}
	
	/**
	 * Decodes on the calling thread and hands the blur to BitmapResizeTask with the same 180px
	 * limit; unlike loadWallpaperAsync it sends no broadcast.
	 */
	public void loadWallpaper(String path, final int blurRadius) {
        Bitmap wapapperImage = null;

        if (!TextUtils.isEmpty(path)) {
            try {
                if (path.startsWith("assets://")) {
                    String pathPic = path.replace("assets://", "");
                    wapapperImage = BitmapUtils2.decodeAssetBitmap(context, pathPic);
                } else {
                    wapapperImage = BitmapUtils2.decodeBitmap(path);
                }
            } catch (Exception e) {
            }
        }
    
        
		// A null result, including one from a swallowed decode exception, leaves the current
		// bitmaps untouched.
		if (wapapperImage != null) {

            Log.v(TAG, "ThemeWallPaperViewwapapperImage is not null");

            //release pre bitmap
            if (originalBitmap != null && !originalBitmap.isRecycled()) {
                backgroundImage.setImageBitmap(null);
                originalBitmap.recycle();
                originalBitmap = null;
            }

			originalBitmap = wapapperImage;

            backgroundImage.setImageBitmap(originalBitmap);

            Log.v(TAG, "ThemeWallPaperViewbgBitmap width:" + originalBitmap.getWidth() + "height:" + originalBitmap.getHeight());

            BitmapResizeTask r = new BitmapResizeTask(wapapperImage);
            r.maxSide = 180;
            r.setListener(new BitmapResizeTask.BitmapResizeListener() {
                @Override
                public void onResized(Bitmap bitmap, int sampleSize) {
                    // Same radius rule as loadWallpaperAsync: below 5 means 18.
                    int radiusValue = 18;

                    if (blurRadius >= 5) {
                        radiusValue = blurRadius;
                    }
                    // Adjust the blur radius
                    Bitmap gssBlurBitmap = BlurUtils.blur(context, bitmap, radiusValue);

                    //release pre bitmap
                    if (blurBitmap != null && !blurBitmap.isRecycled()) {
                        blurImage.setImageBitmap(null);
                        blurBitmap.recycle();
                        blurBitmap = null;
                    }

                    blurBitmap = gssBlurBitmap;
                    blurImage.setImageBitmap(blurBitmap);
                    blurImage.setAlpha(0f);

                }

                @Override
                public void onError(Exception e) {
                }

                @Override
                public void onProgress(int progress) {
                }
            });

            r.execute(new Context[0]);

		}
	}

    /**
     * Replaces the default 0x50-alpha black of the foreground mask.
     */
    public void setForeMaskColor(int color){
        foreMask.setBackgroundColor(color);
    }

	/**
	 * 设置 模糊背景的透明度
	 * @param alpha 透明度
     */
	public void setBlurAlpha(float alpha) {

		// The blur layer and foreground mask fade together with the same alpha.
		blurImage.setAlpha((float) alpha);

        foreMask.setAlpha((float)alpha);
	}

    /**
     * Fades only the blur layer; the foreground mask is forced hidden.
     */
    public void setBlurAlphaWithOutForeMask(float alpha) {

        blurImage.setAlpha((float) alpha);

        foreMask.setAlpha(0f);
    }

	public void setWeatherAlpha(float alpha){
		weatherMask.setAlpha(alpha);
	}

	/**
	 * Returns null for a missing or already recycled bitmap, so callers only get a usable one.
	 */
	public Bitmap getBlurBitmap() {
		if (blurBitmap != null && !blurBitmap.isRecycled()) {
			return blurBitmap;
		}
		return null;
	}
	
	/**
	 * Puts the blurred copy into the bottom layer; restoreWallpaper puts the original back.
	 */
	public void showBlurBitmap() {
		if (blurBitmap != null) {
			backgroundImage.setImageBitmap(blurBitmap);
		}
	}
	
	/**
	 * Sets null when no wallpaper is loaded or after recycleBitmaps.
	 */
	public void restoreWallpaper() {
		backgroundImage.setImageBitmap(originalBitmap);
	}

	public void recycleBitmaps() {

		if (blurBitmap != null && !blurBitmap.isRecycled()) {

            blurImage.setImageBitmap(null);
			blurBitmap.recycle();
			blurBitmap = null;
			
		}
		if (originalBitmap != null && !originalBitmap.isRecycled()) {

            backgroundImage.setImageBitmap(null);
			originalBitmap.recycle();
			originalBitmap = null;
			
		}
        // All four layers are detached, so later loads and alpha setters act on views no longer in
        // this container.
        removeView(blurImage);
        removeView(backgroundImage);
        removeView(foreMask);
		removeView(weatherMask);

	}

	/**
	 * Shrinks the longer side to maxSide keeping the aspect ratio, then rounds each side down to
	 * an even number. For 1080x1920 the ratio is 0.5625, height becomes 180 and width
	 * (int)(180*0.5625)=101, rounded to 100, giving 100x180; 1920x1080 gives 180x100 the same way.
	 * An image already within maxSide keeps its size apart from the even rounding, so 151x99
	 * becomes 150x98.
	 */
	private static Bitmap scaleBitmap(Bitmap origin, int maxSide) {
		if (origin == null)
			return null;
		float ratio = 1.0f;
		int cropWidth = origin.getWidth();
		int cropHeight = origin.getHeight();
		Log.v(TAG, "ThemeWallPaperViewori cropWidth:" + cropWidth + "ori cropHeight:" + cropHeight);
		if (origin != null
				&& Math.max(origin.getWidth(), origin.getHeight()) > maxSide) {
			ratio = origin.getWidth() / (float) origin.getHeight();
			if (ratio > 1) {
				cropWidth = maxSide > cropWidth ? cropWidth : maxSide;
				cropHeight = (int) (cropWidth / ratio);
			} else {
				cropHeight = maxSide > cropHeight ? cropHeight : maxSide;
				cropWidth = (int) (cropHeight * ratio);
			}
		}
		// A 1px side rounds down to 0, which createScaledBitmap rejects with an exception; in
		// loadWallpaperAsync that exception is caught and logged.
		if (cropWidth % 2 != 0 || cropHeight % 2 != 0) {
			if (cropWidth % 2 != 0)
				cropWidth--;
			if (cropHeight % 2 != 0)
				cropHeight--;
        }
        Bitmap temp = Bitmap.createScaledBitmap(origin, cropWidth, cropHeight, true);
        Log.v(TAG, "ThemeWallPaperViewcropWidth:" + cropWidth + "cropHeight:" + cropHeight);
		return temp;
	}
}
