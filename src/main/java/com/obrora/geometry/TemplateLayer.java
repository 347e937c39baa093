/*
 * Describes one cell of a template as public fields: source location, rectangles, transform
 * values, filter and mask names, and font and shadow styling. hasValidMatrix checks the five-value
 * matrix list, and two loaders decode the cell's bitmap: loadAssetBitmap from an exact asset path,
 * and loadBitmap from a downloaded file when resType is NETWORK or from assets otherwise.
 */
package com.obrora.geometry;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.text.TextUtils;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.theme.ThemeFiles;
import com.obrora.enumtype.EResType;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class TemplateLayer {
	public String templateId;
	public String assetDir;
	public String thumbPath;
	public String imageName;
	public int layerIndex;
	public EResType resType = EResType.ASSET;

	/**
	 * Position and size of the cell in template units.
	 */
	public RectF frame;

	public RectF borderRect;
	public RectF clipRect;
	public RectF contentRect;

	public boolean flipped;
	public float rotation;

	public List<Float> matrixValues;

	public String filterName;
	public String maskName;
	public int frameIndex;
	public float opacity;

	public String fontName;
	public String outlineColor;
	public float shadowRadius;
	public float shadowDx;
	public float shadowDy;
	public String shadowColor;
	public float blurRadius;

	public boolean locked;

	/**
	 * matrix 须有 5 个值，且第 3、4、5 个值均不为 0
	 */
	public boolean hasValidMatrix() {
		// Checking the size first keeps get(2) to get(4) in range; elements 0 and 1 are never
		// checked, and a null element throws on unboxing.
		if (matrixValues == null || matrixValues.size() != 5) {
			return false;
		}

		float widthScale = matrixValues.get(2);
		float heightScale = matrixValues.get(3);
		// This local shadows the field rotation, which plays no part in the result; for example
		// [0, 0, 1, 1, 0] gives false.
		float rotation = matrixValues.get(4);

		return widthScale != 0f && heightScale != 0f && rotation != 0f;
	}

	public void reset() {
	}

	public Bitmap loadAssetBitmap(String assetPath) {
		Bitmap result = null;
		AssetManager am = LockerApplication.appContext.getAssets();
		InputStream is = null;
		try {
			is = am.open(assetPath);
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
		return result;
	}

	/**
	 * 网络资源从 mediaDir/assetDir 下按文件名加载，否则从 assets 加载
	 *
	 * @param mediaDir 素材目录（网络模式使用）
	 * @param itemName 图片文件名或路径
	 */
	public Bitmap loadBitmap(String mediaDir, String itemName) {
		Bitmap result = null;

		// With mediaDir "media", assetDir "tpl" and itemName "x/a.png" the path is
		// "media/tpl/a.png"; a null or empty assetDir returns null.
		if (resType == EResType.NETWORK) {
			String fileName = itemName.substring(itemName.lastIndexOf("/") + 1);
			if (assetDir != null && assetDir.length() > 0) {
				String path = mediaDir + "/" + assetDir + "/" + fileName;
				result = ThemeFiles.decodeBitmap(path);
			}
		} else {
			// 去掉 assets:// 前缀
			String assetPath = itemName;
			if (!TextUtils.isEmpty(itemName) && itemName.startsWith("assets://")) {
				assetPath = itemName.replace("assets://", "");
			}

			AssetManager am = LockerApplication.appContext.getAssets();
			InputStream is = null;
			try {
				is = am.open(assetPath);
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
