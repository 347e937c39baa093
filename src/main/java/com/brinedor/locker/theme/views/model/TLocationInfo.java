package com.brinedor.locker.theme.views.model;

import android.graphics.Color;
import android.view.Gravity;

/**
 * Location text widget; locationType picks country, city or district.
 */
public class TLocationInfo extends TBaseInfo {

	private static final long serialVersionUID = 1L;

	public int textColor = Color.WHITE;
	public float textSize;
	public String fontPath;
	public int gravity = Gravity.LEFT;
	public int locationType = 3;
	public TLocationInfo() {
	}
}
