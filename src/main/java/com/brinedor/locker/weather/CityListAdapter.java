/*
 * Supplies the rows of a city dropdown for an AutoCompleteTextView. It keeps its own copy of a
 * City list and binds each row to a name label and a country label. When a row is tapped, it
 * passes that row's City to an OnCityClickListener. New search results arrive through setCities.
 * The Filterable side, which AutoCompleteTextView requires, returns a snapshot of the same list,
 * so the dropdown shows whatever was set last. The tapped position is carried on the row's root
 * view tag, which is refreshed on every bind.
 */
package com.brinedor.locker.weather;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.locker.R;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends BaseAdapter implements Filterable {

	/**
	 * Owned by the adapter. It is filled by copying elements, and publishResults swaps it for the
	 * filter's snapshot.
	 */
	private ArrayList<City> cities = new ArrayList<City>();
	
	private Context context;
	
	private CityFilter filter;
	
	private OnCityClickListener clickListener;
	
	public void setOnCityClickListener(OnCityClickListener listener)
	{
		clickListener = listener;
	}
	
	public CityListAdapter(List<City> mCities, Context c)
	{
		// Copies the elements, so later edits to the caller's list are not seen until setCities. A
		// null list leaves the adapter empty.
		if(mCities != null)
		{
			try
			{
				this.cities.clear();
				this.cities.addAll(mCities);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		this.context = c;
	}
	
	public void setCities(List<City> mCities)
	{
		// A null argument is ignored, so the rows from the previous call stay shown.
		if(mCities != null)
		{
			try
			{
				if(this.cities == null)
				{
					this.cities = new ArrayList<City>();
				}
				this.cities.clear();
				this.cities.addAll(mCities);
				this.notifyDataSetChanged();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
		}
	}
	
	@Override
	public int getCount() {
		return cities == null  ? 0 : cities.size();
	}

	@Override
	public Object getItem(int arg0) {
		return cities.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int arg0, View arpRV, ViewGroup arg2) {
		CityViewHolder holder;
		
		if(arpRV == null)
		{
			arpRV = View.inflate(context, R.layout.view_city_county, null);
			holder = new CityViewHolder();
			holder.rootLayout = (RelativeLayout) arpRV.findViewById(R.id.rel_root);
			holder.cityName = (TextView) arpRV.findViewById(R.id.txt_city);
			holder.countyName = (TextView) arpRV.findViewById(R.id.txt_county);
			// Attached once per inflated row. The index is read from the root's tag at click time,
			// so a recycled row reports its current position. The bounds check guards against the
			// list having been replaced since binding.
			holder.rootLayout.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					try
					{
						Object tag = v.getTag();
						if(tag != null && tag instanceof Integer)
						{
							Integer index = (Integer)tag;
							if(cities !=  null && index >= 0 && index < cities.size())
							{
								City city = (City) getItem(index);
								if(city != null && clickListener != null)
								{
									clickListener.onCityClick(city);
								}
							}
						}
						
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					
				}
				
			});
			arpRV.setTag(holder);
		}
		else
		{
			holder = (CityViewHolder) arpRV.getTag();
		}
		
		try
		{
			City city = cities.get(arg0);
			if(city != null)
			{
				// Tag and text are refreshed only for a non-null City. A null entry leaves the
				// recycled row showing its previous position and names.
				holder.rootLayout.setTag(Integer.valueOf(arg0));
				holder.cityName.setText(city.name);
				holder.countyName.setText(city.country);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return arpRV;
	}
	
	static class CityViewHolder
	{
		private RelativeLayout rootLayout;
		public TextView cityName;
		public TextView countyName;
	}

	@Override
	public Filter getFilter() {
		if (filter == null)
			filter = new CityFilter();
		return filter;
	}
	private class CityFilter extends Filter
	{
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = null;
			try
			{
				results = new FilterResults();
				// Filter runs this off the UI thread. The copy gives publishResults its own list
				// rather than the live one, and a null list becomes empty, so zero cities gives
				// count 0.
				if (cities == null)
				{
					cities = new ArrayList<City>();
				}
				// No filtering: all current cities are returned
				ArrayList<City> sortList = new ArrayList<City>(cities);
				results.values = sortList;
				results.count = sortList.size();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			return results;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			try
			{
				// Runs on the UI thread. Zero results invalidate the dropdown instead of
				// refreshing it.
				cities = (ArrayList<City>) results.values;
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			

		}

	}

	public interface OnCityClickListener
	{
		void onCityClick(City city);
	}
	


}
