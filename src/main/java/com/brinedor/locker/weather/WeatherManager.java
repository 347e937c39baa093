/*
 * Fetches current, hourly and daily weather for a latitude and longitude from the OpenWeatherMap
 * API, keeping each JSON response in a JsonCache under its own tag. Each request method checks the
 * cache first. A hit only sends the matching broadcast; a miss starts a CityInfoLoader whose
 * success callback stores the result and then sends that broadcast. Receivers read the parsed
 * WeatherModel data through the get methods. Coordinates come from LocationManager's cached fix, a
 * fresh location request, or values saved in preferences, and one shared instance is built lazily
 * by getInstance.
 */
package com.brinedor.locker.weather;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.LockerKeyStore;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.JsonCache;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.location.CLLocation;
import com.brinedor.locker.location.LocationManager;

import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class WeatherManager implements CityInfoLoader.CityLoaderCallback {

    private static final String TAG = "WeatherManager";

    public static final String WEATHER_OVER_EVENT = "WEATHER_OVER";

    /**
     * The openweathermap.url system property can override the default host; every request path is
     * appended to this base.
     */
    private final static String BASE_URL = System.getProperty("openweathermap.url", "https://api.openweathermap.org/") + "data/2.5/";

    /**
     * Tags passed to each loader alongside the URL; the callbacks compare their method argument
     * against these, ignoring case, to pick the cache entry and broadcast.
     */
    private static final String CURRENT_CONDITION_TASK = "currentConditionWithLocation";
    private static final String HOUR_CONDITION_TASK = "hourConditionWithLocation";
    private static final String WEEK_CONDITION_TASK = "weekConditionWithLocation";

    // half an hour, in milliseconds
    private static int cacheDurationMs = 1800000;

    /**
     * Lazily created shared instance; releaseInstance drops it so the next getInstance call builds
     * a new one.
     */
    private static WeatherManager instance = null;

    private JsonCache dataCache = null;

    private LocationManager locationManager;

    /**
     * The location manager is given the application context, whatever context is passed in.
     */
    public WeatherManager(Context context) {
        dataCache = JsonCache.get(context);
        locationManager = new LocationManager(LockerApplication.getAppContext());
    }

    /**
     * The second check, made under the class lock, makes concurrent first calls share one
     * instance.
     */
    public static WeatherManager getInstance() {
        if (instance == null) {
            synchronized (WeatherManager.class) {
                if (instance == null) {
                    instance = new WeatherManager(LockerApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    public static void releaseInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Removes all three cached responses so the next request call goes to the network instead of
     * just broadcasting; any exception is printed and ignored.
     */
    public void clearCache() {
        try {
            if (dataCache != null) {
                dataCache.remove(AppConstants.acacheRequestWeatherSuccessTag);
                dataCache.remove(AppConstants.acacheRequestHourWeatherSuccessTag);
                dataCache.remove(AppConstants.acacheRequestWeekForecastWeatherSuccessTag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the cached JSON on each call and returns null when nothing is cached, which
     * requestCurrentWeather treats as a miss.
     */
    public WeatherModel getCurrentWeather() {
        if (dataCache != null) {
            JSONObject jsonObject = dataCache.getAsJSONObject(AppConstants.acacheRequestWeatherSuccessTag);
            if (jsonObject != null) {
                WeatherModel model = WeatherModel.initWithJsonObject(jsonObject);
                return model;
            }
        }
        return null;
    }

    /**
     * Null when nothing is cached; requestHourlyWeather also treats an empty parsed list as a
     * miss.
     */
    public List<WeatherModel> getHourlyWeather() {
        if (dataCache != null) {
            JSONObject jsonObject = dataCache.getAsJSONObject(AppConstants.acacheRequestHourWeatherSuccessTag);
            if (jsonObject != null) {
                return WeatherModel.initWithJsonObjectForHour(jsonObject);
            }
        }
        return null;
    }

    public List<WeatherModel> getDailyWeather() {
        if (dataCache != null) {
            JSONObject jsonObject = dataCache.getAsJSONObject(AppConstants.acacheRequestWeekForecastWeatherSuccessTag);
            if (jsonObject != null) {
                return WeatherModel.initWithJsonObjectForMoreWeek(jsonObject);
            }
        }
        return null;
    }

    /**
     * Builds a city search URL. The query is URL-encoded as UTF-8, falling back to the raw query
     * if encoding throws, and the API key comes from LockerKeyStore.
     */
    public String buildSearchUrl(String query) {
        String encoded = query;
        try {
            encoded = URLEncoder.encode(query, "UTF-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        String url = BASE_URL;
        url += String.format("find?q=%s&type=%s&mode=%s&APPID=%s",
                encoded, "like", "json", LockerKeyStore.getKey("WEATHER_API_KEY"));
        return url;
    }

    /**
     * Locale.US keeps the decimal point a period whatever the device locale; %f writes six
     * decimals, so a latitude of 37.5 becomes 37.500000. Metric units mean temperatures arrive in
     * Celsius.
     */
    public void requestCurrentWeather(double lat, double lon) {
        WeatherModel cachedModel = getCurrentWeather();
        // A cached entry short-circuits the request: receivers are told to reload, and no network
        // call is made until the entry expires or clearCache removes it.
        if (cachedModel != null) {
            broadcastCurrentUpdate();
        } else {
            String url = BASE_URL;
            url += String.format(Locale.US, "weather?lat=%f&lon=%f&units=%s&APPID=%s",
                    lat, lon, "metric", LockerKeyStore.getKey("WEATHER_API_KEY"));
            CityInfoLoader loader = new CityInfoLoader();
            loader.setCallback(this);
            loader.execute(url, CURRENT_CONDITION_TASK);
        }
    }

    public void requestHourlyWeather(double lat, double lon) {
        List<WeatherModel> hourModel = getHourlyWeather();
        if (hourModel != null && hourModel.size() != 0) {
            broadcastHourlyUpdate();
        } else {
            String url = BASE_URL;
            // cnt limits the forecast to 6 entries.
            url += String.format(Locale.US, "forecast?lat=%f&lon=%f&units=%s&cnt=%d&APPID=%s",
                    lat, lon, "metric", 6, LockerKeyStore.getKey("WEATHER_API_KEY"));
            CityInfoLoader loader = new CityInfoLoader();
            loader.setCallback(this);
            loader.execute(url, HOUR_CONDITION_TASK);
        }
    }

    public void requestDailyWeather(double lat, double lon) {
        List<WeatherModel> dayModel = getDailyWeather();
        if (dayModel != null && dayModel.size() != 0) {
            broadcastDailyUpdate();
        } else {
            String url = BASE_URL;
            // cnt asks for 5 daily entries.
            url += String.format(Locale.US, "forecast/daily?lat=%f&lon=%f&units=%s&cnt=%d&APPID=%s",
                    lat, lon, "metric", 5
                    , LockerKeyStore.getKey("WEATHER_API_KEY"));
            CityInfoLoader loader = new CityInfoLoader();
            loader.setCallback(this);
            loader.execute(url, WEEK_CONDITION_TASK);
        }
    }

    @Override
    public void onRequestFailed(String error, String method) {

        // Failures are only logged as analytics events. Nothing is cached and no broadcast is
        // sent, so a later request call tries the network again.
        if (method.equalsIgnoreCase(CURRENT_CONDITION_TASK)) {
            FlurryAgent.logEvent("request_weather_current_fail_请求当前天气失败");
        } else if (method.equalsIgnoreCase(HOUR_CONDITION_TASK)) {
            FlurryAgent.logEvent("request_weather_hour_fail_请求24小时天气失败");
        } else if (method.equalsIgnoreCase(WEEK_CONDITION_TASK)) {
            FlurryAgent.logEvent("request_weather_week_fail_请求未来5天天气失败");
        }
    }

    @Override
    public void onRequestSucceeded(JSONObject result, String method) {

        if (method.equalsIgnoreCase(CURRENT_CONDITION_TASK)) {
            // A null result is dropped without any broadcast.
            if (result == null || result == null) {
                return;
            }
            try {
                FlurryAgent.logEvent("request_weather_current_success_请求当前天气成功");
                // Replaces the old entry and stores the result with a lifetime argument of
                // cacheDurationMs / 1000 = 1800, then broadcasts. If any step throws, the
                // exception is swallowed and the broadcast after it is skipped.
                dataCache.remove(AppConstants.acacheRequestWeatherSuccessTag);
                dataCache.put(AppConstants.acacheRequestWeatherSuccessTag, result, cacheDurationMs / 1000);
                broadcastCurrentUpdate();
            } catch (Exception ignored) {

            }
        } else if (method.equalsIgnoreCase(HOUR_CONDITION_TASK)) {
            if (result == null || result == null) {
                return;
            }
            try {
                FlurryAgent.logEvent("request_weather_hour_success_请求24小时天气成功");
                dataCache.remove(AppConstants.acacheRequestHourWeatherSuccessTag);
                dataCache.put(AppConstants.acacheRequestHourWeatherSuccessTag, result, cacheDurationMs / 1000);
                broadcastHourlyUpdate();
            } catch (Exception ignored) {

            }
        } else if (method.equalsIgnoreCase(WEEK_CONDITION_TASK)) {
            if (result == null || result == null) {
                return;
            }
            try {
                FlurryAgent.logEvent("request_weather_week_success_请求未来5天天气成功");

                dataCache.remove(AppConstants.acacheRequestWeekForecastWeatherSuccessTag);
                dataCache.put(AppConstants.acacheRequestWeekForecastWeatherSuccessTag, result, cacheDurationMs / 1000);
                broadcastDailyUpdate();
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Cancellation caches nothing and sends no broadcast.
     */
    @Override
    public void onRequestCancelled() {

    }


    /**
     * Sends all three notices without checking the cache, so receivers reload whatever is cached,
     * even if some entries are missing.
     */
    public void broadcastAll() {
        broadcastCurrentUpdate();
        broadcastHourlyUpdate();
        broadcastDailyUpdate();
    }

    public void broadcastCurrentUpdate() {
        // Sent through the application context with the action from AppConstants; the intent
        // carries no data, so receivers must fetch it through the get methods.
        Intent intent = new Intent(AppConstants.noticeWeatherRequestSuccess);
        LockerApplication.getAppContext().sendBroadcast(intent);
    }

    public void broadcastHourlyUpdate() {
        Intent intent = new Intent(AppConstants.noticeHourWeatherRequestSuccess);
        LockerApplication.getAppContext().sendBroadcast(intent);
    }

    public void broadcastDailyUpdate() {
        Intent intent = new Intent(AppConstants.noticeWeekWeatherRequestSuccess);
        LockerApplication.getAppContext().sendBroadcast(intent);
    }

    public void requestWeatherFromLocation() {
        // With no cached fix, a listener is installed and location is started, and the three
        // requests run only when onLocationUpdated delivers a location. A fix whose latitude or
        // longitude is exactly 0 is skipped, and location failures are ignored.
        if (LocationManager.getCachedLocation() == null) {
            locationManager.setListener(new LocationManager.LocationListener() {
                @Override
                public void onLocationUpdated(CLLocation location) {
                    if (location != null) {
                        double lat = location.latitude;
                        double lon = location.longitude;
                        if (lat != 0 && lon != 0) {
                            requestCurrentWeather(lat, lon);
                            requestHourlyWeather(lat, lon);
                            requestDailyWeather(lat, lon);
                        }
                    }
                }

                @Override
                public void onLocationFailed() {

                }
            });
            locationManager.startLocation();
        } else {
            // With a cached fix the three requests start at once, under the same zero-coordinate
            // rule.
            CLLocation location = LocationManager.getCachedLocation();
            double lat = location.latitude;
            double lon = location.longitude;
            if (lat != 0 && lon != 0) {
                requestCurrentWeather(lat, lon);
                requestHourlyWeather(lat, lon);
                requestDailyWeather(lat, lon);
            }
        }
    }

    // Requests weather for the coordinates saved in preferences
    public void requestWeatherFromSavedLocation() {
        // Reads the coordinates as strings under the keys LAT and Lon. A missing or empty value
        // stops here, and a value that fails to parse is swallowed by the catch.
        String latS = SharedPreferencesUtil.getString2("LAT", "");
        String lonS = SharedPreferencesUtil.getString2("Lon", "");
        if (TextUtils.isEmpty(latS) || TextUtils.isEmpty(lonS))
            return;

        try {
            double lat = Double.parseDouble(latS);
            double lon = Double.parseDouble(lonS);
            if (lat != 0 && lon != 0) {
                requestCurrentWeather(lat, lon);
                requestHourlyWeather(lat, lon);
                requestDailyWeather(lat, lon);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Same flow as requestWeatherFromLocation, but only current conditions are requested.
     */
    public void requestCurrentWeatherFromLocation() {
        if (LocationManager.getCachedLocation() == null) {
            locationManager.setListener(new LocationManager.LocationListener() {
                @Override
                public void onLocationUpdated(CLLocation location) {
                    if (location != null) {
                        double lat = location.latitude;
                        double lon = location.longitude;
                        if (lat != 0 && lon != 0) {
                            requestCurrentWeather(lat, lon);
                        }
                    }
                }

                @Override
                public void onLocationFailed() {

                }
            });
            locationManager.startLocation();
        } else {
            CLLocation location = LocationManager.getCachedLocation();
            double lat = location.latitude;
            double lon = location.longitude;
            if (lat != 0 && lon != 0) {
                requestCurrentWeather(lat, lon);
            }
        }
    }

}
