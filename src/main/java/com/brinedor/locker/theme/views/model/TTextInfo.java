/*
 * Adds the text and its colour, size, font and gravity to TBaseInfo's layout fields, with white,
 * left-aligned text by default.
 */
package com.brinedor.locker.theme.views.model;

import android.graphics.Color;
import android.view.Gravity;

/**
 * Plain text widget.
 */
public class TTextInfo extends TBaseInfo {

	private static final long serialVersionUID = 1L;

	public int textColor = Color.WHITE;
	public float textSize;
	public String fontPath;
	public int gravity = Gravity.LEFT;
	public String text;
	public TTextInfo() {
	}
}
