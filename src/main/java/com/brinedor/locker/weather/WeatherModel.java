package com.brinedor.locker.weather;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One weather reading parsed from the OpenWeatherMap JSON (metric units): the current weather,
 * one 3-hour forecast step or one forecast day. Temperatures are in °C, wind_kph holds the wind
 * speed as the service gives it (m/s in metric units), humidity is in %, pressure in hPa.
 */
public class WeatherModel {
    /** Time of the reading in ms since the epoch. */
    public long weatherTimelong;
    /** Icon code, e.g. "01d"; the picture is assets/weather/<icon>.png. */
    public String icon;
    public String weatherDes;
    public float temp_c;
    public float temp_max;
    public float temp_min;
    public float wind_kph;
    public float wind_degrees;
    public float relative_humidity;
    public float pressure_mb;

    public static float celsiusToFahrenheit(float celsius) {
        return celsius * 9f / 5f + 32f;
    }

    /** The current weather ("weather" call); null when the JSON has no readable data. */
    public static WeatherModel initWithJsonObject(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            WeatherModel model = new WeatherModel();
            model.weatherTimelong = json.optLong("dt", System.currentTimeMillis() / 1000L) * 1000L;
            readWeather(model, json.optJSONArray("weather"));
            JSONObject main = json.optJSONObject("main");
            if (main == null) {
                return null;
            }
            model.temp_c = (float) main.optDouble("temp", 0);
            model.temp_min = (float) main.optDouble("temp_min", model.temp_c);
            model.temp_max = (float) main.optDouble("temp_max", model.temp_c);
            model.pressure_mb = (float) main.optDouble("pressure", 0);
            model.relative_humidity = (float) main.optDouble("humidity", 0);
            JSONObject wind = json.optJSONObject("wind");
            if (wind != null) {
                model.wind_kph = (float) wind.optDouble("speed", 0);
                model.wind_degrees = (float) wind.optDouble("deg", 0);
            }
            return model;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The 3-hour forecast steps ("forecast" call), in the order given; empty when none. */
    public static List<WeatherModel> initWithJsonObjectForHour(JSONObject json) {
        List<WeatherModel> list = new ArrayList<WeatherModel>();
        JSONArray items = json == null ? null : json.optJSONArray("list");
        if (items == null) {
            return list;
        }
        for (int i = 0; i < items.length(); i++) {
            WeatherModel model = initWithJsonObject(items.optJSONObject(i));
            if (model != null) {
                list.add(model);
            }
        }
        return list;
    }

    /** The forecast days ("forecast/daily" call), in the order given; empty when none. */
    public static List<WeatherModel> initWithJsonObjectForMoreWeek(JSONObject json) {
        List<WeatherModel> list = new ArrayList<WeatherModel>();
        JSONArray items = json == null ? null : json.optJSONArray("list");
        if (items == null) {
            return list;
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject day = items.optJSONObject(i);
            if (day == null) {
                continue;
            }
            WeatherModel model = new WeatherModel();
            model.weatherTimelong = day.optLong("dt", 0) * 1000L;
            readWeather(model, day.optJSONArray("weather"));
            JSONObject temp = day.optJSONObject("temp");
            if (temp != null) {
                model.temp_c = (float) temp.optDouble("day", 0);
                model.temp_min = (float) temp.optDouble("min", model.temp_c);
                model.temp_max = (float) temp.optDouble("max", model.temp_c);
            } else {
                model.temp_c = (float) day.optDouble("temp", 0);
                model.temp_min = model.temp_c;
                model.temp_max = model.temp_c;
            }
            model.pressure_mb = (float) day.optDouble("pressure", 0);
            model.relative_humidity = (float) day.optDouble("humidity", 0);
            model.wind_kph = (float) day.optDouble("speed", 0);
            model.wind_degrees = (float) day.optDouble("deg", 0);
            list.add(model);
        }
        return list;
    }

    private static void readWeather(WeatherModel model, JSONArray weather) {
        if (weather == null || weather.length() == 0) {
            return;
        }
        JSONObject first = weather.optJSONObject(0);
        if (first != null) {
            model.icon = first.optString("icon", null);
            model.weatherDes = first.optString("description", "");
        }
    }
}
