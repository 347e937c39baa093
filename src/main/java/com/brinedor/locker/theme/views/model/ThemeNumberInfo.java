/*
 * Serializable settings for one number-pad button: theme id, tint flag, whether to draw text, text
 * color (white by default), size, font and value, normal and selected image names, a frame and a
 * scale value. getBitmapByFileName loads a named image from folder "theme_<themeid>" through
 * ThemeFiles, and gives null for a null or empty name.
 */
package com.brinedor.locker.theme.views.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;

import com.brinedor.locker.theme.ThemeFiles;

import java.io.Serializable;

public class ThemeNumberInfo implements Serializable{
	private static final long serialVersionUID = -2979954883058106521L;
	/*主题id*/
	public int themeid;
	/*是否取默认图的颜色*/
	public boolean isColorFilter;
	/*是否先要显示text数据*/
	public boolean isDrawText;
	/*字体颜色*/
	public int textColor = Color.WHITE;
	/*字体大小*/
	public float textSize;
	/*字体样式*/
	public String textFontPath;
	/*text的数据*/
	public String textValue;
	
	public String defaultbgfilePath;/*normal图片*/
	public String selectedbgfilePath;/*selected图片*/
	
	/**
	 * When null or empty, ThemeNumberViewInfo.initNumberBtnsFrames assigns a default grid
	 * position.
	 */
	public RectF frame;
	/*缩放比例*/
	public float scaleValue;
	
	public ThemeNumberInfo() {
	};
	
	public Bitmap getBitmapByFileName(Context context,String fileName){
		// An empty name returns null before any folder name is built, so callers must handle null.
		if (!TextUtils.isEmpty(fileName)) {
			String folderName = "theme_"+String.valueOf(this.themeid);
			return ThemeFiles.loadThemeBitmap(context,folderName,fileName);
		}else {
			return null;
		}
	}
}
