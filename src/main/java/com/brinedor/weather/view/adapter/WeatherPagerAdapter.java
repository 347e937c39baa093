/*
 * Drives a RecyclerView of weather sections: a WeatherListAdapterManager built from the hide types
 * maps positions to view types and creates holders, while this adapter keeps the latest model for
 * each section and a reference to the last holder of each type. Setters store a model and, when
 * the matching holder exists, call notifyItemChanged at that holder's adapter position so
 * onBindViewHolder rebinds it from the stored model. The hours and daily sections carry flags for
 * a retry button and an in-flight refresh; a button tap sets them and the data or show-refresh
 * setters clear them. setActive, closeAd, the guide methods and destory act on cached holders
 * directly instead of rebinding.
 */
package com.brinedor.weather.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.weather.api.model.AqiModel;
import com.brinedor.weather.api.model.ConstellationModel;
import com.brinedor.weather.api.model.FunctionGuideModel;
import com.brinedor.weather.api.model.HoroscopeModel;
import com.brinedor.weather.api.model.UvIndexModel;
import com.brinedor.weather.api.model.WeatherDailyModel;
import com.brinedor.weather.api.model.WeatherHoursModel;
import com.brinedor.weather.api.model.WeatherModel;
import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.settings.WeatherSettings;
import com.brinedor.weather.view.guide.FunctionGuideConfig;
import com.brinedor.weather.view.adapter.holder.AbsWeatherItemHolder;
import com.brinedor.weather.view.adapter.holder.AdBannerHolder;
import com.brinedor.weather.view.adapter.holder.AdHolder;
import com.brinedor.weather.view.adapter.holder.AqiWeatherHolder;
import com.brinedor.weather.view.adapter.holder.ConstellationHolder;
import com.brinedor.weather.view.adapter.holder.DailyWeatherHolder;
import com.brinedor.weather.view.adapter.holder.FunctionGuideHolder;
import com.brinedor.weather.view.adapter.holder.HoursWeatherHolder;
import com.brinedor.weather.view.adapter.holder.OpenWeatherMapHolder;
import com.brinedor.weather.view.adapter.holder.RecommendHolder;
import com.brinedor.weather.view.adapter.holder.SunRiseHolder;
import com.brinedor.weather.view.adapter.holder.WeatherDetailHolder;
import com.brinedor.weather.view.adapter.holder.WeatherLocationHolder;
import com.brinedor.weather.view.adapter.holder.WeatherMessageHolder;
import com.brinedor.weather.view.adapter.holder.WeatherNewsVideoHolder;

import java.util.List;

public class WeatherPagerAdapter extends RecyclerView.Adapter<AbsWeatherItemHolder> {

    private final LayoutInflater inflater;
    private WeatherListAdapterManager adapterManager;
    private Context context;


    /**
     * Latest data per section; each stays null until its setter runs, and onBindViewHolder then
     * skips binding, except the map and constellation sections, which receive the values even when
     * null.
     */
    private WeatherPager mapModel;
    private WeatherModel currentWeatherModel;
    private WeatherDailyModel dailyModel;
    private WeatherHoursModel hoursModel;
    private UvIndexModel uvIndexModel;
    private AqiModel aqiModel;
    private ConstellationModel constellationModel;
    /**
     * Passed unchanged to the constellation holder together with constellationModel and list.
     */
    HoroscopeModel horoscopeModel;
    List<ConstellationModel> list;
    /**
     * Last holder created or bound for each view type; setters take its getAdapterPosition() to
     * target notifyItemChanged, so while a reference is null a setter only stores the model.
     */
    private WeatherLocationHolder locationHolder;
    private HoursWeatherHolder hoursWeatherHolder;
    private AdHolder adHolder;
    private DailyWeatherHolder dailyWeatherHolder;
    private WeatherDetailHolder weatherDetailHolder;
    private OpenWeatherMapHolder openWeatherMapHolder;
    private RecommendHolder recommendHolder;
    private SunRiseHolder sunRiseHolder;
    private ConstellationHolder constellationHolder;
    private AdBannerHolder adBannerHolder;
    private AqiWeatherHolder aqiWeatherHolder;
    private FunctionGuideHolder functionGuideHolder;
    private WeatherMessageHolder weatherMessageHolder;
    private WeatherNewsVideoHolder weatherNewsVideoHolder;

