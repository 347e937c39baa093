/*
 * Holds one bubble's settings as public fields: geometry, flags, text, font, colour indices,
 * bitmaps and six transform matrices. Renderers read these fields directly. clone gives a copy
 * whose matrices and two rectangles can be changed without touching the original. The shape
 * predicates sort the numeric shapeType into groups. buildMatrix folds the six matrices into one
 * transform in a fixed order.
 */
package com.obrora.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public class BubbleData implements Cloneable {

	public int index;
	
	public String name;
	
	public String label;
	
	public int zOrder; 
	
	public boolean enabled;
	
	public boolean hidden;
	
	public boolean selected;
	
	public boolean locked;
	
	public boolean editable;

	public boolean animated;
	
	public int color;
	
	public int textSize;
	
	public boolean bold;
	
	public int shapeType;
	
	public int alpha;
	
	/**
	 * Not copied by clone, so a clone shares this rectangle with its source.
	 */
	public RectF bounds;
	
	/**
	 * The renderer scales this rectangle to size the background drawable and uses its scaled
	 * top-left corner as the drawing origin.
	 */
	public RectF region;

    /**
     * Each matrix starts as identity, so buildMatrix gives a valid result even if a matrix is
     * never set.
     */
    public Matrix rotateMatrix = new Matrix();

    public Matrix scaleMatrix = new Matrix();

    public Matrix skewMatrix = new Matrix();

    public Matrix translateMatrix = new Matrix();

    public Matrix mirrorMatrix = new Matrix();

    public Matrix baseMatrix = new Matrix();
	
	public float angle;
	
	public float offsetX;
	
	public float offsetY;
	
	public float scaleX;
	
	public float scaleY;
	
	public String text;
	
	public float textSizeDp;
	
	public float spacing;
	
	public int colorIndex;
	
	public int shadowIndex;
	
	public float textScale;

	public int fontIndex;
	
	/**
	 * The renderer treats a null or zero-width rectangle as no text.
	 */
	public RectF textRect;
	
	public Bitmap bitmap;
	
	public Bitmap maskBitmap;
	
	public int maskType;
	
	public String fontName;
	
	public boolean flipHorizontal;
	
	public boolean flipVertical;

	public boolean glow;
	
	public boolean shadow;

	public boolean outline;
	
	public boolean mirrored;
	
	public boolean textEnabled;

	@Override
	protected Object clone() throws CloneNotSupportedException {
		BubbleData clone = (BubbleData)super.clone();
		clone.rotateMatrix = new Matrix(rotateMatrix);
        clone.scaleMatrix = new Matrix(scaleMatrix);
        clone.skewMatrix = new Matrix(skewMatrix);
        clone.translateMatrix = new Matrix(translateMatrix);
        clone.mirrorMatrix = new Matrix(mirrorMatrix);
        clone.baseMatrix = new Matrix(baseMatrix);
        clone.region = region != null ? new RectF(region) : null;
        clone.textRect = textRect != null ? new RectF(textRect) : null;
        return clone;
    }
	
	/**
	 * The shape groups use disjoint codes, so at most one of these predicates is true for a given
	 * shapeType. Codes outside every group make all of them false.
	 */
	public boolean isArcShape() {
		return (shapeType == 5)
				|| (shapeType == 10)
				|| (shapeType == 9)
				|| (shapeType == 14);
	}
	
	public boolean isWarpShape() {
		return (shapeType == 12)
			|| (shapeType == 6)
			|| (shapeType == 11)
			|| (shapeType == 4)
			|| (shapeType == 8)
			|| (shapeType == 13);
	}
	
	public boolean isRoundShape() {
		return (shapeType == 7)
			|| (shapeType == 15)
			|| (shapeType == 16)
			|| (shapeType == 17);
	}
	
	public boolean isStickerShape() {
		return (shapeType == 19);
	}
	
	public boolean isFrameShape() {
		return (shapeType == 21);
	}
	
	/**
	 * Because each matrix is post-concatenated, a point is mapped in this order: base, mirror,
	 * scale, rotate, translate, then skew. Skew is applied after translation, so it also shears
	 * the offset.
	 */
	public Matrix buildMatrix() {
		Matrix matrix = new Matrix();
		matrix.postConcat(baseMatrix);
		matrix.postConcat(mirrorMatrix);
		matrix.postConcat(scaleMatrix);
		matrix.postConcat(rotateMatrix);
		matrix.postConcat(translateMatrix);
		matrix.postConcat(skewMatrix);
		
		return matrix;
	}
}
