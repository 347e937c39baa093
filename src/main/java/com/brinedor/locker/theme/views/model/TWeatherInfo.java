package com.brinedor.locker.theme.views.model;

import android.graphics.Color;

/**
 * Weather field widget; weatherType 1 icon, 2 description, 3 temperature, 4 humidity, 5 wind.
 */
public class TWeatherInfo extends TBaseInfo {

	private static final long serialVersionUID = 1L;

	public int textColor = Color.WHITE;
	public float textSize;
	public String fontPath;
	public String filePath;
	public int weatherType = 1;
	public TWeatherInfo() {
	}
}
