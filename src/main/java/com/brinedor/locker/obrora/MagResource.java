/*
 * Describes one placeable resource with its position, size limits, bounds and state flags, and
 * loads its bitmap from the app's assets. loadAssetBitmap reads assetPath only when the type is
 * ASSET. decodeAsset reads any given path unless the type is NETWORK. Both log caught failures to
 * Crashlytics instead of passing them on.
 */
package com.brinedor.locker.obrora;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.crashlytics.android.Crashlytics;
import com.brinedor.locker.LockerApplication;
import com.obrora.enumtype.BUBBLE_TYPE;
import com.obrora.enumtype.EResType;
import com.obrora.geometry.FloatPoint;

import java.io.IOException;
import java.io.InputStream;

public class MagResource {

	public String assetPath;
	public String remoteUrl;
	public int positionX;
	public int positionY;
	public int maxWidth;
	public int maxHeight;
	/**
	 * Defaults to ASSET, so both loaders read from the assets unless a subclass or code in this
	 * package changes it.
	 */
	protected EResType resType = EResType.ASSET;
	public String name;

	public int width;
	public boolean locked;
	public boolean enabled;

	public RectF bounds;

	public int sortOrder;
	public FloatPoint textStyle;
	public BUBBLE_TYPE bubbleType;

    public Bitmap loadAssetBitmap() throws Exception {
        Bitmap bmp = null;
        try {
            // Any type other than ASSET, or any exception while opening or decoding, leaves the
            // result null.
            if (resType == EResType.ASSET) {
                InputStream inputStream = LockerApplication.appContext.getAssets().open(
                        assetPath);
                bmp = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } 
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        return bmp;
    }
    
    public Bitmap decodeAsset(String localPath) {
        // Network resources are not decoded from the assets
        if (resType == EResType.NETWORK)
            return null;

        AssetManager am = LockerApplication.appContext.getAssets();
        InputStream is = null;
        // If opening fails, is stays null and is still passed to decodeStream, and the close step
        // below is skipped.
        try {
            is = am.open(localPath);
        } catch (IOException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        Bitmap res = BitmapFactory.decodeStream(is);
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        return res;
    }

}
