/*
 * Keeps three in-memory theme lists behind a lazily created singleton: the user's themes, the
 * built-in system themes and recommendations. On construction it restores the user's list from a
 * JSON string in the theme file cache. It then fills the system list from factory themes and
 * merges four asset themes into the user's list by id. addTheme inserts or replaces a user theme
 * and writes the whole list back through saveMyThemes. getCurrentTheme resolves the selection
 * stored in shared preferences against both lists, and getWallpaperPath builds on it with file
 * fallbacks.
 */
package com.brinedor.locker.theme;

import android.util.Log;

import com.brinedor.locker.Utils.cache.SerializableStreamCodec;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.common.callback.ThemeCallback;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CallThemeManager
{
    public final static int TYPE_LOCAL     = 0;
    public final static int TYPE_ONLINE    = 1;
    public final static int TYPE_RECOMMEND = 2;


	private static final String LOG_TAG = "CallThemeManager";
    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread never sees a
     * reference to a partly constructed manager.
     */
    private static volatile CallThemeManager instance = null;

    /**
     * Compared with ThemeInfo.themeType in addTheme; only TYPE_MINE themes are stored and saved
     * there.
     */
    public static final  int TYPE_MINE = 0;
	public static final  int TYPE_CUSTOM=1;
    

    /**
     * Cache key under which saveMyThemes stores, and restoreMyThemes reads, the user's theme list
     * as one JSON string.
     */
    private static final String MY_INFO_FILE_KEY = "kMyInfoFileName";

    private ArrayList<ThemeInfo> myThemes = null;
    private ArrayList<ThemeInfo> systemThemes = null;
    private ArrayList<OtherRecommendModel> recommendations = null;

    public static CallThemeManager getInstance()
    {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building a manager.
        if (instance == null) {
            synchronized (CallThemeManager.class) {
                if (instance == null) {
                    instance = new CallThemeManager();
                }
            }
        }
        return instance;
    }

    public CallThemeManager()
    {
        myThemes = new ArrayList<ThemeInfo>();
        systemThemes = new ArrayList<ThemeInfo>();
        recommendations = new ArrayList<OtherRecommendModel>();
        // restoreMyThemes assigns Gson's result directly, and that result may be null, so the
        // check below restores an empty list before anything adds to it.
        restoreMyThemes();

        if(myThemes==null)
            myThemes=new ArrayList<ThemeInfo>();
        // Must run after the restore, so bundled asset themes overwrite stored copies with the
        // same id instead of being added twice.
        loadDefaultThemes();
    }

    private void loadDefaultThemes()
    {
        // The system list keeps the order of these calls, which is the order the getters hand out.
        systemThemes.add(ThemeInfoFactory.createTheme0());
        systemThemes.add(ThemeInfoFactory.createTheme4());
        systemThemes.add(ThemeInfoFactory.createTheme8());

        systemThemes.add(ThemeInfoFactory.createTheme1());
        systemThemes.add(ThemeInfoFactory.createTheme2());
        systemThemes.add(ThemeInfoFactory.createTheme5());
        systemThemes.add(ThemeInfoFactory.createTheme6());
        systemThemes.add(ThemeInfoFactory.createTheme7());

        // Bundled asset themes: replace a stored copy or append as new
        ThemeInfo theme122 = ThemeInfoParser.loadThemeFromAsset("theme_122/conf.json");
        // Matching uses themeId from the parsed conf.json, not the folder name, so a stored copy
        // with that id is overwritten at its current index. A theme whose asset fails to parse is
        // skipped.
        if (null != theme122)
        {
            if (hasMyTheme(theme122.themeId)) {
                replaceTheme(theme122);
            } else {
                myThemes.add(theme122);
            }
        }

        ThemeInfo theme103 = ThemeInfoParser.loadThemeFromAsset("theme_103/conf.json");
        if (null != theme103)
        {
            if (hasMyTheme(theme103.themeId)) {
                replaceTheme(theme103);
            } else {
                myThemes.add(theme103);
            }
        }


        ThemeInfo theme118 = ThemeInfoParser.loadThemeFromAsset("theme_118/conf.json");
        if (null != theme118)
        {
            if (hasMyTheme(theme118.themeId)) {
                replaceTheme(theme118);
            } else {
                myThemes.add(theme118);
            }
        }

        ThemeInfo theme115 = ThemeInfoParser.loadThemeFromAsset("theme_127/conf.json");
        if (null != theme115)
        {
            if (hasMyTheme(theme115.themeId)) {
                replaceTheme(theme115);
            } else {
                myThemes.add(theme115);
            }
        }
    }

    public void onEvent(int eventid, ThemeCallback callback)
    {
    }

    public ArrayList<ThemeInfo> getSystemThemes()
    {
        return systemThemes;
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers are what saveMyThemes
     * later writes.
     */
    public ArrayList<ThemeInfo> getMyThemes()
    {
        return myThemes;
    }

    public ArrayList<OtherRecommendModel> getRecommendations()
    {
        return recommendations;
    }

    private void restoreMyThemes()
    {
        Object object = loadCachedObject(MY_INFO_FILE_KEY);
        if (object != null) {
            try {
                Gson gson = new Gson();
                // The cached value is the JSON string written by saveMyThemes. Only
                // JsonSyntaxException is caught; in that case the assignment never happens and
                // myThemes keeps the empty list the constructor set.
                String jsonStr = (String)object;
                myThemes = gson.fromJson(jsonStr, new TypeToken<List<ThemeInfo>>(){}.getType());
                if(myThemes!=null)
                    Log.v(LOG_TAG, LOG_TAG + "unArchiveMagThemeInfos size:"+myThemes.size());
            }catch (JsonSyntaxException e) {
                Log.v(LOG_TAG, LOG_TAG + "unarchive error:" + e.toString());
            }
        }
    }

    public String getThemeDir()
    {
        return ThemeFiles.getThemeDir();
    }

    /**
     * Replaces only the first entry whose id matches and keeps its index: with ids [5, 9],
     * replacing id 9 writes index 1. With no match or an empty list it does nothing. It does not
     * persist the change.
     */
    public void replaceTheme(ThemeInfo themeInfo)
    {
        if (themeInfo != null && myThemes != null && myThemes.size() > 0) {
            for (int i = 0; i < myThemes.size(); ++i) {
                ThemeInfo theme = myThemes.get(i);
                if (theme.themeId == themeInfo.themeId) {
                    myThemes.set(i, themeInfo);
                    return;
                }
            }
        }
    }

    /**
     * A new TYPE_MINE theme goes to index 0, so the newest is listed first; an existing id is
     * replaced in place. Either way the whole list is saved afterwards.
     */
    public void addTheme(ThemeInfo themeInfo)
    {
        if(themeInfo == null)
            return;

        if(themeInfo.themeType == TYPE_MINE)
        {
            if(myThemes!=null)
            {
                if (!hasMyTheme(themeInfo.themeId)) {
                    myThemes.add(0 ,themeInfo);
                } else {
                    replaceTheme(themeInfo);
                }

                saveMyThemes();
            }
        }
        else if(themeInfo.themeType == TYPE_CUSTOM)
        {

        }
    }

    /**
     * Returns null for a null or empty key, when there is no cache, or when the cache read throws;
     * every case is logged rather than raised.
     */
    private Object loadCachedObject(String key)
    {
        Object object = null;

        if (key != null && key.length() != 0) {
            try {
                if (ThemeFiles.getCache() != null) {
                    object = ThemeFiles.getCache().get(key, new SerializableStreamCodec());
                }
            }
            catch (Exception ex) {
                Log.v(LOG_TAG, LOG_TAG + "deserializeAblumCacheObject error:" + ex.toString());
            }

            if (object == null)
                Log.v(LOG_TAG, LOG_TAG + "deserializeAblumCacheObject is null");
        }

        return object;
    }

    public void saveMyThemes()
    {
        // Serializes the full list each time, under the key restoreMyThemes reads. Any failure is
        // swallowed, so the stored copy can lag behind memory without notice.
        if (myThemes != null && ThemeFiles.getCache() != null) {
            try {
                Gson gson = new Gson();
                String json = gson.toJson(myThemes);
                ThemeFiles.getCache().put(MY_INFO_FILE_KEY, json, new SerializableStreamCodec());
            }
            catch (Exception ex) {}
        }
    }

    /**
     * Linear scan by id. It relies on myThemes being non-null, which the constructor ensures
     * before any call.
     */
    public boolean hasMyTheme(int themeId) {
        boolean found = false;
        for (int i = 0; i < myThemes.size(); ++i) {
            ThemeInfo model = myThemes.get(i);
            if (model.themeId == themeId) {
                found = true;
                break;
            }
        }
        return found;
    }

    public boolean hasSystemTheme(int themeId) {
        boolean found = false;
        for (int i = 0; i < systemThemes.size(); ++i) {
            ThemeInfo model = systemThemes.get(i);
            if (model.themeId == themeId) {
                found = true;
                break;
            }
        }
        return found;
    }

    public ThemeInfo findMyTheme(int themeId)
    {
        for (int i=0; i < myThemes.size(); ++i) {
            ThemeInfo model = myThemes.get(i);
            if (model.themeId == themeId) return model;
        }

        return null;
    }

    /**
     * Matches the model's themeId field against recommendId.
     */
    public OtherRecommendModel findRecommendation(int recommendId)
    {
        for (int i=0; i < recommendations.size(); ++i) {
            OtherRecommendModel model = recommendations.get(i);
            if (model.themeId == recommendId) return model;
        }

        return null;
    }
    public ThemeInfo findSystemTheme(int themeId)
    {
        for (int i=0; i < systemThemes.size(); ++i) {
            ThemeInfo model = systemThemes.get(i);
            if (model.themeId == themeId) return model;
        }

        return null;
    }

    /**
     * The stored id defaults to -1, and a stored theme type of 1 (bundled themes) looks in the
     * system themes first; any other value looks in the user's themes first. The other list is
     * searched when the first has no such id. fromType 1 re-reads "theme_<id>/conf.json" from assets, and other
     * themes read conf.json from their cache folder. The result is a freshly parsed object, not
     * the list entry, and is null when the theme or its conf file is missing.
     */
    public ThemeInfo getCurrentTheme()
    {
        ThemeInfo result = null;

        int themeId = SharedPreferencesUtil.getInt2(AppConstants.currentThemeId, -1);
        boolean isSystem = SharedPreferencesUtil.getInt2(AppConstants.currentThemeType, 0)==1;
       final ThemeInfo found = isSystem
            ? getInstance().findSystemTheme(themeId)
            : getInstance().findMyTheme(themeId);
        final ThemeInfo model = found != null ? found
            : (isSystem ? getInstance().findMyTheme(themeId) : getInstance().findSystemTheme(themeId));

        if (model != null) {
            if (model.fromType == 1) {
                // For stored id 122 this parses the asset "theme_122/conf.json".
                result = ThemeInfoParser.loadThemeFromAsset("theme_" + String.valueOf(themeId) + "/conf.json");
            }else {
                String jsonpath = ThemeInfo.getFolderName(themeId) + "/conf.json";
                // The existence check makes a missing conf file yield null instead of handing a
                // bad path to the parser.
                if (ThemeFiles.themeFileExists(jsonpath)) {
                    result = ThemeInfoParser.loadThemeFromFile(ThemeFiles.getThemePath(jsonpath));
                }
            }
        }

        return result;
    }

    /**
     * Tries three sources in order: wallpaper.jpg at the root of the theme cache, then
     * mag_save_image.jpg in the current theme's folder, then a bundled asset URI.
     */
    public String getWallpaperPath()
    {
        String wallpaperPath = ThemeFiles.getCache().getDirectory() + "/wallpaper.jpg";
        File wp = new File(wallpaperPath);
        if (!wp.exists()) {
            ThemeInfo model = getCurrentTheme();
            if (model != null)
                wallpaperPath = ThemeFiles.getCache().getDirectory() + "/" + ThemeInfo.getFolderName(model.themeId) + "/mag_save_image.jpg";
        }

        wp = new File(wallpaperPath);
        if (!wp.exists()) wallpaperPath = "assets://wapper/wapper2.jpg";

        return wallpaperPath;
    }
}
