/*
 * Draws a row of two page dots anchored at the bottom centre and marks one of them as the current
 * page. Every constructor calls initDots, which builds the dots once and selects the first.
 * setCurrentDot then moves the mark by deselecting the remembered dot and selecting the requested
 * one. setCurrentIndex leads to the same call.
 */
package com.brinedor.locker.applock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;

public class ViewPageIndicator  extends FrameLayout {
	private LinearLayout dotContainer = null;
	/**
	 * Fixed at two dots; initDots fills both slots, and setCurrentDot checks indices against this
	 * length.
	 */
	private ImageView[] dotViews = new ImageView[2];
	private int  currentIndex = 0;

	public ViewPageIndicator(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		initDots(context);
	}

	public ViewPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		initDots(context);
	}

	public ViewPageIndicator(Context context) {
		super(context);

		initDots(context);
	}
	private 	void initDots(Context context){
		// Keeps the row from being built twice for one instance.
		if(dotContainer == null){ 	
			dotContainer = new LinearLayout(context);
			dotContainer.setOrientation(LinearLayout.HORIZONTAL);

			FrameLayout.LayoutParams dotParam = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,	LayoutParams.WRAP_CONTENT, Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL);
			addView(dotContainer,dotParam);

			for(int i=0; i<2; i++){
				ImageView_Color imField = new ImageView_Color(context);
				
				imField.setBackgroundResource(R.drawable.dot2);
				imField.setColors(0x7AFFFFFF, 0xFFFFFFFF);
				
				imField.setSelected(false);
			
				// Each dot is 10dp square, with weight 16 and 5dp margins on every side.
				LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(
						TCommUtil.dip2px(context, 10.0f),
						TCommUtil.dip2px(context, 10.0f), 16.0f);
				int padding = TCommUtil.dip2px(context, 5.0f);
				iconParam.setMargins(padding, padding, padding, padding);
				dotContainer.addView(imField, iconParam);
				
				dotViews[i] = imField;
			}
			
			// currentIndex is still 0 here, so dot 0 is deselected and then selected.
			setCurrentDot(0);
		}
		
	} 
	
	public void setDotsVisible(boolean isVis){
		if(isVis){
			dotContainer.setVisibility(View.VISIBLE);
		}else{
			dotContainer.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Same as setCurrentDot: marks the dot of page n.
	 */
	public void setCurrentIndex(int n){
		setCurrentDot(n);
	}

	public void setCurrentDot(int n){
		 try {
			
			 // The old dot is cleared before n is checked. Example: from dot 0, n=1 selects dot 1
			 // and stores 1, while n=2 clears dot 0, selects nothing and keeps currentIndex at 0.
			 // A negative n throws inside the try and the throw is swallowed, with the same
			 // result.
			 dotViews[currentIndex].setSelected(false);
			 if(n<dotViews.length)
		     {
		      dotViews[n].setSelected(true);
		      currentIndex = n;
		     }
		  } catch (Throwable e) {
		  
		  }
	}
}
