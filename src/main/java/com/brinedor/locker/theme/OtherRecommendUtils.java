/*
 * Builds the address of the recommended-apps JSON and merges its entries with an existing list of
 * OtherRecommendModel. parseRecommendList walks the "data" array. For each theme id already in the
 * old list, it reuses the model held by CallThemeManager and removes that id from the old list;
 * ids not seen before get new models. The helpers search by themeId linearly.
 */
package com.brinedor.locker.theme;

import android.graphics.Color;

import com.brinedor.json.JsonHelper;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.Utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtherRecommendUtils
{
    public static final String TAG = "TParseThemeInfoForRecommUtils";

    /**
     * Uses the same host choice as the daily wallpaper address, with a different file name.
     */
    public static String getRecommendUrl()
    {
        String base = System.getProperty("themes.url", "https://cdn.dl.themes.example");
        if (TCommUtil.getCountryCode().equalsIgnoreCase("CN")) {
            base = System.getProperty("themes.cn.url", "https://cdn.dl.themes-cn.example");
        }
        return base + "/locker/theme/recommend_other_apps.json";
    }

    /**
     * Truncates each float component to int. A failed read leaves that component and the later
     * ones at 0.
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
     * Removes only the first model with the id; any duplicates stay.
     */
    public static void removeByThemeId(ArrayList<OtherRecommendModel> list , int themeId){
    	if(list == null)
    		return;
    	
    	OtherRecommendModel rm = null;
        for(OtherRecommendModel model : list){
    		if(model.themeId == themeId){
    			rm = model;
    			break;
    		}
    	}
    	if(rm != null)
    		list.remove(rm);
    }
    
    public static boolean containsThemeId(ArrayList<OtherRecommendModel> list , int themeId){
    	if(list == null)
    		return false;
    	
    	for(OtherRecommendModel model : list){
    		if(model.themeId == themeId){
    			return true;
    		}
    	}
    	
    	return false;
    }
    
    /**
     * Returns null when status is not 1, when "data" is missing or empty, or when every entry is
     * null. An exception stops the loop and returns what was built so far. oldlist is changed in
     * place: with old ids [3, 7] and data [7, 9], the result is [stored 7, new 9] and oldlist is
     * left as [3]. A repeated id in the data finds the id already removed, so its second copy is
     * built fresh.
     */
    public static ArrayList<OtherRecommendModel> parseRecommendList(ArrayList<OtherRecommendModel> oldlist,JSONObject jsonObject){
    	ArrayList<OtherRecommendModel> recommondList = null;
    	try {
	    	int status = JsonHelper.getInt(jsonObject, "status");
	    	if(status == 1){
	    		JSONArray themes = JsonHelper.getJSONArray(jsonObject, "data");
	    		if(themes == null || themes.length() <= 0)
	    			return recommondList;
	    		
	    		for (int i = 0; i < themes.length(); i++) {
	    			JSONObject datainfo = JsonHelper.getJSONObjectAt(themes, i);
	    			
	    			if(datainfo == null)
	    				continue;
	    			
	    			if(recommondList == null)
	    				recommondList = new ArrayList<OtherRecommendModel>();
	    			
		            int themeId         = JsonHelper.getInt(datainfo, "themeId");    
		            if(containsThemeId(oldlist, themeId)){
		            	OtherRecommendModel dd = CallThemeManager.getInstance().findRecommendation(themeId);
		            	removeByThemeId(oldlist, themeId);
		            	recommondList.add(dd);
		            }else{
			            OtherRecommendModel dd = new OtherRecommendModel();
			            dd.themeId = themeId;
			            dd.iconUrl = JsonUtils.optString(datainfo, "iconUrl", "");    
			            dd.packName = JsonUtils.optString(datainfo, "packName", "");    
			            dd.recommendUrl = JsonUtils.optString(datainfo, "recommendUrl", "");    
			            recommondList.add(dd);
		            }
				}
	    	}
    	}catch (Exception exception) {
			
		}
    	
    	return recommondList;
    }
}
