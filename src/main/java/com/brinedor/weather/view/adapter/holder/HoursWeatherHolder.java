/*
 * Shows the hourly forecast card: a horizontal list of time and icon cells, a chart fed from the
 * same hour list, and a refresh button that can spin. The constructor wires the list to a private
 * adapter and calls invisibleViews; bindData then calls showViews and pushes the model's hour list
 * to both the adapter and the chart. The last model is remembered, so binding the same instance
 * again skips the reload. refresh and stopRefresh start and cancel one shared rotation animator on
 * the button.
 */
package com.brinedor.weather.view.adapter.holder;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.brinedor.locker.R;
import com.brinedor.weather.api.model.WeatherHoursModel;
import com.brinedor.weather.api.model.WeatherModel;
import com.brinedor.weather.base.format.NetworkUtils;
import com.brinedor.weather.base.format.TimeFormat;
import com.brinedor.weather.settings.WeatherSettings;
import com.brinedor.weather.view.widget.WeatherHoursChartView;

import java.util.List;

public class HoursWeatherHolder extends AbsWeatherItemHolder {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.view_hours_chart)
    WeatherHoursChartView chartView;
    @BindView(R.id.btn_hours_refresh)
    public ImageView btnRefresh;


    HourWeatherAdapter hourWeatherAdapter;
    /**
     * Last model given to bindData, compared by identity rather than by content.
     */
    private WeatherHoursModel hoursModel;
    private ObjectAnimator animator;

    public HoursWeatherHolder(View itemView) {
        super(itemView);
        // If any setup step throws, the exception is dropped and the holder keeps whatever state
        // it had reached.
        try {
            ButterKnife.bind(this, itemView);
            invisibleViews();
            hourWeatherAdapter = new HourWeatherAdapter(itemView.getContext());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Nested scrolling is turned off for the horizontal list.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Each cell gets 16dp of space below it, converted to pixels for the current
                    // screen density.
                    outRect.set(0, 0, 0, NetworkUtils.dp2px(view.getContext(), 16.0F));
                }
            });
            recyclerView.setAdapter(hourWeatherAdapter);
        }catch (Exception e){

        }
    }

    /**
     * Created lazily on the first call, with the pivot at the button's center as measured at that
     * moment. It turns the button to 360 degrees every 800 ms and repeats until stopRefresh
     * cancels it; later calls restart the same animator.
     */
    public void refresh() {
        if(animator==null){
            ViewCompat.setPivotX(btnRefresh, (float) (btnRefresh.getWidth() / 2));
            ViewCompat.setPivotY(btnRefresh, (float) (btnRefresh.getHeight() / 2));
            animator =  ObjectAnimator.ofFloat(btnRefresh, "rotation", 360);
            animator.setDuration(800);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        animator.start();
    }

    /**
     * Does nothing if refresh was never called.
     */
    public void stopRefresh() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Binding the same instance again only calls showViews; a different instance reloads both the
     * list and the chart from its hour list.
     */
    public void bindData(WeatherHoursModel model) {
        showViews();
        //防止重复刷新
        if (hoursModel != model) {
            hourWeatherAdapter.setData(model.getHourWeatherList());
            // Any temperature unit setting other than 1 reaches the chart as 0; for example 1
            // stays 1 and 2 becomes 0.
            chartView.setTempUnit(WeatherSettings.getTempUnit() == 1 ? 1 : 0);
            chartView.setData(model.getHourWeatherList());
            hoursModel = model;
        }
    }

    /**
     * Holds its list by reference; the item count is 0 until setData is first called.
     */
    private static class HourWeatherAdapter extends RecyclerView.Adapter<HourItemWeatherHolder> {
        private LayoutInflater layoutInflater;
        private List<WeatherModel> data;
        private Context context;

        private HourWeatherAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
            this.context = context;
        }

        public void setData(List<WeatherModel> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public HourItemWeatherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HourItemWeatherHolder(layoutInflater.inflate(R.layout.item_hour_weather, parent, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(HourItemWeatherHolder holder, int position) {
            WeatherModel weatherModel = data.get(position);

            // In 12-hour mode the cell shows h:mm with the AM/PM marker in tvA; otherwise it shows
            // HH:mm and hides tvA. Visibility is set on every bind because cells are recycled.
            String timeFormat = "HH:mm";
            if (TimeFormat.is12HourFormat()) {
                timeFormat = "h:mm";
                holder.tvA.setVisibility(View.VISIBLE);
                String a = TimeFormat.format(weatherModel.getDt(), "a", weatherModel.getTimeZoneModel());
                holder.tvA.setText(a);
            } else {
                holder.tvA.setVisibility(View.GONE);
            }

            // Midnight is detected with the 24-hour pattern in both modes. A row after the first
            // whose time is 00:00 shows the tomorrow label with the marker hidden, so position 5
            // at 00:00 reads tomorrow while position 0 at 00:00 shows 12:00 in 12-hour mode.
            String hm = TimeFormat.format(weatherModel.getDt(), "HH:mm", weatherModel.getTimeZoneModel());
            if (position > 0 && "00:00".equalsIgnoreCase(hm)) {
                holder.tvTime.setText(R.string.tomorrow);
                holder.tvA.setVisibility(View.GONE);
            } else {
                holder.tvTime.setText(TimeFormat.format(weatherModel.getDt(),
                        timeFormat, weatherModel.getTimeZoneModel()));
            }


            Glide.with(context).load(weatherModel.getWeatherIcon()).dontAnimate().into(holder.imgWeather);
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }
    }
}
