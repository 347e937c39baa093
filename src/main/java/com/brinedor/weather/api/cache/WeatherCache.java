/*
 * Declares a save, get and remove operation for each cached model type, all addressed by a
 * caller-chosen string key. The exceptions are the latest location and the constellation list,
 * which take no key. MemoryCache and PreferenceCache both implement it, so callers can use either
 * one in the same way.
 */
package com.brinedor.weather.api.cache;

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

import java.util.List;

public interface WeatherCache {
    /**
     * Implementations may skip null or empty models, in which case the entry already under the key
     * stays.
     */
    public void saveWeather(String key, WeatherModel weatherModel);

    public void saveHours(String key, WeatherHoursModel hours);

    public void saveDaily(String key, WeatherDailyModel daily);

    public void saveUvIndex(String key, UvIndexModel uvIndexModel);

    public void saveWallpaperCates(String key, WallpaperCateList cateList);

    public void saveWallpaperModels(String key, WallpaperModelList modelList);

    public void saveTimeZone(String key, TimeZoneModel model);

    /**
     * Has no key, so the implementation chooses the slot and holds at most one latest location.
     */
    public void saveLatestLocation(WeatherPager model);

    public void saveAqi(String key, AqiModel model);

    public void saveString(String key, String json);

    public void saveDataSet(String key, WeatherDataSet dataSet);

    /**
     * Takes a plain list, but getConstellationList returns a ConstellationList wrapper built from
     * it.
     */
    public void saveConstellations(List<ConstellationModel> constellationsList);

    public void saveHoroscope(String key, HoroscopeModel horoscopeModel);

    /**
     * Getters return null when nothing is stored under the key.
     */
    public WeatherModel getWeather(String key);

    public WeatherHoursModel getHours(String key);

    public WeatherDailyModel getDaily(String key);

    public UvIndexModel getUvIndex(String key);

    public WallpaperCateList getWallpaperCates(String key);

    public WallpaperModelList getWallpaperModels(String key);

    public TimeZoneModel getTimeZone(String key);

    public WeatherPager getLatestLocation();

    public AqiModel getAqi(String key);

    /**
     * Returns the raw text written by saveString, without parsing it.
     */
    public String getString(String key);

    public WeatherDataSet getDataSet(String key);

    public ConstellationList getConstellationList();

    public HoroscopeModel getHoroscope(String key);

    public void removeWeather(String key);

    public void removeHours(String key);

    public void removeDaily(String key);

    public void removeUvIndex(String key);

    /**
     * Takes no key even though wallpaper categories are saved per key, so which entries it clears
     * is up to the implementation.
     */
    public void clearWallpaperCates();

    public void removeWallpaperModels(String key);

    public void removeTimeZone(String key);

    public void clearLatestLocation();

    public void removeAqi(String key);

    public void removeHoroscope(String key);

    public void removeDataSet(String key);
}
