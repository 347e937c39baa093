/*
 * List adapter that shows each City's name and country in rows inflated from view_city_county. It
 * keeps its own copy of the list passed in, and updateCities replaces that copy. A row's click
 * handler is installed once, when the row view is first created. It reads the position tag on the
 * row's root at click time, so a recycled view reports the city it currently shows to the listener
 * given to setListener.
 */
package com.brinedor.locker.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.locker.R;

import java.util.ArrayList;

/**
 *	城市列表Adapter 
 */
public class CityAdapter extends BaseAdapter {
	
	public interface OnCityClickListener {
		public void onCityClick(City city);
	}
	
	private Context context;
	private LayoutInflater inflater;	
	private ArrayList<City> cities;
	private OnCityClickListener listener;
	
	public void setListener(OnCityClickListener listener) {
		this.listener = listener;
	}

	public CityAdapter(Context context, ArrayList<City> citys) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);	
		// Entries are copied into a private list, so later additions to or removals from the
		// caller's list do not appear until updateCities is called.
		this.cities = new ArrayList<City>();
		if (citys != null)
			this.cities.addAll(citys);
	}

	/**
	 * A null argument keeps the current rows but still asks the list view to redraw.
	 */
	public void updateCities(ArrayList<City> citys) {
		if (citys != null) {
			this.cities.clear();
			this.cities.addAll(citys);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cities!=null?cities.size():0;
	}

	@Override
	public Object getItem(int arg0) {
		return cities!=null?cities.get(arg0):null;
	}

	@Override
	public long getItemId(int arg0) {
		// The position itself serves as the id.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final City curCity = (City) getItem(position);		
		final CityViewHolder holder;
		
		if (convertView == null) {
			holder = new CityViewHolder();

			convertView = inflater.inflate(R.layout.view_city_county, null);
			holder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.rel_root);
			holder.cityText = (TextView)convertView.findViewById(R.id.txt_city);
			holder.countyText = (TextView)convertView.findViewById(R.id.txt_county);			

			// The handler does not capture position, which would go stale once the view is
			// recycled for another row. Instead it reads the tag set below on each bind.
			holder.rootLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Object tag = (Object)view.getTag();

					if (tag != null && (tag instanceof Integer)) {
						int pos = (Integer)tag;	
						// Ignores a tag left over from a longer list. For example, after
						// updateCities leaves three cities, a tag of 5 does nothing.
						if (pos >= 0 && pos< cities.size()) {
							City city = (City)getItem(pos);
							if (city != null && listener != null) {
								listener.onCityClick(city);
							}
						}						
					}					
				}
			});

			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}

		// Set on every bind, not only at creation, so a recycled row's tag matches the city it now
		// shows.
		holder.rootLayout.setTag( Integer.valueOf(position));
		
		try {
			holder.cityText.setText(curCity.name);
			holder.countyText.setText(curCity.country);	
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	private static class CityViewHolder {
		private RelativeLayout rootLayout;
		private TextView cityText;
		private TextView countyText;
	}

}
