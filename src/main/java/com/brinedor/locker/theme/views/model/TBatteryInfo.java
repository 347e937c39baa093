package com.brinedor.locker.theme.views.model;

import android.graphics.Color;

/**
 * Battery widget: text style plus the charge image and its side.
 */
public class TBatteryInfo extends TBaseInfo {

	private static final long serialVersionUID = 1L;

	public int textColor = Color.WHITE;
	public float textSize;
	public String fontPath;
	public String filePath;
	public boolean leftImage = true;
	public TBatteryInfo() {
	}
}
