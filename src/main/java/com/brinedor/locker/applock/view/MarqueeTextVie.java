/*
 * A TextView that tells every caller it is focused, so focus-dependent TextView behaviour such as
 * marquee scrolling acts as if the view had focus.
 */
package com.brinedor.locker.applock.view;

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
