/*
 * Serializable description of one page indicator in a theme: its theme id, a tint flag, a
 * normal-state color and file names for normal and selected images. getBitmapByFileName resolves a
 * file name inside the theme's folder through ThemeFiles.loadThemeBitmap, and returns null without
 * loading anything when the name is null or empty.
 */
package com.brinedor.locker.theme.views.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.brinedor.locker.theme.ThemeFiles;

import java.io.Serializable;

public class ThemeIndicatorInfo implements Serializable {

	private static final long serialVersionUID = -8706709571703034081L;
	/*主题id*/
	public int themeid;
	/*是否取默认图的颜色*/
	public boolean isColorFilter;
	/*指示器状态为normal的颜色*/
	public int defaultColor = Color.argb(38, 255, 255, 255);
	public String defaultbgfilePath;/*normal图片*/
	public String selectedbgfilePath;/*selected图片*/
	
	public ThemeIndicatorInfo() {
	};
	public Bitmap getBitmapByFileName(Context context,String fileName){
		if (!TextUtils.isEmpty(fileName)) {
			// For example, themeid 5 gives folder "theme_5", the same naming as
			// ThemeInfo.getFolderName.
			String folderName = "theme_"+String.valueOf(this.themeid);
			return ThemeFiles.loadThemeBitmap(context,folderName,fileName);
		}else {
			return null;
		}
	}
}
