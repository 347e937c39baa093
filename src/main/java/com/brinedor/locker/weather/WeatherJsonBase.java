/*
 * Abstract JSON parsing base; its static initWithJsonObject always returns null.
 */
package com.brinedor.locker.weather;

import org.json.JSONObject;

/**
 * 天气信息用到的Json解析基类
 */
public abstract class WeatherJsonBase
{
	public static WeatherJsonBase initWithJsonObject(JSONObject jsonObject)
	{
		return null;
	}
	
}
