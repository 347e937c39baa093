/*
 * Adds the note text and its colour, size, font and gravity to TBaseInfo's layout fields; text is
 * white and left-aligned by default.
 */
package com.brinedor.locker.theme.views.model;

import android.graphics.Color;
import android.view.Gravity;

/**
 * Note text widget.
 */
public class TNoteInfo extends TBaseInfo {

	private static final long serialVersionUID = 1L;

	public int textColor = Color.WHITE;
	public float textSize;
	public String fontPath;
	public int gravity = Gravity.LEFT;
	public String text;
	public TNoteInfo() {
	}
}
