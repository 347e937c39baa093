/*
 * Persists each model as Gson JSON text through PrefStore under the caller's key, and reads it
 * back by parsing that text. Every model type shares one key space, so callers must use distinct
 * keys per type. The latest location and the constellation list use fixed keys instead. Each read
 * builds a new object, and most getters set its fromNetwork flag to false so isExpire decides by
 * the createTime stored in the JSON. Removes delete the single key they are given, whatever type
 * it held.
 */
package com.brinedor.weather.api.cache;

import android.content.Context;
import android.text.TextUtils;

import com.brinedor.weather.api.model.AqiModel;
import com.brinedor.weather.api.model.ConstellationList;
import com.brinedor.weather.api.model.ConstellationModel;
import com.brinedor.weather.api.model.HoroscopeModel;
import com.brinedor.weather.api.model.TimeZoneModel;
import com.brinedor.weather.api.model.UvIndexModel;
import com.brinedor.weather.api.model.WallpaperCateList;
import com.brinedor.weather.api.model.WallpaperModelList;
import com.brinedor.weather.api.model.WeatherDailyModel;
import com.brinedor.weather.api.model.WeatherHoursModel;
import com.brinedor.weather.api.model.WeatherModel;
import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.apiv2.model.WeatherDataSet;
import com.brinedor.weather.base.format.PrefStore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class PreferenceCache implements WeatherCache {
    /**
     * Holds the application context taken in the constructor, not the caller's, so the long-lived
     * singleton does not hold a shorter-lived context such as an activity.
     */
    private Context context;
    private volatile static PreferenceCache instance;
    /**
     * A single Gson instance with default settings is reused for every conversion. Because of
     * those defaults, transient fields such as isFromNetwork are not written.
     */
    private Gson gson = new GsonBuilder().create();

    private PreferenceCache(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the context from the first call is used. Contexts passed on later calls are ignored
     * once the instance exists.
     */
    public static PreferenceCache getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceCache.class) {
                if (instance == null) {
                    instance = new PreferenceCache(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void saveWeather(String key, WeatherModel weatherModel) {
        // No null guard here, unlike saveAqi. Gson turns a null model into the text null, which is
        // stored under the key.
        String json = gson.toJson(weatherModel);
        PrefStore.putString(context, key, json);
    }

    @Override
    public void saveHours(String key, WeatherHoursModel hours) {
        String json = gson.toJson(hours);
        PrefStore.putString(context, key, json);
    }

    @Override
    public void saveDaily(String key, WeatherDailyModel daily) {
        String json = gson.toJson(daily);
        PrefStore.putString(context, key, json);
    }

    @Override
    public void saveUvIndex(String key, UvIndexModel uvIndexModel) {
        String json = gson.toJson(uvIndexModel);
        PrefStore.putString(context, key, json);
    }

    @Override
    public void saveWallpaperCates(String key, WallpaperCateList cateList) {
        // Null or empty lists are not written, so an earlier non-empty list under the key is kept.
        if (cateList != null && !cateList.isEmpty()) {
            String json = gson.toJson(cateList);
            PrefStore.putString(context, key, json);
        }
    }

    @Override
    public void saveWallpaperModels(String key, WallpaperModelList modelList) {
        if (modelList != null && !modelList.isEmpty()) {
            String json = gson.toJson(modelList);
            PrefStore.putString(context, key, json);

        }
    }

    @Override
    public void saveTimeZone(String key, TimeZoneModel model) {
        // As in the memory cache, a model without a timezone id is not written and the previous
        // value stays.
        if (model != null && !TextUtils.isEmpty(model.getTimezoneId())) {
            String json = gson.toJson(model);
            PrefStore.putString(context, key, json);
        }
    }

    @Override
    public void saveAqi(String key, AqiModel model) {
        if (model != null) {
            String json = gson.toJson(model);
            PrefStore.putString(context, key, json);
        }
    }

    @Override
    public void saveString(String key, String json) {
        // A null or empty string is ignored rather than clearing the key.
        if (!TextUtils.isEmpty(json)) {
            PrefStore.putString(context, key, json);
        }
    }

    @Override
    public void saveDataSet(String key, WeatherDataSet dataSet) {
        if (dataSet != null) {
            String json = gson.toJson(dataSet);
            PrefStore.putString(context, key, json);
        }
    }

    @Override
    public void saveLatestLocation(WeatherPager model) {
        if (model != null) {
            String json = gson.toJson(model);
            // Uses a fixed key, so only one latest location exists and each save replaces the
            // previous one. getLatestLocation and clearLatestLocation use the same key.
            PrefStore.putString(context, "key_lastest_location", json);
        }
    }

    @Override
    public void saveConstellations(List<ConstellationModel> constellationsList) {
        if (constellationsList != null && !constellationsList.isEmpty()) {
            ConstellationList constellationList = ConstellationList.wrap(constellationsList);
            // The createTime is stamped here at the moment of saving. The other save methods write
            // whatever createTime the model already carries.
            constellationList.setCreateTime(System.currentTimeMillis());
            // Same fixed key that getConstellationList reads.
            PrefStore.putString(context, "constellation_list", gson.toJson(constellationList));
        }
    }

    @Override
    public void saveHoroscope(String key, HoroscopeModel horoscopeModel) {
        if (horoscopeModel != null) {
            String json = gson.toJson(horoscopeModel);
            PrefStore.putString(context, key, json);
        }
    }

    @Override
    public WeatherModel getWeather(String key) {
        String json = PrefStore.getString(context, key, null);
        WeatherModel weatherModel = null;
        // TextUtils.isEmpty treats a missing key (the null default) and an empty stored string
        // alike, and both give a null result. The parsed object is new on every call, so changing
        // it does not touch the stored text.
        if (!TextUtils.isEmpty(json)) {
            weatherModel = gson.fromJson(json, WeatherModel.class);
            weatherModel.setFromNetwork(false);
        }
        return weatherModel;
    }

    @Override
    public WeatherHoursModel getHours(String key) {
        String json = PrefStore.getString(context, key, null);
        WeatherHoursModel hoursModel = null;
        if (!TextUtils.isEmpty(json)) {
            hoursModel = gson.fromJson(json, WeatherHoursModel.class);
            hoursModel.setFromNetwork(false);
        }
        return hoursModel;
    }

    @Override
    public WeatherDailyModel getDaily(String key) {
        String json = PrefStore.getString(context, key, null);
        WeatherDailyModel dailyModel = null;
        if (!TextUtils.isEmpty(json)) {
            dailyModel = gson.fromJson(json, WeatherDailyModel.class);
            dailyModel.setFromNetwork(false);
        }
        return dailyModel;
    }

    @Override
    public UvIndexModel getUvIndex(String key) {
        String json = PrefStore.getString(context, key, null);
        UvIndexModel uvIndexModel = null;
        if (!TextUtils.isEmpty(json)) {
            uvIndexModel = gson.fromJson(json, UvIndexModel.class);
            uvIndexModel.setFromNetwork(false);
        }
        return uvIndexModel;
    }

    @Override
    public WallpaperCateList getWallpaperCates(String key) {
        WallpaperCateList cateList = null;
        // Only the wallpaper getters check the key. A null or empty key returns null without
        // reading the store.
        if (!TextUtils.isEmpty(key)) {
            String json = PrefStore.getString(context, key, null);

            if (!TextUtils.isEmpty(json)) {
                // Wallpaper lists are returned without setting the fromNetwork flag.
                cateList = gson.fromJson(json, WallpaperCateList.class);
            }
        }
        return cateList;
    }

    @Override
    public WallpaperModelList getWallpaperModels(String key) {
        WallpaperModelList modelList = null;
        if (!TextUtils.isEmpty(key)) {
            String json = PrefStore.getString(context, key, null);

            if (!TextUtils.isEmpty(json)) {
                modelList = gson.fromJson(json, WallpaperModelList.class);
            }
        }
        return modelList;
    }

    @Override
    public TimeZoneModel getTimeZone(String key) {
        TimeZoneModel timeZoneModel = null;
        String json = PrefStore.getString(context, key, null);
        if (!TextUtils.isEmpty(json)) {
            timeZoneModel = gson.fromJson(json, TimeZoneModel.class);
            // Unlike MemoryCache.getTimeZone, this clears the fromNetwork flag on the time zone it
            // returns.
            timeZoneModel.setFromNetwork(false);
        }

        return timeZoneModel;
    }

    @Override
    public WeatherPager getLatestLocation() {

        // Reads the same fixed key that saveLatestLocation writes. The result's fromNetwork flag
        // is not set here.
        String json = PrefStore.getString(context, "key_lastest_location", null);
        WeatherPager sideBarClientModel = null;
        if (!TextUtils.isEmpty(json)) {
            sideBarClientModel = gson.fromJson(json, WeatherPager.class);
        }

        return sideBarClientModel;
    }

    @Override
    public AqiModel getAqi(String key) {
        AqiModel aqiModel = null;
        String json = PrefStore.getString(context, key, null);
        if (!TextUtils.isEmpty(json)) {
            aqiModel = gson.fromJson(json, AqiModel.class);
            aqiModel.setFromNetwork(false);
        }
        return aqiModel;
    }

    @Override
    public String getString(String key) {
        // Returns the raw stored text, or null when the key is absent.
        return PrefStore.getString(context, key, null);
    }

    @Override
    public WeatherDataSet getDataSet(String key) {
        WeatherDataSet dataSet = null;
        String json = PrefStore.getString(context, key, null);
        if (!TextUtils.isEmpty(json)) {
            dataSet = gson.fromJson(json, WeatherDataSet.class);
            dataSet.setFromNetwork(false);
        }
        return dataSet;
    }

    @Override
    public ConstellationList getConstellationList() {
        ConstellationList constellationList = null;
        // Reads the fixed key written by saveConstellations, so there is one constellation list
        // for the whole store.
        String json = PrefStore.getString(context, "constellation_list", null);

        if (!TextUtils.isEmpty(json)) {
            constellationList = gson.fromJson(json, ConstellationList.class);
            constellationList.setFromNetwork(false);
        }

        return constellationList;
    }

    @Override
    public HoroscopeModel getHoroscope(String key) {
        HoroscopeModel horoscope = null;
        String json = PrefStore.getString(context, key, null);
        if (!TextUtils.isEmpty(json)) {
            horoscope = gson.fromJson(json, HoroscopeModel.class);
            horoscope.setFromNetwork(false);
        }
        return horoscope;
    }

    @Override
    public void removeWeather(String key) {
        // Deletes whatever is stored under the key. Because all types share one key space, passing
        // another type's key removes that entry instead.
        PrefStore.remove(context, key);
    }

    @Override
    public void removeHours(String key) {
        PrefStore.remove(context, key);

    }

    @Override
    public void removeDaily(String key) {
        PrefStore.remove(context, key);
    }

    @Override
    public void removeUvIndex(String key) {
        PrefStore.remove(context, key);
    }

    @Override
    public void clearWallpaperCates() {
        // Ignores any caller key and removes only this fixed key. Wallpaper category lists saved
        // under other keys remain.
        PrefStore.remove(context, "key_wallpaper_cates_new");
    }

    @Override
    public void removeWallpaperModels(String key) {
        PrefStore.remove(context, key);
    }

    @Override
    public void removeTimeZone(String key) {
        // Unlike MemoryCache, this actually deletes the stored time zone.
        PrefStore.remove(context, key);
    }

    @Override
    public void clearLatestLocation() {
        PrefStore.remove(context, "key_lastest_location");
    }

    @Override
    public void removeAqi(String key) {
        PrefStore.remove(context, key);
    }

    @Override
    public void removeHoroscope(String key) {
        PrefStore.remove(context, key);
    }

    @Override
    public void removeDataSet(String key) {
        PrefStore.remove(context, key);
    }
}
