/*
 * Draws a crop-frame overlay: a rectangle with a rule-of-thirds grid, an image handle near each
 * corner and, in free mode, a second inner rectangle. The Rect overload of setBounds grows the
 * requested rect by half a handle on each side, and draw shrinks it back, so the frame lines sit
 * on the rect the caller passed. The clip-size getters subtract a fixed dp margin from each side
 * of those grown bounds. Every handle position comes from the intrinsic size of the first handle
 * image, so the other corner images are placed as if they were that size.
 */
package com.brinedor.locker.view.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;

public class FloatDrawable extends Drawable {
	private Context mContext;
	private Paint mPaint;
	private Drawable mCropPointDrawable;
	private Drawable mCropPointTopLeftDrawable;
	private Drawable mCropPointTopRightDrawable;
	private Drawable mCropPointBottomLeftDrawable;
	private Drawable mCropPointBottomRightDrawable;
	private Paint mLinePaint;
	private Paint mCropLine;
	/**
	 * When true, draw adds four lines inset by marginDp, matching the area that getClipRectWidth
	 * and getClipRectHeight measure.
	 */
	private boolean isFreeMode = false;
	private int marginDp;
	private int lineMarginDp;

	public FloatDrawable(Context context) {
		mLinePaint = new Paint();
		// The later setColor replaces this ARGB value, so the grid paint ends up opaque white.
		mLinePaint.setARGB(200, 50, 50, 50);
		mLinePaint.setStrokeWidth(1);
		mLinePaint.setStyle(Style.STROKE);
		mLinePaint.setAntiAlias(true);
		mLinePaint.setColor(Color.WHITE);
		mPaint = new Paint();
		mPaint.setARGB(200, 50, 50, 50);
		mPaint.setStrokeWidth(0);
		mPaint.setStyle(Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.TRANSPARENT);

		mCropLine = new Paint();
		mCropLine.setARGB(200, 50, 50, 50);
		mCropLine.setStrokeWidth(2);
		mCropLine.setStyle(Style.STROKE);
		mCropLine.setAntiAlias(true);
		mCropLine.setColor(Color.WHITE);
		// marginDp sets the clip inset and the free-mode lines; lineMarginDp moves each handle
		// image inward from its corner.
		marginDp = 15;
		lineMarginDp = 7;
		this.mContext = context;

		// init reads resources through mContext, so it must run after the context is stored.
		init();
	}

	private void init() {
		// This image's intrinsic size sets the half-handle inset in draw and setBounds, and draw
		// also paints it as the top-left handle.
		mCropPointDrawable = mContext.getResources().getDrawable(
				R.drawable.ctrlbar_topleft);
		mCropPointTopLeftDrawable = mContext.getResources().getDrawable(
				R.drawable.ctrlbar_topleft);
		mCropPointTopRightDrawable = mContext.getResources().getDrawable(
				R.drawable.ctrlbar_topright);
		mCropPointBottomLeftDrawable = mContext.getResources().getDrawable(
				R.drawable.ctrlbar_bottomleft);
		mCropPointBottomRightDrawable = mContext.getResources().getDrawable(
				R.drawable.ctrlbar_bottomright);
		mLinePaint.setTextSize(TCommUtil.sp2px(mContext, 16));

	}

	/**
	 * The margin is taken off both sides, so bounds 0..400 with marginDp converting to 30 px give
	 * 400 - 30 - 30 = 340.
	 */
	public int getClipRectWidth() {
		return getBounds().right - TCommUtil.dip2px(mContext, marginDp)
				- getBounds().left - TCommUtil.dip2px(mContext, marginDp);
	}

	public int getClipRectHeight() {
		return getBounds().bottom - TCommUtil.dip2px(mContext, marginDp)
				- getBounds().top - TCommUtil.dip2px(mContext, marginDp);
	}

	/**
	 * Both handle-size getters report the first handle image's intrinsic size, which is also the
	 * half-handle unit used in setBounds.
	 */
	public int getCirleWidth() {
		return mCropPointDrawable.getIntrinsicWidth();
	}

	public int getCirleHeight() {
		return mCropPointDrawable.getIntrinsicHeight();
	}

	public void setFreeMode(boolean isFree) {
		isFreeMode = isFree;
	}

	public boolean getFreeMode() {
		return isFreeMode;
	}

