package com.obrora.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.obrora.geometry.ComposeState;

/**
 * Base of the decorations drawn over a composed page. It keeps the decoration's data; the frame
 * is the data's region in pixels and the matrix its combined transform.
 */
public abstract class DecorateRender {

    private final BubbleData data;
    private float scaleFactor = 1.0f;

    public DecorateRender(BubbleData data) {
        this.data = data;
    }

    public BubbleData getData() {
        return data;
    }

    /**
     * Extra scale of this decoration on top of the template scale; 1 by default.
     */
    public float getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * The data's region converted to pixels.
     */
    public RectF getFrame() {
        return ComposeState.scaleRect(data.region);
    }

    /**
     * Base, scale, rotation, skew, mirror and translation of the data, applied in that order.
     */
    public Matrix getMatrix() {
        Matrix matrix = new Matrix();
        if (data.baseMatrix != null) {
            matrix.postConcat(data.baseMatrix);
        }
        if (data.scaleMatrix != null) {
            matrix.postConcat(data.scaleMatrix);
        }
        if (data.rotateMatrix != null) {
            matrix.postConcat(data.rotateMatrix);
        }
        if (data.skewMatrix != null) {
            matrix.postConcat(data.skewMatrix);
        }
        if (data.mirrorMatrix != null) {
            matrix.postConcat(data.mirrorMatrix);
        }
        if (data.translateMatrix != null) {
            matrix.postConcat(data.translateMatrix);
        }
        return matrix;
    }

    abstract void draw(Canvas canvas);
}
