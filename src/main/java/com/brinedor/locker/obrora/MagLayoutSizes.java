/*
 * Holds a set of fixed reference widths and heights as private statics, plus a nested Size type
 * that pairs a float width with a float height.
 */
package com.brinedor.locker.obrora;

public class MagLayoutSizes {

	private static int baseWidth = 640;
	private static int baseHeight = 960;
	private static int smallWidth = 480;
	private static int mediumWidth = 720;
	private static int tinyWidth = 320;
	private static int fitWidth = 480;
	private static int fitHeight = 960;
	private static int maxHeight = 960;
	private static int maxWidth = 640;
	private static int frameWidth = 640;
	private static int frameHeight = 480;
	private static int frameSize = 480;

	public static class Size {

		public float width;
		public float height;
	}

}
