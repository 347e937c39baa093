/*
 * Builds SunTimes from JSON by taking the "sunrise" and "sunset" sub-objects through JsonHelper
 * and parsing each with TimeOfDay.fromJson. A null object returns an instance with both fields
 * null. On an exception, the error is printed and any field already set is kept.
 */
package com.brinedor.locker.weather;

import com.brinedor.json.JsonHelper;
import com.brinedor.weather.TimeOfDay;
import com.brinedor.weather.WeatherBase;

import org.json.JSONObject;

public class SunTimes extends WeatherBase {
 
    public TimeOfDay sunrise;
    public TimeOfDay sunset;
    
    /**
     * 初始化Times信息
     */
    public static SunTimes fromJson(JSONObject json )
    {
    	SunTimes sunTimes = new SunTimes();
    	
    	if(json != null)
    	{
    		try
    		{
    			JSONObject sunriseJSON = JsonHelper.getJsonObject(json, "sunrise");
    			JSONObject sunsetJSON = JsonHelper.getJsonObject(json, "sunset");
    			sunTimes.sunrise = TimeOfDay.fromJson(sunriseJSON);
    			sunTimes.sunset = TimeOfDay.fromJson(sunsetJSON);
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}
    
    	}
    	
    	return sunTimes;
    }
}
