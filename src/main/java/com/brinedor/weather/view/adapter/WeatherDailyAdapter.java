/*
 * RecyclerView adapter that shows one row per daily forecast entry of the given list. Every row is
 * inflated from one layout, and DailyItemHolder binds its views. onBindViewHolder fills in the
 * weekday, date, icon, temperature range, description and divider. Tapping a row opens the detail
 * screen with that row's position and the whole list. The context is used for inflation, image
 * loading and starting the activity.
 */
package com.brinedor.weather.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.brinedor.locker.R;
import com.brinedor.weather.api.model.TimeZoneModel;
import com.brinedor.weather.api.model.WeatherDailyModel;
import com.brinedor.weather.base.format.TimeFormat;
import com.brinedor.weather.settings.WeatherSettings;
import com.brinedor.weather.view.acitivity.DailyDetailActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WeatherDailyAdapter extends RecyclerView.Adapter<WeatherDailyAdapter.DailyItemHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<WeatherDailyModel.WeatherDailyInfo> data;

    public WeatherDailyAdapter(Context context, List<WeatherDailyModel.WeatherDailyInfo> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public DailyItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        return new DailyItemHolder(inflater.inflate(R.layout.item_daily_weather1, parent, false));
    }

    @Override
    public void onBindViewHolder(DailyItemHolder holder, int position) {
        WeatherDailyModel.WeatherDailyInfo item = data.get(position);
        TimeZoneModel zoneModel = item.getTimeZoneModel();

        // The first entry is labelled with a fixed string. The other entries get a long weekday
        // name computed from the entry's time in its own time zone.
        if (position == 0) {
            holder.tvWeekday.setText(R.string.today);
        } else {
            holder.tvWeekday.setText(TimeFormat.formatWeekday(item.getDt(), DateFormat.LONG, zoneModel));
        }
        holder.tvDate.setText(TimeFormat.formatDate(item.getDt()));
        Glide.with(context).load(item.getWeatherNewIcon()).crossFade().into(holder.imgWeatherIcon);

        // Unit 0 reads the plain max and min getters; any other value reads the Fah getters. Max
        // is shown first and both values are cut to int, so 23.8 and 15.2 give "23°/15°".
        // Locale.ENGLISH keeps the digits ASCII.
        if (WeatherSettings.getTempUnit() == 0) {
            holder.tvMinMaxTemp.setText(String.format(Locale.ENGLISH, "%d°/%d°", (int) item.getTempMax(), (int) item.getTempMin()));
        } else {
            holder.tvMinMaxTemp.setText(String.format(Locale.ENGLISH, "%d°/%d°", (int) item.getTempMaxFah(), (int) item.getTempMinFah()));
        }
        holder.tvDesc.setText(item.getWeatherDesc());
        // The divider is hidden only under the last row: with 7 entries, position 6 gets GONE and
        // positions 0 to 5 stay visible.
        holder.line.setVisibility((data.size() - 1 == position) ? View.GONE : View.VISIBLE);
        // The casts need the context to be an Activity and the list to be an ArrayList, or the tap
        // throws ClassCastException. The captured position is the one from this bind.
        holder.itemView.setOnClickListener(view -> DailyDetailActivity.start(((Activity) context), position, (ArrayList<WeatherDailyModel.WeatherDailyInfo>) data));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never reaches data.get.
        return data == null ? 0 : data.size();
    }

    public class DailyItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_daily_week_day)
        TextView tvWeekday;
        @BindView(R.id.tv_daily_date)
        TextView tvDate;
        @BindView(R.id.img_daily_item_icon)
        ImageView imgWeatherIcon;
        @BindView(R.id.tv_daily_min_max_temp)
        TextView tvMinMaxTemp;
        @BindView(R.id.tv_daily_weather_desc)
        TextView tvDesc;
        @BindView(R.id.line)
        View line;
        public DailyItemHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields above from itemView. The binding's unbinder is not kept.
            ButterKnife.bind(this, itemView);
        }
    }

}
