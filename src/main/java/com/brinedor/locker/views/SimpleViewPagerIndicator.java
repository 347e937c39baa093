/*
 * Shows one equal-weight TextView per title and draws a 2 dp bar under them. setTitles rebuilds
 * the children; the selected index decides which child gets the selected colour in
 * updateTextColors; scroll stores a pixel offset that dispatchDraw uses as the bar's left edge,
 * drawn after the children so it sits on top. The colour and size setters update existing children
 * at once, and titles added later pick up the stored values.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of equal-width tab titles with an underline that follows the pager: scroll() moves the
 * line with the swipe offset and onPageSelected() colours the selected title.
 */
public class SimpleViewPagerIndicator extends LinearLayout {

    private static final int INDICATOR_HEIGHT_DP = 2;

    private String[] titles;
    private int colorIndicator = Color.WHITE;
    private int colorTextNormal = Color.GRAY;
    private int colorTextSelect = Color.WHITE;
    private int sizeText = 16;
    /**
     * Index of the highlighted title; it is not reset when titles change, so the same index stays
     * highlighted if still in range.
     */
    private int selected;

    private float translationX;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setColorIndicatorColor(int color) {
        this.colorIndicator = color;
        invalidate();
    }

    public void setColorTextNormal(int color) {
        this.colorTextNormal = color;
        updateTextColors();
    }

    public void setColorTextSelect(int color) {
        this.colorTextSelect = color;
        updateTextColors();
    }

    public void setSIZE_TEXT(int sizeSp) {
        this.sizeText = sizeSp;
        // Casts every child to TextView, so the layout should hold only the children created by
        // setTitles.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeText);
        }
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
        // Old tabs are removed even when titles is null, leaving an empty row with no bar.
        removeAllViews();
        if (titles == null) {
            return;
        }
        for (String title : titles) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(title);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeText);
            // Width 0 with weight 1 splits the row width evenly among the titles.
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTextColors();
    }

    /**
     * Moves the underline to position + offset tab widths.
     */
    public void scroll(int position, float offset) {
        if (titles == null || titles.length == 0) {
            return;
        }
        // E.g. width 900 with 3 titles, position 1 and offset 0.5 give 300 times 1.5 = 450 px,
        // half way between tabs 1 and 2.
        translationX = getWidth() / (float) titles.length * (position + offset);
        invalidate();
    }

    public void onPageSelected(int position) {
        selected = position;
        updateTextColors();
    }

    private void updateTextColors() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selected ? colorTextSelect : colorTextNormal);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Also guards the division by titles.length below.
        if (titles == null || titles.length == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) titles.length;
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, INDICATOR_HEIGHT_DP,
                getResources().getDisplayMetrics());
        paint.setColor(colorIndicator);
        // The bar's left edge comes from the last scroll call, while its width follows the current
        // view width.
        canvas.drawRect(translationX, getHeight() - height, translationX + tabWidth, getHeight(), paint);
    }
}
