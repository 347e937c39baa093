package com.brinedor.locker.theme.views.model;

import android.graphics.Color;
import android.view.Gravity;

/**
 * One flip-clock digit pair; timeIndex picks which part of the time it shows.
 */
public class TFlipClockNumInfo extends TBaseInfo {

	private static final long serialVersionUID = 1L;

	public int textColor = Color.WHITE;
	public float textSize;
	public String fontPath;
	public int gravity = Gravity.LEFT;
	public String splitFilePath;
	public String formart;
	public int timeIndex;
	public TFlipClockNumInfo() {
	}
}
