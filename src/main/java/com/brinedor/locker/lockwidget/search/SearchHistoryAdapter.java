/*
 * Feeds a list view the search history as one-line text rows, showing only the first maxCount
 * entries of whatever list it holds. setData swaps the backing list without notifying, so the list
 * redraws only after notifyDataSetChanged is called.
 */
package com.brinedor.locker.lockwidget.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Lists the latest search terms, at most maxCount of them.
 */
public class SearchHistoryAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Not final so setData can replace it; null is allowed and reads as an empty list.
     */
    private List<String> data;
    private final int maxCount;

    public SearchHistoryAdapter(LayoutInflater inflater, List<String> data, int maxCount) {
        this.inflater = inflater;
        this.data = data;
        this.maxCount = maxCount;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        if (data == null) {
            return 0;
        }
        // A maxCount of zero or less means no cap: maxCount 5 with 8 terms gives 5 rows, and
        // maxCount 0 gives all 8. Rows are taken from the start of the list, so the cap keeps the
        // latest terms only when the list is ordered newest first.
        return maxCount > 0 ? Math.min(maxCount, data.size()) : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is passed in, and inflates the platform's single-line
        // item layout only otherwise.
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setText(data.get(position));
        return view;
    }
}
