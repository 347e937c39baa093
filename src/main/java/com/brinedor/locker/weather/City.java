/*
 * Builds City records from weather-service JSON. parseCity reads only latitude and longitude,
 * while parseCityList walks a "list" array and fills name, coordinates and country for each entry.
 * Both return an object even for null input or a parse exception, so callers get empty or partly
 * filled data instead of an error.
 */
package com.brinedor.locker.weather;

import com.brinedor.json.JsonHelper;
import com.brinedor.weather.WeatherBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class City extends WeatherBase
{
    
    // 格式化城市名
    public String name = null;
    
    // 纬度
    public String latitude = null;

    // 经度
    public String longitude = null;
    
    // 国家
	public String country = null;
	
	public String region = null;
    
    public String shortName = null;
    public String timezone = null;
    
    public String admin = null;
    
    public String cityId = null;
    public String stateCode = null;
    
    /**
     * Shared by all callers and replaced on every parseCityList call, so it holds only the most
     * recent parse result.
     */
    public static ArrayList<City> cities = null;
    
    public City()
    {
        
    }
    
    public static City parseCity(JSONObject obj)
    {
        City city = new City();
        if (obj != null)
        {
            try
            {
                city.latitude = JsonHelper.getString(obj, "latitude");
                city.longitude = JsonHelper.getString(obj, "longitude");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
            
        return city;
    }

    /**
     * 返回城市列表，只包含名字、经纬度和国家字段
     */
	public static ArrayList<City> parseCityList(JSONObject obj) {
		// Reset before the null check, so even a null input leaves the shared list empty.
		cities = new ArrayList<City>();
		if (obj != null) {
			try {
				JSONArray array = JsonHelper.getJSONArray(obj, "list");
				if (array != null) {
					array.length();
					for (int i = 0; i < array.length(); i++) {
						City city = new City();
						// An element that is not an object makes this cast throw. The catch below
						// then ends the loop, and the list keeps only the entries before that
						// element.
						JSONObject subobj = (JSONObject) array.get(i);
						if (subobj != null) {
							city.name = JsonHelper.getString(subobj, "name");
							// 经纬度
							if (subobj.has("coord")) {
								JSONObject child = JsonHelper.getJSONObject(subobj, "coord");
								if (child != null) {
									double dLat = JsonHelper.getDouble(child, "lat");
									double dLon = JsonHelper.getDouble(child, "lon");
									// Coordinates are kept as text, e.g. lat 39.9 becomes "39.9".
									city.latitude = Double.toString(dLat);
									city.longitude = Double.toString(dLon);
								}
							}
							
							// 国家
							if (subobj.has("sys")) {
								JSONObject child = JsonHelper.getJSONObject(subobj, "sys");
								if (child != null) {
									city.country = JsonHelper.getString(child, "country");
								}
							}
						}
						// Added even when subobj is null, which gives an entry with every field
						// null.
						cities.add(city);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return cities;
	}
    
}
