/*
 * Shows recommended apps in a list, two per row. buildRows splits the flat model list into pairs.
 * Each row view holds a left and a right ReOtherAppItemView sized to half the screen width. Clicks
 * on either item go to one listener set through setOnItemClickListener, and updateData rebuilds
 * the pairs and refreshes the list.
 */
package com.brinedor.locker.theme;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;

import java.util.ArrayList;
import java.util.List;

public class OtherAppListAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Each inner list holds up to two models, in source order.
	 */
	private List<ArrayList<OtherRecommendModel>> rows;
	private static final String TAG = "ReOtherAppListAdapter";
    
	static private class ItemViewHolder{
		public ReOtherAppItemView leftItem ;
		public ReOtherAppItemView rightItem ;
	}
	
	public interface OnItemClickListener{
		public void onItemClick(OtherRecommendModel info);
	}
	
	private OnItemClickListener itemClickListener ;
	
	public void setOnItemClickListener(OnItemClickListener listener){
		itemClickListener = listener;
	}

	/**
	 * Shared by every item view. It reads itemClickListener at click time, so a listener set after
	 * rows exist still receives clicks, and clicks are dropped while none is set.
	 */
	private ReOtherAppItemView.ItemListener itemViewListener = new ReOtherAppItemView.ItemListener() {

		@Override
		public void onItemClick(OtherRecommendModel info) {
			if(null != itemClickListener)
				itemClickListener.onItemClick(info);
		}	
	};
	
	public OtherAppListAdapter(Context context,ArrayList<OtherRecommendModel> list) {
		this.context = context;
		rows = new ArrayList<ArrayList<OtherRecommendModel>>();
		buildRows(list);
	}
	
	/**
	 * The row count is the list size divided by two, rounded up: 5 models give 3 rows, the last
	 * holding one model. Null models are skipped without shifting the pairing, so a row can hold
	 * fewer than two items or none at all.
	 */
	private void buildRows(ArrayList<OtherRecommendModel> list){
		if(rows != null)
			rows.clear();
		
		if(list == null || list.size() <= 0)
			return;
		
		int count = (int)Math.ceil((float)list.size() / 2);
		for(int i=0; i<count; i++){
			ArrayList<OtherRecommendModel> itemList = new ArrayList<OtherRecommendModel>(2);
			for (int j = 0; j < 2; j++) {
				int index = i * 2 + j;
				if(index < list.size()){
					OtherRecommendModel item = list.get(index);
					if(null != item)
						itemList.add(item);
				}
			}
			rows.add(itemList);
		}		
	}
	@Override
	public int getCount() {
		return ((this.rows != null) ? this.rows.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		// Returns the row list for the position, not a single model.
		return ((this.rows != null) ? this.rows.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		List<OtherRecommendModel> rowItem = (List<OtherRecommendModel>) getItem(position);
		final ItemViewHolder holder;
		// A new row view stores its holder as the tag and a recycled one gets it back, so both
		// item views are rebound rather than rebuilt.
		if(convertView == null){
			holder = new ItemViewHolder();
			convertView = this.createRowView(holder);
			convertView.setTag(holder);
		}else{
			holder = (ItemViewHolder) convertView.getTag();
		}
		if(rowItem != null)
			this.bindRow(holder, rowItem);
		return convertView;
	}

	public void updateData(ArrayList<OtherRecommendModel> list){
		buildRows(list);
		notifyDataSetChanged();
	}
	
	private View createRowView(ItemViewHolder holder) {
		FrameLayout view = new FrameLayout(this.context); 
	    ReOtherAppItemView leftItem = new ReOtherAppItemView(context);
	    ReOtherAppItemView rightItem = new ReOtherAppItemView(context);
		leftItem.setItemLisener(itemViewListener);
		rightItem.setItemLisener(itemViewListener);

		holder.leftItem = leftItem;
		holder.rightItem = rightItem;

	    view.addView(leftItem, 0);
	    view.addView(rightItem, 1);
		
		// Worked example: on a 1080-pixel screen with a 10dp gap of 30 pixels, each item is (1080
		// - 0 - 90) / 2 = 495 pixels wide and 495 * 16 / 9 = 880 pixels tall. The left item sits
		// 30 pixels in and the right one 495 + 60 = 555 pixels in, both 30 pixels from the top.
		float margin_left_right = TCommUtil.dip2px(context, 0);
		float screen_width = context.getResources().getDisplayMetrics().widthPixels;
		float item_margin = TCommUtil.dip2px(context, 10);
		float item_width = (screen_width - margin_left_right*2 - item_margin*3)/2;
		float item_height = item_width * (16.0F / 9.0F);
	    
	    int cnt = view.getChildCount();
	    for( int i=0 ; i<cnt ; i++){
	    	ReOtherAppItemView child = (ReOtherAppItemView)view.getChildAt(i);
	    	// This cast relies on addView having given each child FrameLayout layout params.
	    	FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) child.getLayoutParams();
	    	flp.width = (int)item_width;
	    	flp.setMargins((int)(i*item_width+(i+1)*item_margin+margin_left_right), (int)item_margin, 0 ,0);
	    	child.setLayoutParams(flp);
	    	
	    	// Each item view must contain an img_thumb view laid out in a RelativeLayout, or these
	    	// casts fail.
	    	ImageView imgView = (ImageView)child.findViewById(R.id.img_thumb);
	    	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)imgView.getLayoutParams();
			lp.width = (int) (item_width);
			lp.height = (int) (item_height);
			imgView.setLayoutParams(lp);
	    }
	    
		return view;
	}

	private void bindRow(ItemViewHolder holder, List<OtherRecommendModel> rowItem) {
		
		if(rowItem == null || holder == null)
			return;
		
		// INVISIBLE keeps the space of a missing right slot, so a one-item row lines up with full
		// rows. A recycled right item keeps its old model but stays hidden.
		holder.leftItem.setVisibility((rowItem.size() > 0 ? View.VISIBLE : View.INVISIBLE));
		holder.rightItem.setVisibility((rowItem.size() > 1 ? View.VISIBLE : View.INVISIBLE));
		
		if(rowItem.size() > 1){
			holder.rightItem.setModel(rowItem.get(1));
			holder.leftItem.setModel(rowItem.get(0));
		}else if(rowItem.size() > 0){
			holder.leftItem.setModel(rowItem.get(0));
		}
	}

}
