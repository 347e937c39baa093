/*
 * Shows a daily forecast card: up to five days in a nested list, a refresh button that can spin,
 * and a label that opens the full forecast. The constructor binds views, hides the card and
 * attaches the inner DailyItemAdapter. bindData then fills that adapter with the first days and
 * shows the card. The full forecast kept in dailyInfoList is shared with the adapter, whose row
 * clicks open the detail screen with it. refresh and stopRefresh start and cancel one rotation
 * animator that is built lazily.
 */
package com.brinedor.weather.view.adapter.holder;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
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
import com.brinedor.weather.base.format.NetworkUtils;
import com.brinedor.weather.base.format.TimeFormat;
import com.brinedor.weather.settings.WeatherSettings;
import com.brinedor.weather.view.acitivity.DailyDetailActivity;
import com.brinedor.weather.view.acitivity.WeatherDailyAcitivty;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DailyWeatherHolder extends AbsWeatherItemHolder {

    @BindView(R.id.btn_daily_refresh)
    public ImageView btnDailyRefresh;


    @BindView(R.id.daily_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.tv_16d)
    TextView tvDays;

    private DailyItemAdapter adapter;

    /**
     * The whole forecast from the last bindData, not only the five shown rows; row clicks pass it
     * to the detail screen.
     */
    private List<WeatherDailyModel.WeatherDailyInfo> dailyInfoList;

    public DailyWeatherHolder(View itemView) {
        super(itemView);

        try {
            ButterKnife.bind(this, itemView);

            Context context = itemView.getContext();
            // The card stays hidden until bindData receives a non-empty forecast.
            invisibleViews();

            adapter = new DailyItemAdapter(context);
            // Nested scrolling is off so that the inner list does not scroll on its own inside the
            // outer list.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);

            Resources resources = itemView.getResources();
            Drawable arrow = resources.getDrawable(R.mipmap.icon_slide_arrow);
            if (arrow != null) {
                // The arrow is given a 10 by 14 dp size first, because setCompoundDrawables draws
                // with the bounds the drawable already has.
                arrow.setBounds(0, 0, NetworkUtils.dip2px(context, 10.0F), NetworkUtils.dip2px(context, 14.0F));
                tvDays.setCompoundDrawables(null, null, arrow, null);
            }
        } catch (Exception e) {

        }

    }


    public void bindData(WeatherDailyModel weatherDailyModel) {
        // A null model, a null list or an empty list changes nothing, so the card keeps its
        // previous state.
        if (weatherDailyModel != null && weatherDailyModel.getWeathers() != null && !weatherDailyModel.getWeathers().isEmpty()) {
            this.dailyInfoList = weatherDailyModel.getWeathers();
            showViews();
            // At most five days are shown: a 16-entry forecast gives subList(0, 5), while a
            // 3-entry one gives all 3.
            List<WeatherDailyModel.WeatherDailyInfo> dailyInfos = weatherDailyModel.getWeathers().subList(0, Math.min(5, weatherDailyModel.getWeathers().size()));
            adapter.setData(dailyInfos);

            // Both screens are started from an Activity, so with any other Context the label is
            // hidden rather than offered.
            if (itemView.getContext() instanceof Activity) {
                tvDays.setVisibility(View.VISIBLE);
                try {
                    // The label counts the full forecast; for example, 16 entries fill the format
                    // with 16, not with the 5 rows shown.
                    tvDays.setText(itemView.getContext().getString(R.string.daily_days_format, weatherDailyModel.getWeathers().size()));
                } catch (Exception e) {

                }

                tvDays.setOnClickListener(v -> {
                    WeatherDailyAcitivty.start((Activity) itemView.getContext(), new ArrayList<>(weatherDailyModel.getWeathers()));
                });
            } else {
                tvDays.setVisibility(View.GONE);
            }

        }
    }

    private ObjectAnimator animator;

    public void refresh() {
        // The animator is built once, on the first refresh, with its pivot at the button's centre
        // as measured at that moment; later calls restart the same animator.
        if (animator == null) {
            ViewCompat.setPivotX(btnDailyRefresh, btnDailyRefresh.getWidth() / 2);
            ViewCompat.setPivotY(btnDailyRefresh, btnDailyRefresh.getHeight() / 2);
            // With a single value, the rotation runs from the button's current rotation to 360,
            // taking 800 ms per turn and repeating until stopRefresh cancels it.
            animator = ObjectAnimator.ofFloat(btnDailyRefresh, "rotation", new float[]{360.0f});
            animator.setDuration(800);
            animator.setRepeatMode(ObjectAnimator.RESTART);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        animator.start();
    }

    public void stopRefresh() {
        // Does nothing if refresh has never run.
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Renders the days given to setData; until then data is null and getItemCount reports 0 rows.
     */
    public class DailyItemAdapter extends RecyclerView.Adapter<DailyItemAdapter.DailyItemHolder> {

        private List<WeatherDailyModel.WeatherDailyInfo> data;
        private LayoutInflater inflater;
        private Context context;

        public DailyItemAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public DailyItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DailyItemHolder(inflater.inflate(R.layout.item_daily_weather, parent, false));
        }


        @Override
        public void onBindViewHolder(DailyItemHolder holder, int position) {
            WeatherDailyModel.WeatherDailyInfo dailyInfo = data.get(position);
            TimeZoneModel timeZoneModel = dailyInfo.getTimeZoneModel();
            // Row 0 is labelled today; other rows format their timestamp as a weekday in that
            // day's own time zone.
            if (position == 0) {
                holder.tvWeekday.setText(R.string.today);
            } else {
                holder.tvWeekday.setText(TimeFormat.formatWeekday(dailyInfo.getDt(), 1, timeZoneModel));
            }

            Glide.with(context)
                    .load(dailyInfo.getWeatherNewIcon())
                    .crossFade()
                    .into(holder.imgWeatherIcon);

            // Unit setting 0 shows the plain values and any other setting shows the Fah ones, with
            // the maximum first and each cut toward zero by the int cast: 21.7 and 12.3 become
            // "21°/12°".
            if (WeatherSettings.getTempUnit() == 0) {
                holder.tvMinMaxTemp.setText(String.format(Locale.ENGLISH, "%d°/%d°", (int) dailyInfo.getTempMax(), (int) dailyInfo.getTempMin()));
            } else {
                holder.tvMinMaxTemp.setText(String.format(Locale.ENGLISH, "%d°/%d°", (int) dailyInfo.getTempMaxFah(), (int) dailyInfo.getTempMinFah()));
            }

            holder.tvDesc.setText(dailyInfo.getWeatherDesc());

            // position is the row index in the shown subList, which starts at 0, so it is also the
            // index of the same day in dailyInfoList.
            if (context instanceof Activity) {
                holder.itemView.setOnClickListener(v -> {
                    DailyDetailActivity.start((Activity) context, position, (ArrayList<WeatherDailyModel.WeatherDailyInfo>) dailyInfoList);
                });
            }

        }


        public void setData(List<WeatherDailyModel.WeatherDailyInfo> data) {
            this.data = data;
            // The list is kept by reference, and every row is redrawn.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }


        public class DailyItemHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_daily_week_day)
            TextView tvWeekday;

            @BindView(R.id.img_daily_item_icon)
            ImageView imgWeatherIcon;

            @BindView(R.id.tv_daily_min_max_temp)
            TextView tvMinMaxTemp;

            @BindView(R.id.tv_daily_weather_desc)
            TextView tvDesc;

            public DailyItemHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

    }
}