	@Override
	public void draw(Canvas canvas) {
		int left = getBounds().left;
		int top = getBounds().top;
		int right = getBounds().right;
		int bottom = getBounds().bottom;
		// Undoing the setBounds expansion: with a 40 px handle and bounds 0..400, iLeft is 20 and
		// iRight is 380, so width is 360.
		int iLeft = left + mCropPointDrawable.getIntrinsicWidth() / 2;
		int iTop = top + mCropPointDrawable.getIntrinsicHeight() / 2;
		int iRight = right - mCropPointDrawable.getIntrinsicWidth() / 2;
		int iBottom = bottom - mCropPointDrawable.getIntrinsicHeight() / 2;

		int width = iRight - iLeft;
		int height = iBottom - iTop;
		canvas.drawRect(new Rect(iLeft, iTop, iRight, iBottom), mCropLine);
		// The grid lines split the frame into thirds with integer division; with iLeft 20 and
		// width 360 the vertical lines fall at 140 and 260.
		canvas.drawLine(iLeft + width / 3, iTop, iLeft + width / 3, iBottom,
				mLinePaint);
		canvas.drawLine(iLeft + width * 2 / 3, iTop, iLeft + width * 2 / 3,
				iBottom, mLinePaint);
		canvas.drawLine(iLeft, iTop + height / 3, iRight, iTop + height / 3,
				mLinePaint);
		canvas.drawLine(iLeft, iTop + height * 2 / 3, iRight, iTop + height
				* 2 / 3, mLinePaint);

		// TOP LEFT

		mCropPointDrawable.setBounds(left
				+ TCommUtil.dip2px(mContext, lineMarginDp), top
				+ TCommUtil.dip2px(mContext, lineMarginDp), left
				+ mCropPointDrawable.getIntrinsicWidth()
				+ TCommUtil.dip2px(mContext, lineMarginDp), top
				+ mCropPointDrawable.getIntrinsicHeight()
				+ TCommUtil.dip2px(mContext, lineMarginDp));
		// Each handle sits lineMarginDp inside its corner of the grown bounds and is one
		// first-image size across, whatever the corner image's own size.
		mCropPointDrawable.draw(canvas);
		// TOP RIGHT
		mCropPointTopRightDrawable.setBounds(right
				- mCropPointDrawable.getIntrinsicWidth()
				- TCommUtil.dip2px(mContext, lineMarginDp), top
				+ TCommUtil.dip2px(mContext, lineMarginDp), right
				- TCommUtil.dip2px(mContext, lineMarginDp), top
				+ mCropPointDrawable.getIntrinsicHeight()
				+ TCommUtil.dip2px(mContext, lineMarginDp));
		mCropPointTopRightDrawable.draw(canvas);

		// Bottom LEFT

		mCropPointBottomLeftDrawable.setBounds(left
				+ TCommUtil.dip2px(mContext, lineMarginDp), bottom
				- mCropPointDrawable.getIntrinsicHeight()
				- TCommUtil.dip2px(mContext, lineMarginDp), left
				+ mCropPointDrawable.getIntrinsicWidth()
				+ TCommUtil.dip2px(mContext, lineMarginDp), bottom
				- TCommUtil.dip2px(mContext, lineMarginDp));
		mCropPointBottomLeftDrawable.draw(canvas);

		// bottom RIGHT
		mCropPointBottomRightDrawable.setBounds(right
				- mCropPointDrawable.getIntrinsicWidth()
				- TCommUtil.dip2px(mContext, lineMarginDp), bottom
				- mCropPointDrawable.getIntrinsicHeight()
				- TCommUtil.dip2px(mContext, lineMarginDp), right
				- TCommUtil.dip2px(mContext, lineMarginDp), bottom
				- TCommUtil.dip2px(mContext, lineMarginDp));
		mCropPointBottomRightDrawable.draw(canvas);

		// The inner rectangle is inset marginDp on every side, the same area that the clip-size
		// getters report.
		if (isFreeMode) {
			canvas.drawLine(left + TCommUtil.dip2px(mContext, marginDp), top
					+ TCommUtil.dip2px(mContext, marginDp),
					right - TCommUtil.dip2px(mContext, marginDp), top
							+ TCommUtil.dip2px(mContext, marginDp), mPaint);
			canvas.drawLine(left + TCommUtil.dip2px(mContext, marginDp), bottom
					- TCommUtil.dip2px(mContext, marginDp), right
					- TCommUtil.dip2px(mContext, marginDp), bottom
					- TCommUtil.dip2px(mContext, marginDp), mPaint);
			canvas.drawLine(left + TCommUtil.dip2px(mContext, marginDp), top
					+ TCommUtil.dip2px(mContext, marginDp), left
					+ TCommUtil.dip2px(mContext, marginDp), bottom
					- TCommUtil.dip2px(mContext, marginDp), mPaint);
			canvas.drawLine(right - TCommUtil.dip2px(mContext, marginDp), top
					+ TCommUtil.dip2px(mContext, marginDp), right
					- TCommUtil.dip2px(mContext, marginDp), bottom
					- TCommUtil.dip2px(mContext, marginDp), mPaint);
		}

	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {

	}

	@Override
	public int getOpacity() {
		// Zero equals PixelFormat.UNKNOWN, so no opacity is reported to the framework.
		return 0;
	}

	@Override
	public void setBounds(Rect bounds) {
		// Each side is pushed out by half a handle so that draw can pull it back in; a caller rect
		// of 20..380 with a 40 px handle becomes 0..400. Only this Rect overload grows the rect;
		// the four-int setBounds overload is not overridden and stores its values unchanged.
		super.setBounds(new Rect(bounds.left
				- mCropPointDrawable.getIntrinsicWidth() / 2, bounds.top
				- mCropPointDrawable.getIntrinsicHeight() / 2, bounds.right
				+ mCropPointDrawable.getIntrinsicWidth() / 2, bounds.bottom
				+ mCropPointDrawable.getIntrinsicHeight() / 2));
	}
}
