/*
 * Supplies one WeatherFragment per WeatherPager to a ViewPager, with the city name as the page
 * title. The pager list can be set all at once or edited one item at a time. Each change calls
 * notifyDataSetChanged.
 */
package com.brinedor.weather.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.view.fragment.WeatherFragment;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {

	private List<WeatherPager> pagers;

	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setPagers(List<WeatherPager> pagers) {
		this.pagers = pagers;
		notifyDataSetChanged();
	}

	public void addPager(WeatherPager weatherPager) {
		if (pagers == null) {
			pagers = new ArrayList<WeatherPager>();
		}

		// A pager already in the list (by equals) is skipped, so adding the same city twice keeps
		// one page.
		if(!pagers.contains(weatherPager)) {
			pagers.add(weatherPager);

			notifyDataSetChanged();
		}
	}

	public void removePager(WeatherPager weatherPager) {
		if (pagers == null || pagers.isEmpty())
			return;

		if (pagers.remove(weatherPager)) {
			notifyDataSetChanged();
		}
	}

	public int indexLists(WeatherPager weatherPager) {
		return pagers == null ? -1 : pagers.indexOf(weatherPager);
	}

	@Override
	public Fragment getItem(int position) {
		// Stores the current index on the pager before building its fragment.
		pagers.get(position).setPageNo(position);
		return WeatherFragment.newInstance(pagers.get(position));
	}

	@Override
	public long getItemId(int position) {
		// FragmentPagerAdapter uses this id to tag and look up fragments, so pagers with equal
		// hash codes map to the same fragment.
		return pagers.get(position).hashCode();
	}

	@Override
	public int getItemPosition(Object object) {
		// The ViewPager treats every page as changed after notifyDataSetChanged, so all pages are
		// rebuilt from the current list.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return pagers == null ? 0 : pagers.size();
	}

	@Override
	public String getPageTitle(int position) {
		// Returns null when the list is null or empty, or when the city is null.
		return pagers == null || pagers.isEmpty() || pagers.get(position).getCity() == null ? null
				: pagers.get(position).getCity();
	}

}
