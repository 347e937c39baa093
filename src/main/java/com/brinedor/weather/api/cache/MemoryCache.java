/*
 * Keeps models for the life of the process in one shared instance, with a separate HashMap for
 * each model type, keyed by the caller's string. Saves store the caller's object itself. Most
 * getters clear the fromNetwork flag on that stored object, so isExpire then judges it by age.
 * Strings, the latest location, constellations and horoscopes are not held here: their save
 * methods do nothing and their getters return null.
 */
package com.brinedor.weather.api.cache;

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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoryCache implements WeatherCache {
    /**
     * Each model type has its own map, so the same key can hold a weather, an hourly and a daily
     * entry side by side.
     */
    private Map<String, WeatherModel> weathers = new HashMap<>();
    private Map<String, WeatherHoursModel> hours = new HashMap<>();
    private Map<String, WeatherDailyModel> daily = new HashMap<>();
    private Map<String, WallpaperModelList> wallpaperModels = new HashMap<>();
    private Map<String, UvIndexModel> uvIndexes = new HashMap<>();
    private Map<String, AqiModel> aqis = new HashMap<>();
    private Map<String, TimeZoneModel> timeZones = new HashMap<>();
    private Map<String, WeatherDataSet> dataSets = new HashMap<>();
    private Map<String,WallpaperCateList> wallpaperCates = new HashMap<>();
    /**
     * volatile, so a thread that sees a non-null instance through the unlocked check in
     * getInstance also sees it fully constructed.
     */
    private volatile static MemoryCache instance;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from building two instances.
     */
    public static MemoryCache getInstance() {
        if (instance == null) {
            synchronized (MemoryCache.class) {
                if (instance == null) {
                    instance = new MemoryCache();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the cache.
     */
    private MemoryCache() {
    }

    @Override
    public void saveWeather(String key, WeatherModel weatherModel) {
        // A null model is dropped instead of stored, so any earlier entry under the key survives.
        if (weatherModel != null) {
            weathers.put(key, weatherModel);
        }
    }

    @Override
    public void saveHours(String key, WeatherHoursModel hours) {
        if (hours != null) {
            this.hours.put(key, hours);
        }
    }

    @Override
    public void saveDaily(String key, WeatherDailyModel daily) {
        if (daily != null) {
            this.daily.put(key, daily);
        }
    }

    @Override
    public void saveUvIndex(String key, UvIndexModel uvIndexModel) {
        if (uvIndexModel != null) {
            this.uvIndexes.put(key, uvIndexModel);
        }
    }

    @Override
    public void saveWallpaperCates(String key, WallpaperCateList cateList) {
        if (cateList != null) {
            wallpaperCates.put(key, cateList);
        }
    }

    @Override
    public void saveWallpaperModels(String key, WallpaperModelList modelList) {
        if (modelList != null) {
            wallpaperModels.put(key, modelList);
        }
    }

    @Override
    public void saveTimeZone(String key, TimeZoneModel model) {
        if (model != null) {
            // A model whose timezone id is null or empty is not stored, and any previous entry for
            // the key is kept.
            if(!TextUtils.isEmpty(model.getTimezoneId())) {
                timeZones.put(key, model);
            }
        }
    }

    @Override
    public void saveAqi(String key, AqiModel model) {
        if (model != null) {
            aqis.put(key, model);
        }
    }

    /**
     * Does nothing. Strings are not cached in memory, and getString always returns null.
     */
    @Override
    public void saveString(String key, String json) {

    }

    @Override
    public void saveDataSet(String key, WeatherDataSet dataSet) {
        // Unlike the other saves, this has no null check. A null dataSet is stored, and getDataSet
        // then returns null for that key, the same as for a missing key.
        dataSets.put(key, dataSet);
    }

    @Override
    public void saveLatestLocation(WeatherPager model) {

    }

    @Override
    public void saveConstellations(List<ConstellationModel> constellationsList) {

    }

    @Override
    public void saveHoroscope(String key, HoroscopeModel horoscopeModel) {

    }

    @Override
    public WeatherModel getWeather(String key) {
        WeatherModel weatherModel = weathers.get(key);
        if (weatherModel != null) {
            // Clears the flag on the shared stored object, not on a copy. Every holder of that
            // object sees the change, and isExpire then compares its age against the lifetime.
            weatherModel.setFromNetwork(false);
        }
        return weatherModel;
    }

    @Override
    public WeatherHoursModel getHours(String key) {
        WeatherHoursModel weatherHoursModel = hours.get(key);
        if(weatherHoursModel != null) {
            weatherHoursModel.setFromNetwork(false);
        }
        // Reads the map a second time. This returns the same object that was just flagged unless
        // another write to the key happens in between.
        return hours.get(key);
    }

    @Override
    public WeatherDailyModel getDaily(String key) {
        WeatherDailyModel dailyModel = daily.get(key);
        if(dailyModel != null) {
            dailyModel.setFromNetwork(false);
        }
        return dailyModel;
    }

    @Override
    public UvIndexModel getUvIndex(String key) {
        UvIndexModel uvIndexModel = uvIndexes.get(key);
        if(uvIndexModel != null) {
            uvIndexModel.setFromNetwork(false);
        }
        return uvIndexModel;
    }

    @Override
    public WallpaperCateList getWallpaperCates(String key) {
        // Wallpaper lists and time zones come back without any change to the fromNetwork flag.
        WallpaperCateList cateList = wallpaperCates.get(key);

        return cateList;
    }

    @Override
    public WallpaperModelList getWallpaperModels(String key) {
        WallpaperModelList modelList = wallpaperModels.get(key);

        return modelList;
    }

    @Override
    public TimeZoneModel getTimeZone(String key) {
        TimeZoneModel model = timeZones.get(key);
        return model;
    }

    @Override
    public WeatherPager getLatestLocation() {
        // Always null, since saveLatestLocation keeps nothing.
        return null;
    }

    @Override
    public AqiModel getAqi(String key) {
        AqiModel model = aqis.get(key);
        if(model != null) {
            model.setFromNetwork(false);
        }
        return model;
    }

    @Override
    public String getString(String key) {
        return null;
    }

    @Override
    public WeatherDataSet getDataSet(String key) {
        WeatherDataSet dataSet = dataSets.get(key);
        if(dataSet != null) {
            dataSet.setFromNetwork(false);
        }
        return dataSet;
    }

    @Override
    public ConstellationList getConstellationList() {
        return null;
    }

    @Override
    public HoroscopeModel getHoroscope(String key) {
        return null;
    }

    @Override
    public void removeWeather(String key) {
        weathers.remove(key);
    }

    @Override
    public void removeHours(String key) {
        hours.remove(key);
    }

    @Override
    public void removeDaily(String key) {
        daily.remove(key);
    }

    @Override
    public void removeUvIndex(String key) {
        uvIndexes.remove(key);
    }

    @Override
    public void clearWallpaperCates() {
        // Drops every key at once. The other removes work on a single key.
        wallpaperCates.clear();
    }

    @Override
    public void removeWallpaperModels(String key) {
        wallpaperModels.remove(key);
    }

    @Override
    public void removeTimeZone(String key) {

    }

    @Override
    public void clearLatestLocation() {

    }

    @Override
    public void removeAqi(String key) {
        aqis.remove(key);
    }

    @Override
    public void removeHoroscope(String key) {

    }

    @Override
    public void removeDataSet(String key) {
        dataSets.remove(key);
    }
}
