/*
 * Builds a header holding a three-column grid of CateButton tiles from a list of categories, and
 * sizes the grid from the screen width. Tapping a tile or calling selectItem clears every tile,
 * then highlights the chosen one, shows its spinner and passes its model to the Delegate.
 * hideAllLoading later turns spinners off without changing selection. The header can also hold a
 * decoded background bitmap, which recycleBitmap detaches and frees.
 */
package com.brinedor.locker.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.Utils.BitmapUtils2;
import com.brinedor.locker.wallpaper.model.CateModel;
import com.brinedor.locker.wallpaper.views.CateGridLayout;

import java.util.ArrayList;

public class CateHeaderView extends FrameLayout{

	private static final String TAG = "CateHeaderView";
	public CateGridLayout gridLayout;
	
	/**
	 * Kept so recycleBitmap can free the bitmap that the background drawable wraps.
	 */
	private Bitmap backgroundBitmap = null;
	private Delegate delegate;
	/**
	 * Own copy of the categories, which the grid adapter reads tile by tile through position.
	 */
	private ArrayList<CateModel> items = new ArrayList<CateModel>();
	
	public CateHeaderView(Context context) {
		super(context);
	}

	public void setDeletegate(Delegate d){
		delegate = d;
	}
	
	public ArrayList<CateModel> getCateItems(){
		return null;
	}
	
	public ArrayList<CateButton> getAllCataButtons(){
		if(gridLayout!=null){
			
		}
		return null;
	}
	
	
	public void setBackgroudBitmapDrawable(int ids){
		backgroundBitmap = BitmapUtils2.decodeResource(getContext(), ids);
		setBackgroundDrawable(new BitmapDrawable(getResources(), backgroundBitmap));
	}
	
	
	public void recycleBitmap(){
		if (backgroundBitmap!=null&&!backgroundBitmap.isRecycled()) {
			// The background lets go of the bitmap first, so it is never drawn once recycled.
			setBackgroundDrawable(null);
			backgroundBitmap.recycle();
			backgroundBitmap=null;
		}
	}
	
	/**
	 * A null list keeps the previous items but still rebuilds the grid from them. Old views are
	 * removed first, so a repeated call replaces the grid instead of stacking a second one.
	 */
	public void setDataItems(ArrayList<CateModel> cateItems){
		if (cateItems!=null) {
			items.clear();
			
			for (int i = 0; i < cateItems.size(); i++) {
				CateModel cateItem = cateItems.get(i);
				items.add(cateItem);
			}
		}
		
		this.removeAllViews();
		gridLayout  = new CateGridLayout(this.getContext());
		gridLayout.setGridAdapter(new CateGridLayout.GridAdapter() {
			
			@Override
			public View getView(int position) {
				CateButton view = new CateButton(CateHeaderView.this.getContext());
				view.setButtonModel(items.get(position));
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 // Runs the same steps as selectItem: clear all tiles, highlight this one,
						 // show its spinner, then notify the delegate.
						 if(v instanceof CateButton){
							 CateButton btn = (CateButton)v;
							 clearSelection();
							 btn.setSelected(true);
							 btn.showLoading();
							 if (delegate!=null) {
								 CateModel m = btn.getModel();
								delegate.onCateSelected(m);
							}
						 }
					}
				});
				return view;
			}
			
			@Override
			public int getCount() {
				return items.size();
			}
		});
		
		int space = TCommUtil.dip2px(this.getContext(), 10);
		int totalWidth = TCommUtil.screenWidth(this.getContext());
		int cols = 3;
		float  ratio = 0.6f;
		// Integer division happens before the 0.6 factor. For example, with a 1080px screen and
		// 30px spacing (10dp at density 3), (1080 - 4*30)/3 = 320, and 320*0.6 gives 192px per
		// row.
		int itemWidth = (int)((totalWidth-space*(cols+1))/cols*ratio);
		// The float cast keeps a partial row: 7 items give ceil(7/3) = 3 rows. With the numbers
		// above, that gives a height of 192*3 + 4*30 = 696px.
		int rows = (int)Math.ceil((float)items.size()/cols);
		int totalHeight = itemWidth*rows+(rows+1)*space*1;
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(totalWidth,totalHeight);
		gridLayout.setLayoutParams(layoutParams);
		gridLayout.spacing = space;
		gridLayout.columns = cols;
		this.addView(gridLayout);
	}
	
	/**
	 * Every CateButton child loses both its highlight and its spinner, and children of other types
	 * are skipped.
	 */
	public void clearSelection(){
		if(gridLayout!=null){
			int children = gridLayout.getChildCount();
			for (int i = 0; i < children; i++) {
				View child = gridLayout.getChildAt(i);
				if (child instanceof CateButton) {
					CateButton cateBtn = (CateButton)child;
					cateBtn.hideLoading();
					cateBtn.setSelected(false);
				}
			}
		}
	}
	
	/**
	 * idx must be inside both the item list and the grid's current children. Otherwise nothing
	 * changes and the delegate is not called.
	 */
	public void selectItem(int idx){
		if(gridLayout!=null && items!=null &&idx>=0&& idx < this.items.size()&&idx<gridLayout.getChildCount()){
			View child = gridLayout.getChildAt(idx);
			if (child instanceof CateButton) {
				 CateButton btn = (CateButton)child;
				 clearSelection();
				 btn.setSelected(true);
				 btn.showLoading();
				 if (delegate!=null) {
					 CateModel m = btn.getModel();
					delegate.onCateSelected(m);
				}
			 }
		}
	}
	
	/**
	 * Only spinners are hidden here, so the highlighted tile stays selected, unlike after
	 * clearSelection.
	 */
	public void hideAllLoading(){
		if (gridLayout!=null) {
			int children = gridLayout.getChildCount();
			for (int i = 0; i < children; i++) {
				View child = gridLayout.getChildAt(i);
				if (child instanceof CateButton) {
					CateButton btn = (CateButton)child;
					if (btn.isLoading()) {
						btn.hideLoading();
					}
				}
			}
		}
		
	}
	/**
	 * Called after the chosen tile already shows its spinner. The spinner stays until
	 * hideAllLoading, clearSelection or another selection hides it.
	 */
	public interface Delegate{
		public  void onCateSelected(CateModel item);
	}
	
}
