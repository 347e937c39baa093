/*
 * Adds only an image file path to TBaseInfo's layout fields.
 */
package com.brinedor.locker.theme.views.model;


/**
 * Static image widget.
 */
public class TImageInfo extends TBaseInfo {

	private static final long serialVersionUID = 1L;

	public String filePath;
	public TImageInfo() {
	}
}
