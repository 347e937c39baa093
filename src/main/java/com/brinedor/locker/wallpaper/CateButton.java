/*
 * Shows a selectable category tile that inflates its own layout with a title and a progress bar.
 * It takes its title from the model in Chinese or the default language, and switches between a
 * dimmed and a highlighted background when selected. The loading state swaps the title for the
 * spinner, and isLoading reads that state back from the spinner's visibility, so no separate flag
 * is kept.
 */
package com.brinedor.locker.wallpaper;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.ColorUtils;
import com.brinedor.locker.wallpaper.model.CateModel;

public class CateButton extends FrameLayout{

	private static final String TAG = "CateButton";
	
	private TextView titleView;
	private ProgressBar progressBar;
	private CateModel model;
	
	private int unselectedColor = ColorUtils.rgba(168, 168, 168, 0.38f);
	private int selectedColor = ColorUtils.rgba(246, 63, 68, 0.6f);
	
	public CateButton(Context context) {
		super(context);
		initViews();
		// Each constructor must call initViews before setSelected, because setSelected uses
		// titleView, which is null until the layout has been inflated.
		this.setSelected(false);
	}

	public CateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
		this.setSelected(false);
	}

	public CateButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
		this.setSelected(false);
	}

	private void initViews(){
		
		LayoutInflater layoutInflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_categrid_item, this, true);
		
		titleView = (TextView)findViewById(R.id.title);
		progressBar = (ProgressBar)findViewById(R.id.progressbar);
	}
	
	
	/**
	 * The background colour and bold title are set before the base call, then the title is laid
	 * out again so it is re-measured with the changed paint.
	 */
	@Override
	public void setSelected(boolean selected) {
		int color = selected ? selectedColor : unselectedColor;

		this.setBackgroundColor(color);
		titleView.getPaint().setFakeBoldText(selected);
		
		super.setSelected(selected);
		titleView.requestLayout();
	}
	
	/**
	 * A null model is stored but leaves the current title unchanged. An empty name for the chosen
	 * language also keeps the old title, with no fallback to the other language's name.
	 */
	public void setButtonModel(CateModel model){
		this.model = model;
		if(model!=null){
			if (TCommUtil.WTIsChinese()) {
				if (!TextUtils.isEmpty(this.model.cateNameCN)) {
					titleView.setText(this.model.cateNameCN);
				}
			}else{
				if (!TextUtils.isEmpty(this.model.cateName)) {
					titleView.setText(this.model.cateName);
				}
			}
		}
	}
	
	public CateModel getModel(){
		return this.model;
	}
	
	public boolean isLoading(){
		return progressBar.getVisibility()==View.VISIBLE;
	}
	
	/**
	 * INVISIBLE keeps the title's space so the tile does not change size while loading.
	 * hideLoading uses GONE for the bar instead.
	 */
	public void showLoading(){
		progressBar.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.INVISIBLE);
	}
	
	public void hideLoading(){
		progressBar.setVisibility(View.GONE);
		titleView.setVisibility(View.VISIBLE);
	}
}
