/*
 * Shows a list of cities in a dialog and reports taps to a CityChooseListener. Cities arrive
 * through setCities, and CityListAdapter reads them live from the cities field. A tap records
 * selectedPosition and refreshes the list so only that row shows its check mark. Neither a city
 * tap nor cancel dismisses the dialog here; the listener decides what happens next.
 */
package com.brinedor.weather.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.weather.api.model.WeatherPager;

import java.util.ArrayList;

public class SetDisplayCityDialog extends DialogFragment implements View.OnClickListener,AdapterView.OnItemClickListener {

    private ListView cityListView;
    private CityChooseListener listener;
    private ArrayList<WeatherPager> cities = new ArrayList<>(10);
    private CityListAdapter adapter = new CityListAdapter();
    /**
     * -1 means no row is checked until the user taps one.
     */
    private int selectedPosition = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        // Window settings are made before inflating; the no-title request must come before the
        // dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = inflater.inflate(R.layout.dialog_switch_city, container, false);
        cityListView = (ListView) root.findViewById(R.id.city_list_view);

        Button btnCancel = (Button) root.findViewById(R.id.btn_cancel);

        cityListView.setAdapter(adapter);
        cityListView.setOnItemClickListener(this);
        btnCancel.setOnClickListener(this);


        return root;
    }

    public void setCities(ArrayList<WeatherPager> cities) {
        // Keeps the caller's list rather than a copy, so later changes to it appear after the next
        // refresh; null gives an empty list.
        this.cities = cities;
        adapter.notifyDataSetChanged();
    }

    public void setListener(CityChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered here, and it is just reported to the listener.
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (listener != null) {
                    listener.onCancelClick(v);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // The listener hears the choice before the check mark moves to the tapped row.
            listener.onCityChosen(cities.get(position));
        }
        selectedPosition = position;
        adapter.notifyDataSetChanged();
    }

    public interface CityChooseListener {

        void onCityChosen(WeatherPager city);

        void onCancelClick(View view);
    }

    private class CityListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cities == null ? 0 : cities.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null when no list is set; getCount is 0 then, so getView is not asked for
            // such a row.
            return cities == null ? null : cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WeatherPager pager = (WeatherPager) getItem(position);

            // Reuses a recycled row and inflates only when none is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_choice_city, parent, false);
            }
            TextView cityNameTv = (TextView) convertView.findViewById(R.id.tv_city);
            ImageView checkBtn = (ImageView) convertView.findViewById(R.id.btn_checked);

            cityNameTv.setText(pager.getCity());

            // The first entry is the current location when the device has been located.
            boolean isHere = position == 0 && pager.getType() == 0;
            if (isHere) {
                cityNameTv.setText(pager.getCity() + "(" + getString(R.string.current_loaction) + ")");
            }
            // INVISIBLE keeps the icon's space so rows stay aligned; for example, with
            // selectedPosition 2 only the third row shows it.
            checkBtn.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);

            return convertView;
        }
    }
}
