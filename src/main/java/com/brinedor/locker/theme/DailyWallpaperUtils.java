/*
 * Builds the address of the daily-wallpaper recommendation JSON and turns its response into a list
 * of DailyWallpaperAdInfo entries. The address depends on the device country code and two system
 * properties. Parsing requires a status of 1 and reads the "ad_value" array under "data", giving
 * one entry per element.
 */
package com.brinedor.locker.theme;

import android.graphics.Color;

import com.brinedor.json.JsonHelper;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.Utils.JsonUtils;
import com.brinedor.locker.theme.views.model.DailyWallpaperAdInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyWallpaperUtils
{
    public static final String TAG = "TParseThemeInfoForRecommUtils";

    /**
     * The base host comes from the "themes.url" property. It is replaced by "themes.cn.url" when
     * the country code matches CN in any letter case. Each property falls back to its built-in
     * default, and the same fixed path is appended either way.
     */
    public static String getDailyWallpaperUrl()
    {
        String base = System.getProperty("themes.url", "https://cdn.dl.themes.example");
        if (TCommUtil.getCountryCode().equalsIgnoreCase("CN")) {
            base = System.getProperty("themes.cn.url", "https://cdn.dl.themes-cn.example");
        }
        return base + "/locker/theme/dailywallpaper_recommend_other_apps.json";
    }

    /**
     * Reads R, G, B and alpha as floats and truncates each to int before packing, so 128.9 becomes
     * 128. Keys are read in that order: if one read throws, the components already read keep their
     * values and the rest stay 0. A null object gives 0 for all four.
     */
    private static int parseColor(JSONObject rgbaInfo)
    {
        float R = 0.0F;
        float G = 0.0F;
        float B = 0.0F;
        float A = 0.0F;

        if (rgbaInfo != null) {
            try {
                R = JsonHelper.getFloat(rgbaInfo, "R");
                G = JsonHelper.getFloat(rgbaInfo, "G");
                B = JsonHelper.getFloat(rgbaInfo, "B");
                A = JsonHelper.getFloat(rgbaInfo, "alpha");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Color.argb((int)A, (int)R, (int)G, (int)B);
    }
    
    /**
     * Never returns null. A status other than 1, a missing "data" object, a missing "ad_value"
     * array or any exception each yield the list as built so far. If an element is not a JSON
     * object, the cast throws and the loop stops, keeping the earlier entries.
     */
    public static List<DailyWallpaperAdInfo> parseAdInfoList(JSONObject jsonObject){
    	List<DailyWallpaperAdInfo> dailyAdInfos = new ArrayList<DailyWallpaperAdInfo>();
    	
    	try {
	    	int status = JsonHelper.getInt(jsonObject, "status");
	    	if(status == 1){
	    		JSONObject data = JsonHelper.getJSONObject(jsonObject, "data");
	    		if(data == null)
	    			return dailyAdInfos;
	    		JSONArray ad_value = JsonUtils.optJSONArray(data, "ad_value", new JSONArray());
	    		int length = ad_value.length();
	    		
	    		for (int i = 0; i < length; i++) {
	    			DailyWallpaperAdInfo dailyWallpaperAdInfo = new DailyWallpaperAdInfo();
					JSONObject datainfo = (JSONObject) ad_value.get(i);
					
		            // Missing fields default to 0 or the empty string, so an element with none of
		            // these keys still yields an entry.
		            int ad_id         = JsonUtils.optInt(datainfo, "ad_id",0);          
		            String ad_name     = JsonUtils.optString(datainfo, "ad_name","");     
		            String ad_pack     = JsonUtils.optString(datainfo, "ad_packname","");     
		            String ad_path     = JsonUtils.optString(datainfo, "ad_icon_url","");     
		            String ad_click_url      = JsonUtils.optString(datainfo, "ad_click_url", "");    
		            
		            dailyWallpaperAdInfo.setAdId(ad_id);
		            dailyWallpaperAdInfo.setAdName(ad_name);
		            dailyWallpaperAdInfo.setAdPackName(ad_pack);
		            dailyWallpaperAdInfo.setAdUrl(ad_path);
		            dailyWallpaperAdInfo.setAdClickUrl(ad_click_url);
		            
		            dailyAdInfos.add(dailyWallpaperAdInfo);
				}
	    	}
    	}catch (Exception exception) {
			
		}
    	
    	return dailyAdInfos;
    }
}
