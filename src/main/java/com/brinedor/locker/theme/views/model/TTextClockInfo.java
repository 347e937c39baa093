package com.brinedor.locker.theme.views.model;

import android.graphics.Color;
import android.view.Gravity;

/**
 * Text clock (date / week) widget with a date format.
 */
public class TTextClockInfo extends TBaseInfo {

	private static final long serialVersionUID = 1L;

	public int textColor = Color.WHITE;
	public float textSize;
	public String fontPath;
	public int gravity = Gravity.LEFT;
	public String formart;
	public boolean isFormatUS;
	public TTextClockInfo() {
	}
}
