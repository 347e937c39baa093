/*
 * Draws two short slider bars in a row anchored at the bottom centre and marks the one for the
 * current page. The constructor calls initDots, which builds the bars once and selects the first.
 * setCurrentDot, also reached through setCurrentIndex, moves the mark from the remembered bar to
 * the requested one.
 */
package com.brinedor.locker.applock.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinedor.comlib.TCommUtil;

public class ViewPageIndicatorForLine extends FrameLayout {
	private LinearLayout dotContainer = null;
	private ImageView[] dotViews = new ImageView[2];
	private int  currentIndex = 0;

	public ViewPageIndicatorForLine(Context context) {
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
				ImageView_Color_Line imField = new ImageView_Color_Line(context);
				
				imField.setSelected(false);
			
				// Each bar is 30dp wide and 2dp tall, with weight 16 and 5dp margins on every
				// side.
				LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(
						TCommUtil.dip2px(context, 30.0f),
						TCommUtil.dip2px(context, 2.0f), 16.0f);
				int padding = TCommUtil.dip2px(context, 5.0f);
				iconParam.setMargins(padding, padding, padding, padding);
				dotContainer.addView(imField, iconParam);
				
				dotViews[i] = imField;
			}
			
			// currentIndex is still 0 here, so bar 0 is deselected and then selected.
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
			
			 // The old bar is cleared before n is checked. Example: from bar 0, n=1 selects bar 1
			 // and stores 1, while n=2 clears bar 0 and leaves none marked. A negative n throws,
			 // and the throw is swallowed with the same result.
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
