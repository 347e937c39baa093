/*
 * Holds a weather report's timing data: observation time, local time and time zone names and
 * offset, all kept as raw strings. parseObservation returns an instance even for null input.
 */
package com.brinedor.locker.weather;

import com.brinedor.json.JsonHelper;
import com.brinedor.weather.WeatherBase;

import org.json.JSONObject;

// 描述地点观察信息的一类，包含了天气周期时间信息，比如发布时间，当地时间，时区信息等
public class ObservationTimeInfo extends WeatherBase
{
    // GMT时间，数据发布的时间
    public String observationTime = null;
    
    // 当地时间
    public String localTime = null;
    
    // 本地时区简称
    public String localTzShort = null;
    
    // 本地时区全称
    public String localTzLong = null;
    
    // 偏移GMT值，比如本地是北京时间，偏移GMT值就是+0800
    public String localTzOffset = null;
    
    public ObservationTimeInfo()
    {
        
    }
    
    public static ObservationTimeInfo parseObservation(JSONObject obj)
    {
        ObservationTimeInfo info = new ObservationTimeInfo();
        if (obj != null)
        {
            try
            {
                // Fields are read in order. If one read throws, the fields already read keep their
                // values and the later ones stay null.
                info.observationTime = JsonHelper.getString(obj, "observation_time_rfc822");
                info.localTime = JsonHelper.getString(obj, "local_time_rfc822");
                info.localTzShort = JsonHelper.getString(obj, "local_tz_short");
                info.localTzLong = JsonHelper.getString(obj, "local_tz_long");
                info.localTzOffset = JsonHelper.getString(obj, "local_tz_offset");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        return info;
    }

}
