/*
 * Draws a centred row of dots for a WGallery, with the dot of the selected item in a second paint.
 * setGallery reads the item count and position once and adds a selection listener to the gallery.
 * Each later selection updates the index, reads the adapter count again and requests a new layout
 * when the count changed. onMeasure sizes the view from the count and the dot metrics, and onDraw
 * places the dots from the laid-out width.
 */
package com.brinedor.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

/**
 * Row of dots under a WGallery, one per item, the selected one drawn solid.
 */
public class CircleIndicator extends View {

    private WGallery gallery;
    private int count;
    private int selected;

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private float spacing;

    public CircleIndicator(Context context) {
        super(context);
        init();
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // The dot radius is 3 dp and the distance between dot centres is 8 dp: at density 2 that
        // gives 6 px and 16 px.
        radius = 3 * density;
        spacing = 8 * density;
        // By default unselected dots are white at alpha 100 of 255 and the selected dot is opaque
        // white. setColors replaces both.
        normalPaint.setColor(Color.argb(100, 255, 255, 255));
        selectedPaint.setColor(Color.WHITE);
    }

    public void setColors(int normalColor, int selectedColor) {
        normalPaint.setColor(normalColor);
        selectedPaint.setColor(selectedColor);
        invalidate();
    }

    /**
     * Takes the item count from the gallery's adapter and follows its selection.
     */
    public void setGallery(WGallery gallery) {
        this.gallery = gallery;
        SpinnerAdapter adapter = gallery.getAdapter();
        count = adapter != null ? adapter.getCount() : 0;
        // A negative position, such as the -1 reported when nothing is selected, is clamped to 0
        // so the first dot is lit.
        selected = Math.max(0, gallery.getSelectedItemPosition());
        // This is added as an extra listener, so the gallery's own selection listener keeps
        // working. Each call to setGallery registers a new listener object.
        gallery.addOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerAdapter current = CircleIndicator.this.gallery.getAdapter();
                int newCount = current != null ? current.getCount() : 0;
                // Only a change in count alters the width in onMeasure, so only then is a layout
                // requested. A new selection needs just a redraw.
                if (newCount != count) {
                    count = newCount;
                    requestLayout();
                }
                selected = position;
                invalidate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width gives one pitch to each dot: 5 dots at 16 px with no padding gives 80 px. Height
        // is the diameter plus padding plus 1 px.
        int desiredWidth = (int) (count * spacing + getPaddingLeft() + getPaddingRight());
        int desiredHeight = (int) (radius * 2 + getPaddingTop() + getPaddingBottom()) + 1;
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        // The outer dot centres lie (count - 1) pitches apart, and the row is centred. For width
        // 100 and 5 dots at 16 px, the span is 64, so the first centre is at 18 and the last at
        // 82.
        float totalWidth = (count - 1) * spacing;
        float startX = (getWidth() - totalWidth) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * spacing, cy, radius, i == selected ? selectedPaint : normalPaint);
        }
    }
}
