/*
 * Draws one bubble from a BubbleData: an optional background bitmap, then wrapped, centred text
 * inside a text box, both in the bubble's local coordinates. applyConfig runs from the
 * constructor. It sizes the drawable from the scaled region, bakes any flips into a bitmap copy
 * and mirrors the text box within the frame. applyTextInfo and flip later replace the drawable and
 * adjust the text size or position. draw moves the canvas to the region's origin, applies the
 * renderer matrix and paints the background before the text. All methods share the bounds,
 * drawable, text-box fields and a lazily built paint.
 */
package com.obrora.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.obrora.FontLoader;
import com.brinedor.locker.obrora.MagResource;
import com.obrora.enumtype.BUBBLE_FLIPTYPE;
import com.obrora.geometry.ComposeState;

public class BubbleTextRender extends DecorateRender {
	protected TextPaint textPaint;
	protected StaticLayout layout;
	protected BitmapDrawable bubbleDrawable;
	protected Rect bounds;
	
	protected String text = "";
	protected int left;
	protected int top;
	protected int width;
	protected int height;

	private String TAG = "TDecorateBubbleTextRender";

	public BubbleTextRender(BubbleData data) {
		// The superclass must store the data first, because applyConfig reads the bitmap back
		// through getData.
		super(data);
		applyConfig(data);
	}

	/**
	 * bounds keeps only the size of the scaled region, with its origin moved to 0,0, because draw
	 * already translates to the region origin. For example, a scaled region of 40,60,240,160 gives
	 * bounds 0,0,200,100.
	 */
	public void applyConfig(BubbleData data) {
        bounds = new Rect();
        ComposeState.scaleRect(data.region).round(bounds);
        bounds.set(0, 0, bounds.width(), bounds.height());
		
        // When both flips are set, the matrices combine into a scale of -1,-1, which turns the
        // bitmap by half a turn.
        Matrix srcmatix = new Matrix();
		if (data.flipHorizontal) {
			Matrix matrix = new Matrix();
	    	matrix.postScale(-1, 1);
	    	srcmatix.postConcat(matrix);
		}
		if (data.flipVertical) {
			Matrix matrix = new Matrix();
	    	matrix.postScale(1, -1);
	    	srcmatix.postConcat(matrix);
		}
		
		// Without a bitmap, no drawable is built here, and the field keeps its earlier value.
		if (data.bitmap != null) {
	    	Bitmap tBitmap = Bitmap.createBitmap(getData().bitmap, 0, 0, getData().bitmap.getWidth(), getData().bitmap.getHeight(), srcmatix, true);
			bubbleDrawable = new BitmapDrawable(LockerApplication.appContext.getResources(), tBitmap);
			bubbleDrawable.setDither(true);
	        bubbleDrawable.setFilterBitmap(true);
	        bubbleDrawable.setBounds(bounds);
		}
		
		text = data.text;
        
        // The text box is scaled and rounded the same way as the region, then mirrored so it stays
        // on the flipped background.
        if (data.textRect != null) {
			Rect tmprect = new Rect();
			ComposeState.scaleRect(data.textRect).round(tmprect);
			left = tmprect.left;
			top = tmprect.top;
			width = tmprect.width();
			height = tmprect.height();
        	if (data.flipHorizontal) {
        		flipPosition(BUBBLE_FLIPTYPE.BUBBLE_FLIPTYPE_HORIZOL);
        	}
        	if (data.flipVertical) {
        		flipPosition(BUBBLE_FLIPTYPE.BUBBLE_FLIPTYPE_VERTICAL);
        	}
        }
	}
	
	public boolean isEmpty() {
		// True when text is switched off, there is no text box, or the box has zero width. Drawing
		// and positioning of text are skipped in that case.
		return !getData().textEnabled || getData().textRect == null || getData().textRect.width() == 0;
	}

	/**
	 * Nothing changes when tri is null. The text-size check in the else branch must run before the
	 * drawable is cleared, since it tests for an existing drawable.
	 */
	public void applyTextInfo(MagResource tri) {
		if ( tri != null ) {
			// A non-empty remoteUrl rebuilds the background from the stored bitmap with no flip
			// matrix and takes the text size from the data. Otherwise the background is removed,
			// and text shown over an existing background is reset to 48 dp.
			if (tri.remoteUrl != null && tri.remoteUrl.length() > 0) {
				ComposeState.scaleRect(getData().region).round(bounds);
				bounds.set(0, 0, bounds.width(), bounds.height());
				Bitmap bitmap = getData().bitmap;
				bubbleDrawable = new BitmapDrawable( LockerApplication.appContext.getResources(), bitmap);
                bubbleDrawable.setDither(true);
                bubbleDrawable.setFilterBitmap(true);
                bubbleDrawable.setBounds( bounds );
                
				getPaint().setTextSize(TCommUtil.dip2px(LockerApplication.appContext, getData().textSize) * ComposeState.scaleFactor * getScaleFactor());
			} else {
				if (bubbleDrawable != null && !isEmpty()) {
					getPaint().setTextSize(TCommUtil.dip2px(LockerApplication.appContext, 48f) * ComposeState.scaleFactor * getScaleFactor());
				}
				bubbleDrawable = null;
			}
			// The box is recomputed from textRect as stored, without the mirroring applied in
			// applyConfig.
			if (!isEmpty()) {
				Rect tmprect = new Rect();
				ComposeState.scaleRect(getData().textRect).round(tmprect);
				left = tmprect.left;
				top = tmprect.top;
				width = tmprect.width();
				height = tmprect.height();
			}
		}
    }
	
