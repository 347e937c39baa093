/*
 * Decides which sections a weather list shows and in what order, and builds the holder for each
 * section. The constructor walks a fixed sequence of section types, skips any listed in the hide
 * array, and gives each remaining section the next consecutive position. Each section is recorded
 * in three maps: type to holder class and layout, position to type, and type to position. An
 * adapter then uses getItemCount for the row count, getViewTypeByPosition and getItemPosition to
 * map between rows and types, and facotryHolder to inflate a section's layout and construct its
 * holder. All maps are filled once, during construction.
 */
package com.brinedor.weather.view.adapter;

import android.support.annotation.LayoutRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.locker.R;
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
import com.brinedor.weather.view.adapter.holder.WeatherNewsVideoHolder;

public class WeatherListAdapterManager {

    /**
     * Returned for positions with no registered section. -20 lies outside the 0 to 13 range of the
     * type constants below, so it never matches a real section.
     */
    private static final int RESIDUAL_POSITION = -20;

    /**
     * These values identify sections and are also the keys of typeMaps. They do not set the
     * display order, which comes from registerHolderClass.
     */
    public static final int VIEW_TYPE_LOCATION = 0;
    public static final int VIEW_TYPE_HOURS = 1;
    public static final int VIEW_TYPE_ADS = 2;
    public static final int VIEW_TYPE_DAILY = 3;
    public static final int VIEW_TYPE_DETAIL = 4;
    public static final int VIEW_TYPE_MAP = 5;
    public static final int VIEW_TYPE_RECOMMEND = 6;
    public static final int VIEW_TYPE_SUNRISE = 7;
    public static final int VIEW_CONSTELLATION = 8;
    public static final int VIEW_TYPE_AB_BANNER = 9;
    public static final int VIEW_TYPE_AQI = 10;
    public static final int VIEW_FUNCTION_GUIDE = 11;
    public static final int VIEW_WEATHER_MESSAGE = 12;
    public static final int VIEW_WEATHER_NEWS_VIDEO = 13;

    /**
     * An empty marker annotation that tags int parameters as section types. It enforces no range.
     */
    public @interface WeatherListHideType {
    }

    private SparseArray<HolderInfo> typeMaps = new SparseArray<>();
    /**
     * Maps position to type. Positions run from 0 with no gaps, so its size is the number of rows.
     */
    private SparseArray<Integer> postionMaps = new SparseArray<>();
    /**
     * The reverse of postionMaps, used for looking up a section's row.
     */
    private SparseArray<Integer> typePositionMaps = new SparseArray<>();

    public WeatherListAdapterManager(@WeatherListHideType int[] hideType) {
        registerHolderClass(hideType);
    }

    /**
     * Writes the same pairing into all three maps so they stay consistent. Each type is registered
     * at most once per instance.
     */
    private void register(int viewType, HolderInfo info, int position) {
        typeMaps.put(viewType, info);
        postionMaps.put(position, viewType);
        typePositionMaps.put(viewType, position);
    }

