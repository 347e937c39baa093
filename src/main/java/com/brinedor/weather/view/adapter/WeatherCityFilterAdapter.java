/*
 * Feeds city search results to an adapter view, showing the city and country on each row. The
 * filter ignores the typed text: it copies the whole current list on a worker thread and then
 * swaps that copy in as the data. reLoadWeatherLocations replaces the list directly and refreshes
 * the view.
 */
package com.brinedor.weather.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.weather.api.model.WeatherSearchResult;

import java.util.ArrayList;
import java.util.List;

public class WeatherCityFilterAdapter extends BaseAdapter implements Filterable {

    private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            try {
                if (data == null) {
                    data = new ArrayList<>();
                }
                List<WeatherSearchResult.SearchCityModel> filterData = new ArrayList<>(data);
                results.values = filterData;
                results.count = filterData.size();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            try {
                // The cast needs results.values to be an ArrayList, which performFiltering
                // supplies.
                data = (ArrayList<WeatherSearchResult.SearchCityModel>) results.values;
                // With no results, notifyDataSetInvalidated tells the view the data is gone rather
                // than merely changed.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Caches a row's two text views in its tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public TextView txtCity;
        public TextView txtCountry;
    }

    private Context context;

    private List<WeatherSearchResult.SearchCityModel> data;
    private ArrayFilter mFilter;

    public WeatherCityFilterAdapter(Context context, List<WeatherSearchResult.SearchCityModel> data) {
        this.data = data;
        this.context = context;
    }

    public void reLoadWeatherLocations(List<WeatherSearchResult.SearchCityModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public WeatherSearchResult.SearchCityModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and tagged only when no recycled view is offered; otherwise its
        // cached holder is reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_city_county, null);
            holder = new ViewHolder();

            holder.txtCity = (TextView) convertView.findViewById(R.id.txt_city);
            holder.txtCountry = (TextView) convertView.findViewById(R.id.txt_county);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WeatherSearchResult.SearchCityModel currentCity = data.get(position);

        if (currentCity != null) {
            holder.txtCity.setText(currentCity.getCity());
            holder.txtCountry.setText(currentCity.getCountry());
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first use, and every later call returns the same instance.
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

}
