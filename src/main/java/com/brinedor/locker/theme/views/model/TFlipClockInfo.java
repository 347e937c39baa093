/*
 * Adds text colour, size, font, gravity, a separator image, a time format and a separator size to
 * TBaseInfo's layout fields; text defaults to white and left-aligned.
 */
package com.brinedor.locker.theme.views.model;

import android.graphics.Color;
import android.view.Gravity;

/**
 * Flip clock (hours and minutes) widget.
 */
public class TFlipClockInfo extends TBaseInfo {

	private static final long serialVersionUID = 1L;

	public int textColor = Color.WHITE;
	public float textSize;
	public String fontPath;
	public int gravity = Gravity.LEFT;
	public String splitFilePath;
	public String formart;
	public int splitdotSize;
	public TFlipClockInfo() {
	}
}
