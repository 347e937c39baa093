/*
 * Scrolls the string in src across the view by drawing it itself. While the view is attached to a
 * window, a background thread calls postInvalidate about every 10 ms. Each onDraw then calls
 * marquee, which draws the text and moves the shared x offset width one pixel left, wrapping from
 * 20 back to 500. Detaching interrupts the thread and drops it, so a later attach starts a new
 * one.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView implements Runnable {

	private String src = "MarqueeTextView";

	private Paint m_paint;

	/**
	 * X position in pixels of the leading part of the text. It counts down from 500 to 20 and then
	 * resets to 500.
	 */
	private int width;

	private Thread m_thread;

	public MarqueeTextView(Context context) {
		super(context);
		init();
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	/**
	 * Each instance runs its own thread while attached to a window; that loop ends only when
	 * the thread is interrupted.
	 */
	private void init() {
		width = 500;
		m_paint = new Paint();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (m_thread == null) {
			m_thread = new Thread(this);
			m_thread.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (m_thread != null) {
			m_thread.interrupt();
			m_thread = null;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Measures with m_paint's current text size, so results depend on the size an earlier marquee
	 * call set.
	 */
	Rect GetStringRect(String text) {
		Rect rect = new Rect();
		m_paint.getTextBounds(text, 0, text.length(), rect);
		return rect;
	}

	void marquee(Canvas canvas, String text) {
		text = text.substring(0, text.length());
		Rect rect = GetStringRect(text);
		int length = text.length();
		// Shortens the prefix one character at a time while width plus its measured width is over
		// 500.
		while (width + rect.width() > 500 && length > 0) {
			rect = GetStringRect(text.substring(0, length));
			length--;
		}

		m_paint.setColor(0xffffffff);
		m_paint.setTextSize(40);

		// The characters cut off the end are drawn at x 20 and the kept prefix at x width, both on
		// baseline 40.
		String str = text.substring(length, text.length());
		if (!str.equals("")) {
			canvas.drawText(str, 20, 40, m_paint);
		}

		str = text.substring(0, length);
		if (!str.equals("")) {
			canvas.drawText(str, width, 40, m_paint);
		}

		if (width > 20) {
			width--;
		} else {
			width = 500;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		marquee(canvas, getSrc());
	}

	@Override
	public void run() {
		while (!Thread.currentThread().isInterrupted()) {
			try {
				Thread.sleep(10);
			} catch (Exception e) {
				// An interrupt during sleep clears the interrupt flag, so it is set again here to
				// let the while test end the loop.
				Thread.currentThread().interrupt();
			}
			postInvalidate();
		}
	}

}
