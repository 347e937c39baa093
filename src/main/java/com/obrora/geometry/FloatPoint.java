/*
 * A mutable float x,y point whose equals compares coordinates with ==, so NaN never matches and
 * 0.0 matches -0.0.
 */
package com.obrora.geometry;

public class FloatPoint {
	public float pointX;
	public float pointY;

	public FloatPoint(float x, float y) {
		pointX = x;
		pointY = y;
	}

	@Override
	public boolean equals(Object point) {
		if (point instanceof FloatPoint) {
			FloatPoint fp = (FloatPoint) point;
			return (pointX == fp.pointX) && (pointY == fp.pointY);
		}
		return false;
	}
}
