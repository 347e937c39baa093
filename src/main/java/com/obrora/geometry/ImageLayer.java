/*
 * Describes one editable layer as public fields for placement, transform, text styling and state,
 * classified by an integer resType code. loadBitmap reads its image from a file under a media
 * directory when sourceType is NETWORK, and otherwise from bundled assets, which is the default
 * source.
 */
package com.obrora.geometry;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.theme.ThemeFiles;
import com.obrora.enumtype.EResType;

import java.io.IOException;
import java.io.InputStream;

public class ImageLayer {
	public int layerIndex;
	public String label;
	public int colorIndex;
	public int zIndex;

	public String thumbPath;
	public String assetPath;

	public EResType sourceType = EResType.ASSET;
	public String remoteDir;

	public int resType;
	public int blendMode;
	public int maskIndex;
	public int opacityLevel;

	public boolean flipped;
	public boolean mirrored;
	public float angle;

	public float shadowRadius;
	public float borderWidth;
	public int lineCount;
	public String fontName;
	public boolean shadowEnabled;
	public boolean outlined;

	public RectF displayRect;
	public RectF cropRect;

	public boolean visible;
	public boolean hidden;
	public boolean locked;
	public boolean selected;

	/**
	 * Rejects every code that isShapeType, isSticker and isGraphicType accept, plus 1 and 14; 14
	 * is also a text code, so only the text codes 5, 9 and 10 are renderable.
	 */
	public boolean isRenderable() {
		return resType != 1 &&
				resType != 7 &&
				resType != 15 &&
				resType != 16 &&
				resType != 17 &&
				resType != 14 &&
				resType != 19 &&
				resType != 21;
	}

	public boolean isSticker() {
		return resType == 19;
	}

	public boolean isGraphicType() {
		return resType == 21;
	}

	public boolean isTextType() {
		return resType == 5 || resType == 10 || resType == 9 || resType == 14;
	}

	public boolean isPhotoType() {
		return resType == 12 || resType == 6 || resType == 11 || resType == 4 || resType == 8 || resType == 13;
	}

	public boolean isShapeType() {
		return resType == 7 || resType == 15 || resType == 16 || resType == 17;
	}

	public void reset() {

	}

	/**
	 * 网络资源从 mediaDir/remoteDir 下按文件名加载，否则从 assets 加载
	 */
	public Bitmap loadBitmap(String mediaDir, String itemName) {
		Bitmap result = null;

		if (sourceType == EResType.NETWORK) {
			// Keeps the text after the last '/', so "a/b/c.png" gives "c.png" and a name with no
			// slash is kept whole; itemName must be non-null here.
			String fileName = itemName.substring(itemName.lastIndexOf("/") + 1);
			// A null or empty remoteDir returns null without touching the disk.
			if (remoteDir != null && remoteDir.length() > 0) {
				String path = mediaDir + "/" + remoteDir + "/" + fileName;
				result = ThemeFiles.decodeBitmap(path);
			}
		} else {
			AssetManager am = LockerApplication.appContext.getAssets();
			InputStream is = null;
			try {
				is = am.open(itemName);
				if (is != null) {
					result = BitmapFactory.decodeStream(is);
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
