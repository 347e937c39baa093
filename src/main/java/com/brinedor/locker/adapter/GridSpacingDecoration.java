/*
 * Reserves a gap around each RecyclerView grid item and paints the gap in one solid color.
 * getItemOffsets splits the horizontal spacing evenly across a row's columns, adds a top gap only
 * on the first row and a full gap below every item. onDraw then fills strips below and to the
 * right of each attached child. The span count comes from a GridLayoutManager or
 * StaggeredGridLayoutManager, and the column is taken as position modulo span count, so every item
 * is assumed to take one span.
 */
package com.brinedor.locker.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {


    /**
     * Gap size in pixels, used for both the reserved offsets and the painted strips.
     */
    private int spacing;
    private Paint paint;

    public GridSpacingDecoration(int spacing, @ColorInt int color) {
        this.spacing = spacing;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Layout position, not adapter position, determines the column through position %
        // spanCount below.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();//item position
        int spanCount = getSpanCount2(parent);// spanCount
        int itemCount = parent.getAdapter().getItemCount();

        isLastRow(parent, position, spanCount, itemCount);
        boolean isFirstRow = isFirstRow(parent, position, spanCount, itemCount);

        // every item of a row gets the same share of the row's horizontal spacing
        int itemSpacing = (spanCount - 1) * (spacing) / spanCount;
        // With spacing 30 and 3 spans, itemSpacing is 20, so left offsets are 0, 10 and 20 and
        // right offsets 20, 10 and 0; neighbouring gaps add up to 30, the outer edges get 0, and
        // every item loses 20 px of width.
        int leftSpacing = (spacing - itemSpacing) * (position % spanCount);
        // Every item gets the full gap below it, so the gap between rows equals spacing.
        int bottomSpacing = spacing;


        // set spacing for all position
        outRect.set(leftSpacing, isFirstRow ? (spanCount - 1) * spacing / spanCount : 0, itemSpacing - leftSpacing, bottomSpacing);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawSpacing(c, parent);
    }

    /**
     * For each attached child, it paints a strip spacing tall under the child's left-to-right
     * edges. It also paints a strip spacing wide right of the child, reaching from its top to
     * spacing below its bottom to fill the corner. Coordinates come from the child's own bounds
     * plus its margins.
     */
    private void drawSpacing(Canvas canvas, RecyclerView parent) {
        int count = parent.getChildCount();

        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = ((RecyclerView.LayoutParams) view.getLayoutParams());

            //draw ractangle below every child
            int left = view.getLeft();
            int right = view.getRight();
            int top = view.getBottom() + params.bottomMargin;
            int bottom = top + spacing;
            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }

            //draw ractangle on the right of very child
            top = view.getTop();
            bottom = view.getBottom() + spacing;
            left = view.getRight() + params.rightMargin;
            right = left + spacing;
            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }

        }
    }

    /**
     * For a grid or vertical staggered layout, every spanCount-th position is last in its row:
     * with 3 spans, positions 2, 5 and 8. For a horizontal staggered layout, positions past the
     * last full group count: 10 items with 3 spans round down to 9, so only position 9.
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutMgr = parent.getLayoutManager();
        if (layoutMgr instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutMgr instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutMgr).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For a grid, the row count is childCount divided by spanCount, rounded up: 10 items with 3
     * spans give 4 rows, so position 9 is in row 4 and true, while position 8 is in row 3 and
     * false. A vertical staggered layout is true only past the last full group, so with 9 items
     * and 3 spans no position is. Other layout managers always get false.
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutMgr = parent.getLayoutManager();
        if (layoutMgr instanceof GridLayoutManager) {
            childCount = childCount % spanCount == 0 ? childCount / spanCount : (childCount / spanCount + 1);
            if (childCount == (pos / spanCount + 1)) {
                //that last row index is = rows count - 1
                return true;
            }
        } else if (layoutMgr instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutMgr).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount) {
                    return true;
                }
            } else {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }

        }
        return false;
    }


    //it isn't a real first row, just first row of top
    private boolean isFirstRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        // For a grid or vertical staggered layout this is true for positions below spanCount. For
        // a horizontal staggered layout it is true for positions with (pos + 1) % spanCount == 0,
        // and for other managers it is false. The reassigned childCount does not affect the
        // result.
        RecyclerView.LayoutManager layoutMgr = parent.getLayoutManager();
        if (layoutMgr instanceof GridLayoutManager) {
            childCount = childCount % spanCount == 0 ? childCount / spanCount : (childCount / spanCount + 1);
            int rcdef = pos / spanCount + 1;
            if (rcdef == 1) {
                return true;
            }
        } else if (layoutMgr instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutMgr).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                if (pos < spanCount) {
                    return true;
                }
            } else {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * it only supports when a spanCount is set for all items !!!!!
     */
    private int getSpanCount2(RecyclerView parent) {
        //first get spanCount
        int spanCount = -1;//suppose every item has a same spanSize
        // Layout managers other than the two grid types leave the -1 in place.
        RecyclerView.LayoutManager layoutMgr = parent.getLayoutManager();
        if (layoutMgr instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutMgr).getSpanCount();
        } else if (layoutMgr instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutMgr).getSpanCount();

        }
        return spanCount;
    }


}