    private void registerHolderClass(@WeatherListHideType int[] hideTypes) {
        // The order of these blocks is the display order. For example, hiding HOURS and ADS gives
        // LOCATION 0, AB_BANNER 1, DAILY 2, AQI 3, DETAIL 4, SUNRISE 5, MAP 6, FUNCTION_GUIDE 7,
        // RECOMMEND 8, CONSTELLATION 9, NEWS_VIDEO 10. WEATHER_MESSAGE is never registered here.
        int position = 0;
        if (!isHolderTypeNeedHide(VIEW_TYPE_LOCATION, hideTypes)) {
            register(VIEW_TYPE_LOCATION, new HolderInfo(WeatherLocationHolder.class, R.layout.view_weather_location), position);
            position++;
        }

        if (!isHolderTypeNeedHide(VIEW_TYPE_HOURS, hideTypes)) {
            register(VIEW_TYPE_HOURS, new HolderInfo(HoursWeatherHolder.class, R.layout.view_item_hour_weather), position);
            position++;
        }

        if (!isHolderTypeNeedHide(VIEW_TYPE_AB_BANNER, hideTypes)) {
            register(VIEW_TYPE_AB_BANNER, new HolderInfo(AdBannerHolder.class, R.layout.view_weather_banner_ad3), position);
            position++;
        }

        if (!isHolderTypeNeedHide(VIEW_TYPE_DAILY, hideTypes)) {
            register(VIEW_TYPE_DAILY, new HolderInfo(DailyWeatherHolder.class, R.layout.view_daily_weather), position);
            position++;
        }

        // With nothing hidden, ADS (constant 2) ends up at position 4, after LOCATION, HOURS,
        // AB_BANNER and DAILY.
        if (!isHolderTypeNeedHide(VIEW_TYPE_ADS, hideTypes)) {
            register(VIEW_TYPE_ADS, new HolderInfo(AdHolder.class, R.layout.view_weather_wall_ad), position);
            position++;
        }

        if (!isHolderTypeNeedHide(VIEW_TYPE_AQI, hideTypes)) {
            register(VIEW_TYPE_AQI, new HolderInfo(AqiWeatherHolder.class, R.layout.view_aqi), position);
            position++;
        }
        if (!isHolderTypeNeedHide(VIEW_TYPE_DETAIL, hideTypes)) {
            register(VIEW_TYPE_DETAIL, new HolderInfo(WeatherDetailHolder.class, R.layout.view_item_weather_detail), position);
            position++;
        }

        if (!isHolderTypeNeedHide(VIEW_TYPE_SUNRISE, hideTypes)) {
            register(VIEW_TYPE_SUNRISE, new HolderInfo(SunRiseHolder.class, R.layout.view_weather_sunrise), position);
            position++;
        }

        if (!isHolderTypeNeedHide(VIEW_TYPE_MAP, hideTypes)) {
            register(VIEW_TYPE_MAP, new HolderInfo(OpenWeatherMapHolder.class, R.layout.view_weather_map), position);
            position++;
        }

        if (!isHolderTypeNeedHide(VIEW_FUNCTION_GUIDE, hideTypes)) {
            register(VIEW_FUNCTION_GUIDE, new HolderInfo(FunctionGuideHolder.class, R.layout.view_weather_function_guide), position);
            position++;
        }

        if (!isHolderTypeNeedHide(VIEW_TYPE_RECOMMEND, hideTypes)) {
            register(VIEW_TYPE_RECOMMEND, new HolderInfo(RecommendHolder.class, R.layout.view_weather_recommend), position);
            position++;
        }

        if (!isHolderTypeNeedHide(VIEW_CONSTELLATION, hideTypes)) {
            register(VIEW_CONSTELLATION, new HolderInfo(ConstellationHolder.class, R.layout.view_weather_constellation), position);
            position++;
        }

        if (!isHolderTypeNeedHide(VIEW_WEATHER_NEWS_VIDEO, hideTypes)) {
            register(VIEW_WEATHER_NEWS_VIDEO, new HolderInfo(WeatherNewsVideoHolder.class, R.layout.view_weather_news_video), position);
            position++;
        }
    }

    /**
     * A linear scan over the hide array. A null array hides nothing, and a type listed twice is
     * simply matched on its first occurrence.
     */
    private boolean isHolderTypeNeedHide(@WeatherListHideType int viewType, @WeatherListHideType int[] hideType) {
        if (hideType != null) {
            for (int type : hideType) {
                if (type == viewType) {
                    return true;
                }
            }
        }
        return false;
    }


    public int getViewTypeByPosition(int position) {
        // Stored types are all 0 or above, so a negative result means the position has no section.
        // One example is position 13 when nothing is hidden, since only 0 to 12 are used.
        int viewType = postionMaps.get(position, -1);
        if (viewType < 0) {
            return RESIDUAL_POSITION;
        }
        return viewType;
    }

    public int getItemCount() {
        // With nothing hidden this is 13. Each hidden type lowers it by one.
        return postionMaps.size();
    }

    public int getItemPosition(int viewType) {
        // Returns -1 for hidden types and for VIEW_WEATHER_MESSAGE, which is never registered.
        return typePositionMaps.get(viewType, -1);
    }

    public AbsWeatherItemHolder facotryHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        HolderInfo holderInfo = typeMaps.get(viewType);
        // viewType must be a registered type. For any other value, such as RESIDUAL_POSITION,
        // typeMaps gives null and this field access throws before the try block.
        Class<? extends AbsWeatherItemHolder> aClass = typeMaps.get(viewType).aClass;
        AbsWeatherItemHolder holder = null;
        try {
            // getConstructor finds only a public constructor taking exactly a View, so each holder
            // class needs one. The layout is inflated unattached so that the RecyclerView can
            // attach it.
            holder = aClass.getConstructor(View.class).newInstance(inflater.inflate(holderInfo.layoutId, parent, false));
        } catch (Exception e) {
            // Any failure in finding the constructor, inflating the layout or constructing the
            // holder is printed, and the method returns null.
            e.printStackTrace();
        }
        return holder;
    }

    /**
     * Pairs a holder class with the layout that facotryHolder inflates and passes to that class's
     * constructor.
     */
    private static class HolderInfo {
        Class<? extends AbsWeatherItemHolder> aClass;
        @LayoutRes
        int layoutId;

        public HolderInfo(Class<? extends AbsWeatherItemHolder> aClass, @LayoutRes int layoutId) {
            this.aClass = aClass;
            this.layoutId = layoutId;
        }
    }

}
