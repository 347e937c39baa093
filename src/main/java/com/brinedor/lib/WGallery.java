/*
 * Shrinks each child of the gallery according to its horizontal distance from the gallery centre,
 * using a matrix that is supplied as a static transformation at draw time. init enables these
 * transformations and gives the superclass a single internal selection dispatcher. The dispatcher
 * passes each event first to the listener set through setOnItemSelectedListener, then to each
 * added listener in the order they were added. setScalePivot and setMinScale only store a value
 * and redraw, so the next transformation uses the new value.
 */
package com.brinedor.lib;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.AdapterView;

import com.brinedor.lib.ecogallery.EcoGallery;

import java.util.ArrayList;
import java.util.List;

/**
 * Gallery whose side items shrink with their distance from the centre (down to minScale). The
 * scale pivot says where items are anchored: 0 the centre, 1 the top, 2 the bottom.
 * Besides the usual item-selected listener, more listeners can be added (e.g. an indicator).
 */
public class WGallery extends EcoGallery {

    public static final int PIVOT_CENTER = 0;
    public static final int PIVOT_TOP = 1;
    public static final int PIVOT_BOTTOM = 2;

    private int scalePivot = PIVOT_CENTER;
    private float minScale = 0.8f;

    private OnItemSelectedListener userListener;
    private final List<OnItemSelectedListener> extraListeners = new ArrayList<OnItemSelectedListener>();

    public WGallery(Context context) {
        super(context);
        init();
    }

    public WGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // ViewGroup calls getChildStaticTransformation only when this is enabled. Without it, no
        // child would be scaled.
        setStaticTransformationsEnabled(true);
        setSpacing(0);
        // The superclass only ever holds this dispatcher, because the override below stores the
        // caller's listener instead of replacing the dispatcher.
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (userListener != null) {
                    userListener.onItemSelected(parent, view, position, id);
                }
                for (OnItemSelectedListener listener : extraListeners) {
                    listener.onItemSelected(parent, view, position, id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (userListener != null) {
                    userListener.onNothingSelected(parent);
                }
                for (OnItemSelectedListener listener : extraListeners) {
                    listener.onNothingSelected(parent);
                }
            }
        });
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        // Only the field changes, so the dispatcher stays installed. Passing null just stops
        // forwarding to a user listener.
        this.userListener = listener;
    }

    public void addOnItemSelectedListener(OnItemSelectedListener listener) {
        // Null and an instance that is already in the list are ignored, so each listener runs once
        // per event. No removal method exists.
        if (listener != null && !extraListeners.contains(listener)) {
            extraListeners.add(listener);
        }
    }

    public void setScalePivot(int scalePivot) {
        this.scalePivot = scalePivot;
        invalidate();
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
        invalidate();
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);

        // The gallery centre is the middle of the content area, between left and right padding.
        int galleryCenter = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        int childCenter = child.getLeft() + child.getWidth() / 2;
        int childWidth = child.getWidth();
        // A child that has not been laid out has width 0. Returning false skips the transformation
        // and avoids dividing by zero below.
        if (childWidth == 0) {
            return false;
        }
        // Distance is measured in child widths and capped at 1. With minScale 0.8, a child half a
        // width off centre gets 1 - 0.2 * 0.5 = 0.9, and a child one or more widths away gets 0.8.
        float distance = Math.min(1f, Math.abs(childCenter - galleryCenter) / (float) childWidth);
        float scale = 1f - (1f - minScale) * distance;

        // pivotX is the middle of the child, so it shrinks evenly on both sides. Any pivot value
        // other than TOP or BOTTOM uses the vertical middle.
        float pivotX = childWidth / 2f;
        float pivotY;
        if (scalePivot == PIVOT_TOP) {
            pivotY = 0;
        } else if (scalePivot == PIVOT_BOTTOM) {
            pivotY = child.getHeight();
        } else {
            pivotY = child.getHeight() / 2f;
        }
        Matrix matrix = t.getMatrix();
        matrix.setScale(scale, scale, pivotX, pivotY);
        return true;
    }
}