	/**
	 * The bitmap is mirrored whenever one exists, but the text box moves only when text is shown.
	 */
	public void flip(BUBBLE_FLIPTYPE flipType) {
		flipBitmap(flipType);
		if (!isEmpty()) {
			flipPosition(flipType);
		}
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public String getText() {
		return text;
	}
	
	private void flipBitmap(BUBBLE_FLIPTYPE flipType) {
		if (bubbleDrawable != null) {
			// Any type other than horizontal is treated as vertical, so mirrorBitmap never returns
			// null here.
			int mirrorType = (flipType == BUBBLE_FLIPTYPE.BUBBLE_FLIPTYPE_HORIZOL) ? 0 : 1;
			Bitmap dstBitmap = mirrorBitmap(bubbleDrawable.getBitmap(), mirrorType);
			if (dstBitmap != null) {
				bubbleDrawable = new BitmapDrawable(LockerApplication.appContext.getResources(), dstBitmap);
				bubbleDrawable.setDither(true);
				bubbleDrawable.setFilterBitmap(true);
				bubbleDrawable.setBounds(bounds);
			}
		}
	}
	
	/**
	 * Reflects the box across the frame's centre. With a frame width of 300, a box width of 100
	 * and left at 20, left becomes 300 - 100 - 20 = 180.
	 */
	private void flipPosition(BUBBLE_FLIPTYPE flipType) {
		if (flipType == BUBBLE_FLIPTYPE.BUBBLE_FLIPTYPE_HORIZOL) {
			left = (int) (getFrame().width() - width - left);
		} else if (flipType == BUBBLE_FLIPTYPE.BUBBLE_FLIPTYPE_VERTICAL) {
			top = (int) (getFrame().height() - height - top);
		}
	}

	@Override
	void draw(Canvas canvas) {
		// save and restore undo the translation, the matrix and the clip that drawText sets up.
		canvas.save();
		canvas.translate(ComposeState.scaleFactor * getData().region.left,
				ComposeState.scaleFactor * getData().region.top);
		canvas.concat(getMatrix());
		drawBubble(canvas);
		canvas.restore();
	}

	protected void drawBubble(Canvas canvas) {
		// The background is painted first so the text lands on top of it.
		if (bubbleDrawable != null) {
			bubbleDrawable.draw(canvas);
		}
		if (!isEmpty()) {
			drawText(canvas);
		}
	}

	private TextPaint getPaint() {
		// Built on first use, so the first text size comes from data.textSize at that moment, and
		// applyTextInfo may change it later. face1 is PTSans-Narrow when WTIsChinese is true and
		// Clementine otherwise.
		if (textPaint == null) {
			textPaint = new TextPaint();
			Typeface face0 = FontLoader.loadTypeface("PTSans-Narrow", Typeface.NORMAL);
			Typeface face1 = TCommUtil.WTIsChinese() ? face0
					: FontLoader.loadTypeface("Clementine", Typeface.NORMAL);
			
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setAntiAlias(true);
			textPaint.setFlags(textPaint.getFlags() | 0x100 | 0x80);
			textPaint.setTypeface(face1);
			textPaint.setColor(0xFF000000);
			textPaint.setTextSize(TCommUtil.dip2px(LockerApplication.appContext, getData().textSize) * ComposeState.scaleFactor * getScaleFactor());
		}
		return textPaint;
	}
	
	protected void drawText(Canvas canvas) {
		if (width == 0 || height == 0 || isEmpty())
			return;

		// The clip keeps wrapped lines that overflow inside the text box.
		canvas.clipRect(new RectF(left, top, left + width, top + height));

		float fontHeight;
		Paint.FontMetrics fm = getPaint().getFontMetrics();
		fontHeight = fm.bottom - fm.top;

		// 自动换行，默认是居中显示
		layout = new StaticLayout(text, getPaint(), width,
				Layout.Alignment.ALIGN_CENTER, 0f, fontHeight, false);

		Rect bounds = new Rect();
		TextPaint textPaint = getPaint();

		textPaint.getTextBounds(text, 0, text.length(), bounds);
		double textWidth = bounds.width();

		float textHeight;
		float y;
		// The line count is estimated from the unwrapped text width and capped by how many lines
		// fit in the box. For example, text 450 px wide in a box 200 px wide needs 3 lines. A box
		// 100 px high with a 40 px font fits only 2, so textHeight is 80 and y is 10.
		int lineNumHeight = (int) Math.floor(height / fontHeight);
		int lineNumWidth = (int) Math.ceil(textWidth / width);

		if (lineNumWidth > lineNumHeight)
			lineNumWidth = lineNumHeight;

		if (lineNumWidth > 0) {
			textHeight = lineNumWidth * fontHeight;
			y = (height - textHeight) / 2;
		} else
			y = 0;

		canvas.translate(left, top + y);
		layout.draw(canvas);
	}
	
	/**
	 * Type 0 negates the x scale and type 1 negates the y scale. Any other type returns null, and
	 * the caller then keeps its old drawable.
	 */
	private Bitmap mirrorBitmap(Bitmap bitmap, int type) {
		Bitmap resultBitmap = null;
		
		float[] matrixValues = null;
		switch (type) {
		case 0:
			// 水平翻转
			matrixValues = new float[] { -1F, 0.0F, 0.0F, 0.0F, 1F, 0.0F, 0.0F, 0.0F, 1F };
			break;
		case 1:
			// 垂直翻转
			matrixValues = new float[] { 1F, 0.0F, 0.0F, 0.0F, -1F, 0.0F, 0.0F, 0.0F, 1F };
			break;
		}
		if (matrixValues != null) {
			Matrix matrix = new Matrix();
			matrix.setValues(matrixValues);
			Log.v(TAG, TAG + "matrix isIndesity: " + matrix.isIdentity());

			resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		}
		return resultBitmap;
	}
}
