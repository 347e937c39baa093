package com.brinedor.locker.theme.views.model;

import android.view.ViewGroup;

import java.io.Serializable;

/**
 * Layout description shared by every widget of a theme: size and margins on the 360-unit grid,
 * parent anchor, centering, sibling rules and background colour.
 */
public class TBaseInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
	public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
	public int leftmargin;
	public int topmargin;
	public int rightmargin;
	public int bottommargin;

	/*控件id 及相对规则*/
	public int controlid;
	public int aboveid;
	public int belowid;
	public int leftOfid;
	public int rightOfid;

	public int alignleftid;
	public int alignrightid;
	public int alignaboveid;
	public int alignabelowid;

	/*1：上  2右  3：底  4左  5右上  6右下  7左下  8左上*/
	public int anchor;
	public int bgColor;

	public boolean iscenterH;
	public boolean iscenterV;

	public TBaseInfo() {
	}
}
