/*
 * Overrides the three layout-params factories of the platform Gallery, so params copied from
 * another params object, params read from XML attributes and default params all come out as the
 * nested type. The nested class adds no fields of its own.
 */
package com.brinedor.lib.ecogallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Gallery;

/**
 * Horizontally scrolling gallery that keeps the selected item centred, built on the platform
 * gallery. Children take EcoGallery.LayoutParams.
 */
@SuppressWarnings("deprecation")
public class EcoGallery extends Gallery {

    public EcoGallery(Context context) {
        super(context);
    }

    public EcoGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EcoGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // The copy constructor takes the width and height of params given by other containers, so
        // views added with any params fit here.
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // A child added without params wraps its content in both directions.
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Size of one gallery item.
     */
    public static class LayoutParams extends Gallery.LayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