    private RecyclerView recyclerView;


    /**
     * Last value given to setActive, pushed to whichever ad holders exist at that moment.
     */
    private boolean isActive = false;

    /**
     * Fired when the user taps the retry button of the hours or daily section; the in-flight flag
     * set by that tap stays true until a data setter or the matching setShowRefresh setter clears
     * it, so further taps do nothing meanwhile.
     */
    public interface OnWeatherOptListener {
        void onOptRefreshHoursWeather();

        void onOptRefreshDaliyWeather();
    }

    /**
     * Only consulted while the section's model is null: true shows the retry button, false hides
     * it; receiving data resets it to false.
     */
    private boolean showRefreshsHours = false;
    private boolean showRefreshDaily = false;

    //正在刷新逐小时
    private boolean isRefreshingHours = false;
    //正在刷新逐天
    private boolean isRefreshingDaily = false;

    private OnWeatherOptListener listener;
    /**
     * Only read when a banner or ad holder is created, so a change through setAdTypeFormActivity
     * affects holders created afterwards, not existing ones.
     */
    private boolean adTypeFormActivity=true;

    public WeatherPagerAdapter(Context context, @WeatherListAdapterManager.WeatherListHideType int[] hideType) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        adapterManager = new WeatherListAdapterManager(hideType);
        // With getItemId returning the position, each id is just the position, so ids stay tied to
        // a section only while the manager's position-to-type layout is unchanged.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        return adapterManager.getViewTypeByPosition(position);
    }

    @Override
    public AbsWeatherItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The manager builds the holder for the type; the switch below only keeps a reference so
        // setters can find it later.
        AbsWeatherItemHolder holder = adapterManager.facotryHolder(inflater, parent, viewType);

        // view types: 0 location, 1 hours, 2 ad, 3 daily, 4 detail, 5 map, 6 recommend,
        // 7 sunrise, 8 constellation, 9 banner ad, 10 air index, 11 guide, 12 message, 13 news video
        switch (viewType) {
            case 0:
                locationHolder = (WeatherLocationHolder) holder;
                break;

            case 1:
                hoursWeatherHolder = (HoursWeatherHolder) holder;
                break;

            case 3:
                dailyWeatherHolder = (DailyWeatherHolder) holder;
                break;

            case 4:
                weatherDetailHolder = (WeatherDetailHolder) holder;
                break;

            case 5:
                openWeatherMapHolder = (OpenWeatherMapHolder) holder;
                break;

            case 6:
                recommendHolder = (RecommendHolder) holder;
                break;

            case 10:
                aqiWeatherHolder = (AqiWeatherHolder) holder;
                break;

            case 11:
                functionGuideHolder = (FunctionGuideHolder) holder;
                break;

            case 12:
                weatherMessageHolder = (WeatherMessageHolder) holder;
                break;

            case 8:
                constellationHolder = (ConstellationHolder) holder;
                break;

            case 9:
                adBannerHolder = (AdBannerHolder) holder;
                // The banner holder gets the flag as-is while the other ad holder gets its
                // inverse.
                adBannerHolder.setWeatherType(adTypeFormActivity);
                break;

            // The sunrise holder is not cached here; it is cached on first bind, so
            // setCurrentWeatherModel cannot refresh it before that.
            case 7:
                break;

            case 2:
                adHolder = (AdHolder) holder;
                adHolder.setWeatherType(!adTypeFormActivity);
                break;

            case 13:
                weatherNewsVideoHolder = (WeatherNewsVideoHolder) holder;
                break;
        }
        return holder;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(AbsWeatherItemHolder holder, int position) {
        // Each case re-caches the holder it binds, because a recycled holder may differ from the
        // one kept at creation, and setters must notify the position that is actually showing.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                locationHolder = (WeatherLocationHolder) holder;
                if (currentWeatherModel != null)
                    locationHolder.bindData(currentWeatherModel);
                break;

            case 1:
                hoursWeatherHolder = (HoursWeatherHolder) holder;
                // With data present the retry button is hidden and any spinner stopped; without
                // data the button state follows showRefreshsHours.
                if (hoursModel != null) {
                    hoursWeatherHolder.bindData(hoursModel);
                    hoursWeatherHolder.btnRefresh.setVisibility(View.GONE);
                    hoursWeatherHolder.stopRefresh();
                } else {
                    if (showRefreshsHours) {
                        hoursWeatherHolder.btnRefresh.setVisibility(View.VISIBLE);
                        hoursWeatherHolder.showViews();
                        // The listener is set again on every bind; isRefreshingHours makes
                        // repeated taps during one refresh start only one spinner and one
                        // callback.
                        hoursWeatherHolder.btnRefresh.setOnClickListener(view -> {
                            if (!isRefreshingHours) {
                                isRefreshingHours = true;
                                hoursWeatherHolder.refresh();

                                if (listener != null) {
                                    listener.onOptRefreshHoursWeather();
                                }

                            }
                        });
                    } else {
                        hoursWeatherHolder.stopRefresh();
                        hoursWeatherHolder.btnRefresh.setVisibility(View.GONE);
                    }

                }
                break;

            case 3:
                dailyWeatherHolder = (DailyWeatherHolder) holder;
                if (dailyModel != null) {
                    dailyWeatherHolder.bindData(dailyModel);
                    dailyWeatherHolder.btnDailyRefresh.setVisibility(View.GONE);
                    dailyWeatherHolder.stopRefresh();

                } else {
                    if (showRefreshDaily) {
                        dailyWeatherHolder.btnDailyRefresh.setVisibility(View.VISIBLE);
                        dailyWeatherHolder.showViews();
                    } else {
                        dailyWeatherHolder.btnDailyRefresh.setVisibility(View.GONE);
                        dailyWeatherHolder.stopRefresh();
                    }
                }
                // Unlike the hours section, this listener is attached on every bind, even when the
                // button is hidden or data is present.
                dailyWeatherHolder.btnDailyRefresh.setOnClickListener(view -> {
                    if (!isRefreshingDaily) {
                        isRefreshingDaily = true;
                        dailyWeatherHolder.refresh();
                        if (listener != null) {
                            listener.onOptRefreshDaliyWeather();
                        }
                    }

                });
                break;

            case 4:
                weatherDetailHolder = (WeatherDetailHolder) holder;
                if (currentWeatherModel != null)
                    weatherDetailHolder.bindData(currentWeatherModel);
                // UV data is applied separately, so it shows even if the current weather model has
                // not arrived yet, and the other way round.
                if (uvIndexModel != null)
                    weatherDetailHolder.setUvIndex(uvIndexModel);

                break;

            case 5:
                openWeatherMapHolder = (OpenWeatherMapHolder) holder;
                if(openWeatherMapHolder !=null)
                     openWeatherMapHolder.bindData(mapModel);
                break;

            case 6:
                recommendHolder = (RecommendHolder) holder;

                break;

            case 10:
                aqiWeatherHolder = (AqiWeatherHolder) holder;
                if (aqiModel != null)
                    aqiWeatherHolder.bindData(aqiModel);

                break;

            case 11:
                functionGuideHolder = (FunctionGuideHolder) holder;
                break;

            case 12:
                weatherMessageHolder = (WeatherMessageHolder) holder;
                break;

            case 8:
                constellationHolder = (ConstellationHolder) holder;
                if (constellationHolder != null) {
                    // Bound even when any of the three constellation values is still null.
                    constellationHolder.bindData(constellationModel, list, horoscopeModel);
                }
                break;

            case 7:
                sunRiseHolder = (SunRiseHolder) holder;
                if (currentWeatherModel != null)
                    sunRiseHolder.bindData(currentWeatherModel);
                break;

            // Nothing is bound for the ad section; it is driven by setActive instead.
            case 2:
                break;

            case 13:
                weatherNewsVideoHolder = (WeatherNewsVideoHolder) holder;
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so destory can look up holders by layout position.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onViewAttachedToWindow(AbsWeatherItemHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The attached flag lets the hours, daily and UV setters skip notifyItemChanged for
        // holders that are off screen.
        holder.setAttached(true);
    }

    @Override
    public void onViewDetachedFromWindow(AbsWeatherItemHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.setAttached(false);
    }

    @Override
    public int getItemCount() {
        return adapterManager.getItemCount();
    }

    public void setCurrentWeatherModel(WeatherModel currentWeatherModel) {
        // The location, sunrise and detail sections all read this model, so each one with a cached
        // holder is rebound; unlike some other setters this does not check isAttached.
        this.currentWeatherModel = currentWeatherModel;
        if (locationHolder != null)
            notifyItemChanged(locationHolder.getAdapterPosition());
        if (sunRiseHolder != null)
            notifyItemChanged(sunRiseHolder.getAdapterPosition());
        if (weatherDetailHolder != null)
            notifyItemChanged(weatherDetailHolder.getAdapterPosition());

    }

    public void setHoursWeatherHolder(WeatherHoursModel hoursWeatherModel) {

        this.hoursModel = hoursWeatherModel;
        // New data (even null) clears the retry and in-flight flags; with a null model the next
        // bind therefore hides the retry button.
        showRefreshsHours = false;
        isRefreshingHours = false;
        if (hoursWeatherHolder != null && hoursWeatherHolder.isAttached()) {
            notifyItemChanged(hoursWeatherHolder.getAdapterPosition());
        }
    }

    /**
     * Typical use after a failed load: true with hoursModel null makes the next bind show the
     * retry button; the spinner is stopped first and the in-flight flag cleared so the button
     * accepts a new tap.
     */
    public void setShowRefreshsHours(boolean showRefreshsHours) {
        this.showRefreshsHours = showRefreshsHours;
        isRefreshingHours = false;
        if (hoursWeatherHolder != null && hoursWeatherHolder.isAttached()) {
            if (showRefreshsHours)
                hoursWeatherHolder.stopRefresh();
            notifyItemChanged(hoursWeatherHolder.getAdapterPosition());
        }
    }

    public void setDailyModel(WeatherDailyModel model) {
        this.dailyModel = model;
        showRefreshDaily = false;
        isRefreshingDaily = false;
        if (dailyWeatherHolder != null && dailyWeatherHolder.isAttached()) {
            notifyItemChanged(dailyWeatherHolder.getAdapterPosition());
        }
    }

    public void setUvIndex(UvIndexModel model) {
        this.uvIndexModel = model;
        if (weatherDetailHolder != null && weatherDetailHolder.isAttached()) {
            notifyItemChanged(weatherDetailHolder.getAdapterPosition());
        }
    }

    public void setAqiModel(AqiModel model) {
        this.aqiModel = model;
        if (aqiWeatherHolder != null)
            notifyItemChanged(aqiWeatherHolder.getAdapterPosition());
    }

    public void setMapModel(WeatherPager mapModel) {
        this.mapModel = mapModel;
        if (openWeatherMapHolder != null)
            notifyItemChanged(openWeatherMapHolder.getAdapterPosition());

    }


    public void setConstellation(List<ConstellationModel> list) {
        this.list = list;
        if (constellationHolder != null)
            notifyItemChanged(constellationHolder.getAdapterPosition());
    }


    public void setHoroscopeModel(ConstellationModel model, HoroscopeModel horoscopeModel) {
        this.constellationModel = model;
        this.horoscopeModel = horoscopeModel;
        // Both values are always stored, but the section is rebound only once both are non-null
        // and the holder exists.
        if (constellationModel != null && horoscopeModel != null && constellationHolder != null)
            notifyItemChanged(constellationHolder.getAdapterPosition());
    }


    /**
     * Same as setShowRefreshsHours for the daily section: clears the in-flight flag, stops the
     * spinner when showing the button, then rebinds if attached.
     */
    public void setShowRefreshDaily(boolean showRefreshDaily) {
        this.showRefreshDaily = showRefreshDaily;
        isRefreshingDaily = false;
        if (dailyWeatherHolder != null && dailyWeatherHolder.isAttached()) {
            if (showRefreshDaily)
                dailyWeatherHolder.stopRefresh();
            notifyItemChanged(dailyWeatherHolder.getAdapterPosition());
        }
    }

    public void setGuideModelList() {
        if (functionGuideHolder != null) {
            // Binding binds nothing for the guide type, so visibility is then decided by
            // notifyFunctionGuide.
            notifyItemChanged(functionGuideHolder.getAdapterPosition());
            notifyFunctionGuide();
        }
    }

    public void addGuideModeList(FunctionGuideModel model) {
        if (functionGuideHolder != null) {
            // The item list lives inside the holder, so additions and removals before the holder
            // exists are dropped.
            functionGuideHolder.addItem(model);
            notifyFunctionGuide();
        }
    }

    public void removeGuideModeList(FunctionGuideModel model) {
        if (functionGuideHolder != null) {
            functionGuideHolder.removeItem(model);
            notifyFunctionGuide();
        }
    }

    /**
     * 激活广告
     *
     * @param active false 暂停   true 激活
     */
    public void setActive(boolean active) {

        boolean tempActive = isActive;

        isActive = active;
        // Only holders already created receive the state; a holder created later is not updated
        // here.
        if (adHolder != null) {
            if (isActive) {
                adHolder.active();
            } else {
                adHolder.unActive();
            }
        }

        if (adBannerHolder != null) {
            if (isActive)
                adBannerHolder.active();
            else
                adBannerHolder.unActive();
        }
    }

    public void closeAd() {
        // Only hides the recommend section; notifyFunctionGuide can show it again unless
        // WeatherSettings reports ads closed.
        if (recommendHolder != null)
            recommendHolder.hindViews();
    }


    public void notifyFunctionGuide() {
        if (functionGuideHolder != null) {
            // Guide and recommend sections are shown one at a time: the guide appears when the
            // config allows it and the holder does not ask to hide, otherwise the recommend
            // section appears unless ads are closed.
            if (FunctionGuideConfig.shouldShowGuide() && !functionGuideHolder.isNeedHide()) {
                functionGuideHolder.showViews();
                if (recommendHolder != null)
                    recommendHolder.hindViews();
            } else {
                functionGuideHolder.hindViews();
                if (recommendHolder != null) {
                    if (WeatherSettings.isAdClosed()) {

                        recommendHolder.hindViews();
                    } else {
                        recommendHolder.showViews();
                    }
                }
            }
        }
    }

    public void destory() {

        try {
            if (recyclerView != null) {
                // Positions not currently laid out give no holder and are skipped; any exception
                // ends the loop silently, leaving later holders without onDestory.
                for (int i = 0; i < getItemCount(); i++) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(i);
                    if (viewHolder instanceof AbsWeatherItemHolder) {
                        ((AbsWeatherItemHolder) viewHolder).onDestory();
                    }
                }
            }
        } catch (Exception e) {

        }


    }

    public void setOnListener(OnWeatherOptListener listener) {
        this.listener = listener;
    }

    public int getItemPosition(int type) {
        // Returns -1 when no manager exists; otherwise the manager decides the position for the
        // type.
        return adapterManager != null ? adapterManager.getItemPosition(type) : -1;
    }

    public void setAdTypeFormActivity(boolean adTypeFormActivity) {
        this.adTypeFormActivity = adTypeFormActivity;
    }
}
