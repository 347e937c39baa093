/*
 * Lays out children in a grid of colums columns with as many rows as needed, all cells the same
 * size. setGridAdapter adds one child per adapter position. The item listener setters then bind to
 * children by that same index, so they have effect only after an adapter is set. onMeasure sizes
 * the view to its largest child and saves the child count. onLayout uses that saved count to split
 * the given bounds into equal cells and forces each child to the cell size.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class GridLayout extends ViewGroup {

	private final String TAG = "GridLayout";

	/**
	 * Gap in pixels between columns and between rows, also used as the top offset of the first
	 * row. A negative value makes neighbouring cells overlap.
	 */
	public int margin = -20;

	public int colums = 4;

	private int mMaxChildWidth = 0;
	private int mMaxChildHeight = 0;

	/**
	 * Child count that onMeasure saves and onLayout reads.
	 */
	int count = 0;

	float gridW = 0;
	float gridH = 0;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mMaxChildWidth = 0;
		mMaxChildHeight = 0;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);// 对应match_parent
																// wrap_content
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);// 对应match_parent
																// wrap_content
		switch (widthMode) {
		case MeasureSpec.UNSPECIFIED:
			break;
		case MeasureSpec.AT_MOST:// wrap_content
			break;
		}

		switch (heightMode) {
		case MeasureSpec.UNSPECIFIED:
			break;
		case MeasureSpec.AT_MOST:// wrap_content
			break;
		}

		int sizeWidth1 = MeasureSpec.getSize(widthMeasureSpec);
		int sizeHeight1 = MeasureSpec.getSize(heightMeasureSpec);
		// Children get the parent's size but UNSPECIFIED mode, so each reports the size it wants
		// regardless of the parent's limit.
		int widthMeasureSpec1 = MeasureSpec.makeMeasureSpec(sizeWidth1,
				MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec1 = MeasureSpec.makeMeasureSpec(sizeHeight1,
				MeasureSpec.UNSPECIFIED);
		final int count = getChildCount();

		this.count = count;
		if (count == 0) {
			super.onMeasure(widthMeasureSpec1, heightMeasureSpec1);
		} else {
			// 测量各个子元素的大小,得到最大宽高
			for (int i = 0; i < count; i++) {
				final View childView = getChildAt(i);
				if (childView.getVisibility() != GONE) {
					childView.measure(widthMeasureSpec1,
							heightMeasureSpec1);
					// The width and height maxima are tracked separately, so they may come from
					// different children. GONE children add nothing to either.
					mMaxChildWidth = Math.max(mMaxChildWidth,
							childView.getMeasuredWidth());
					mMaxChildHeight = Math.max(mMaxChildHeight,
							childView.getMeasuredHeight());
				}
			}
			// 重新测量自己
			setMeasuredDimension(resolveSize(mMaxChildWidth, widthMeasureSpec),
					resolveSize(mMaxChildHeight, heightMeasureSpec));
		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int height = b - t;
		int width = r - l;

		// Rows are the ceiling of count over colums: 10 children in 4 columns give 10 / 4 + 1 = 3
		// rows. With no children rowCount is 0, and the branch below skips layout, which also
		// avoids dividing by zero.
		int rowCount = colums;
		if (count % colums == 0) {
			rowCount = count / colums;

		} else {
			rowCount = count / colums + 1;
		}
		if (count == 0) {

		} else {
			// With width 400 and the default margin -20, each cell is (400 + 60) / 4 = 115 pixels
			// wide. With height 300 and 3 rows, each cell is (300 + 80) / 3, about 126.7 pixels
			// tall.
			gridW = (width - margin * (colums - 1)) / ((float) colums);
			gridH = (height - margin * (rowCount + 1)) / ((float) rowCount);

			float currH = margin;
			for (int i = 0; i < rowCount; i++) {

				for (int j = 0; j < colums; j++) {
					// Children are placed row by row. A missing index in a partly filled last row
					// ends the whole layout pass.
					View view = getChildAt(j + i * colums);
					if (view == null) {
						return;
					}

					float currW = margin * j + j * gridW;

					// Forces the child to the cell size, truncated to whole pixels, before placing
					// it.
					if (gridW != view.getMeasuredWidth()
							|| gridH != view.getMeasuredHeight()) {
						view.measure(MeasureSpec.makeMeasureSpec((int) gridW,
								MeasureSpec.EXACTLY), MeasureSpec
								.makeMeasureSpec((int) gridH,
										MeasureSpec.EXACTLY));
					}

					view.layout((int) currW, (int) currH,
							(int) (currW + gridW), (int) (currH + gridH));

				}
				currH += gridH + margin;
			}
		}
	}

	public GridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GridLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GridLayout(Context context) {
		this(context, null);
	}

	GridAdatper adapter;

	/**
	 * Appends one child per position and keeps the existing children, so a second call adds to
	 * them.
	 */
	public void setGridAdapter(GridAdatper adapter) {

		this.adapter = adapter;

		int count = adapter.getCount();

		for (int i = 0; i < count; i++) {

			int p = i;

			View view = adapter.getView(p);

			addView(view);
		}

	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	public interface OnItemTouchListener {
		public void onItemTouch(View view, int position);
	}

	/**
	 * The listener for position i goes on child i, which relies on children having been added in
	 * adapter order. Without an adapter nothing is bound.
	 */
	public void setOnItemClickListener(final OnItemClickListener click) {
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				final int index = i;
				getChildAt(i).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						click.onItemClick(v, index);
					}
				});
			}
		}
	}

	public void setOnItemTouchListener(final OnItemTouchListener click) {
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				final int index = i;
				getChildAt(i).setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Only ACTION_DOWN is reported to the listener.
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN: {
							click.onItemTouch(v, index);
							break;
						}
						default:
							break;
						}
						// Returning true consumes every touch, so the child's own touch handling,
						// including its click listener, does not receive the gesture.
						return true;
					}
				});
			}
		}
	}

	/**
	 * Supplies setGridAdapter with the item count and one view per position.
	 */
	public interface GridAdatper {
		int getCount();

		View getView(int position);
	}

}
