/*
 * An ImageView that shows its selection state through opacity. setSelected keeps the white_radius
 * background in both states and sets alpha to 1 when the view is selected and to 0.2 when it is
 * not.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brinedor.locker.R;

public class ImageView_Color_white extends ImageView{

	int mSelectedColor = 0xff007aff;
	int mNormalColor = 0xffffffff;
	
	public ImageView_Color_white(Context context) {
		super(context);
	}
	
	public ImageView_Color_white(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public ImageView_Color_white(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	public void setImageColor(int normalColor, int selectColor){
		mNormalColor = normalColor;
		mSelectedColor = selectColor;
	}
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// Any exception here is swallowed, but the superclass has already recorded the selected
		// state.
		try {
			if(selected)
			{
				setAlpha(1f);
				setBackgroundResource(R.drawable.white_radius);
			}
			else {
				setAlpha(0.200f);
				setBackgroundResource(R.drawable.white_radius);
			}
		} catch (Exception e) {
			
		}
			
	}
}
