package com.brinedor.locker.wallpaper.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A grid of cells: columns cells per row, spacing pixels between cells and around the edge. The
 * cells come from a GridAdapter and fill the width evenly. With an exact height the rows share it;
 * otherwise each cell is as high as it is wide.
 */
public class CateGridLayout extends ViewGroup {

    public interface GridAdapter {
        View getView(int position);

        int getCount();
    }

    public int spacing = 0;
    public int columns = 3;

    private GridAdapter gridAdapter;
    private int cellHeight;

    public CateGridLayout(Context context) {
        super(context);
    }

    public CateGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drops the current cells and adds one view per adapter position.
     */
    public void setGridAdapter(GridAdapter adapter) {
        this.gridAdapter = adapter;
        removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                addView(adapter.getView(i));
            }
        }
    }

    private int cellSize(int width) {
        int cols = Math.max(1, columns);
        return Math.max(0, (width - spacing * (cols + 1)) / cols);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int count = getChildCount();
        int cols = Math.max(1, columns);
        int rows = (count + cols - 1) / cols;
        cellHeight = cell;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY && rows > 0) {
            cellHeight = Math.max(0, (MeasureSpec.getSize(heightMeasureSpec) - (rows + 1) * spacing) / rows);
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthSpec, heightSpec);
        }
        int height = rows * cellHeight + (rows + 1) * spacing;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        int cols = Math.max(1, columns);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            int row = i / cols;
            int col = i % cols;
            int left = spacing + col * (cell + spacing);
            int top = spacing + row * (cellHeight + spacing);
            getChildAt(i).layout(left, top, left + cell, top + cellHeight);
        }
    }
}
