/*
 * A TextView that always reports itself as focused. TextView behaviour that depends on focus, such
 * as marquee scrolling, then runs without the view holding real focus.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextVie extends TextView {


	public MarqueeTextVie(Context context) {
		super(context);
	}

	public MarqueeTextVie(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextVie(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
