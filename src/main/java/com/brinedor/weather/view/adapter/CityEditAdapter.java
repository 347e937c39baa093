/*
 * Lists saved cities for editing in a RecyclerView. Each WeatherPager gets one row with its city
 * name, a delete button and a divider. Tapping a row reports that pager to the OnOptListener.
 * Tapping delete removes the pager from the list and then reports it. The constructor keeps the
 * caller's list rather than a copy, so removals change the caller's list too.
 */
package com.brinedor.weather.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinedor.locker.R;
import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.base.format.Analytics;

import java.util.List;

public class CityEditAdapter extends RecyclerView.Adapter<CityEditAdapter.CityHolder> {

	private final Context context;
	private final LayoutInflater inflater;
	private List<WeatherPager> weatherPagers;
	private OnOptListener listener;

	public CityEditAdapter(Context context, List<WeatherPager> weatherPagers) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.weatherPagers = weatherPagers;
	}

	@Override
	public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new CityHolder(inflater.inflate(R.layout.item_city_edit, parent, false));
	}

	@Override
	public void onBindViewHolder(CityHolder holder,  int position) {
		WeatherPager pager = weatherPagers.get(position);
		holder.tvCity.setText(pager.getCity());
		// The lambda captures pager at bind time, so the callback gets the pager this row showed
		// when it was last bound.
		holder.mRoot.setOnClickListener(view -> {
			if (null != listener){
				listener.onSelectItem(pager);
			}
		});
		holder.btnView.setOnClickListener(view -> {
			// Removal happens even when no listener is set. The analytics events and the callback
			// fire only when one is set. The count logged is the size after removal.
			remove(position);
			if (null != listener){
				Analytics.logEvent("用户删除城市");
				Analytics.logEventWithParam("用户添加城市数量","城市数量",getItemCount());
				listener.onDeleteItem(pager);
			}
		});
		// Only the last row hides its divider. For example, with 3 cities, position 2 hides it
		// while positions 0 and 1 show it.
		if (position == weatherPagers.size()-1){
			holder.line.setVisibility(View.GONE);
		}else {
			holder.line.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Out-of-range indexes and a null list are ignored, so nothing changes and no notification is
	 * sent.
	 */
	public void remove(int index) {
		if (index < 0 || weatherPagers == null) {
			return;
		}

		if (index > weatherPagers.size()-1){
			return;
		}

		weatherPagers.remove(index);
		notifyItemRemoved(index);

		// If the removed row was not the last, the later rows shift down and are rebound to
		// refresh their captured positions and dividers. For example, removing index 1 of 3 leaves
		// size 2, so a full refresh follows.
		if(index != weatherPagers.size())
			notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return weatherPagers != null ? weatherPagers.size() : 0;
	}

	public void setListener(OnOptListener listener) {
		this.listener = listener;
	}

	public class CityHolder extends RecyclerView.ViewHolder{
		@BindView(R.id.item_city_edit_root)
		RelativeLayout mRoot;
		@BindView(R.id.tv_city)
		TextView tvCity;
		@BindView(R.id.btn_delete)
		View btnView;
		@BindView(R.id.line)
		View line;

		public CityHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this,itemView);

		}
	}

	public interface OnOptListener{
		void onDeleteItem(WeatherPager pager);
		void onSelectItem(WeatherPager pager);
	}
}
