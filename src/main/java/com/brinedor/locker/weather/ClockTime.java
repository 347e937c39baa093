/*
 * Builds a ClockTime from a JSON object by copying its "hour" and "minute" values as strings
 * through JsonHelper. A null object yields an instance with both fields null.
 */
package com.brinedor.locker.weather;

import com.brinedor.json.JsonHelper;
import com.brinedor.weather.WeatherBase;

import org.json.JSONObject;

/**
 * 时间 hour:minute
 */

public class ClockTime extends WeatherBase
{
	
	public String hour;
	public String minute;

	//初始化时间信息
	public static ClockTime fromJson(JSONObject json )
	{
		ClockTime clocktime = new ClockTime();
    	
    	if(json != null)
    	{
    		try
    		{
    			clocktime.hour = JsonHelper.getString(json, "hour");
    			clocktime.minute = JsonHelper.getString(json, "minute");

    		}
    		catch (Exception e)
			{
				e.printStackTrace();
			}
    	}
    	
    	return clocktime;
	}
}
