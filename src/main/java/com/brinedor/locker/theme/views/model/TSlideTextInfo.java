/*
 * Adds the prompt text, its colour, size, font and gravity, and the slider image path to
 * TBaseInfo's layout fields; text defaults to white and left-aligned.
 */
package com.brinedor.locker.theme.views.model;

import android.graphics.Color;
import android.view.Gravity;

/**
 * Slide-to-unlock text with its slider image.
 */
public class TSlideTextInfo extends TBaseInfo {

	private static final long serialVersionUID = 1L;

	public int textColor = Color.WHITE;
	public float textSize;
	public String fontPath;
	public int gravity = Gravity.LEFT;
	public String text;
	public String slideFilePath;
	public TSlideTextInfo() {
	}
}
