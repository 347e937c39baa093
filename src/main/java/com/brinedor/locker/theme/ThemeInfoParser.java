/*
 * Turns lock-screen theme JSON into ThemeInfo model objects, read from app assets, local files or
 * a downloaded zip archive. loadThemeFromZip writes the bytes to <themeDir>/<folder>.zip, unpacks
 * them into the same-named folder and reads conf.json there through loadThemeFromFile. That
 * method, like loadThemeFromAsset, reads the whole text and hands a JSONObject to parseThemeInfo.
 * parseThemeInfo delegates to parseNumberViewInfo and parseDecorateInfos, which send every color
 * through parseColor and decoration layout through parseBaseInfo. parseThemeList merges a server
 * theme list with the user's local themes. All methods are static, and no mutable fields are
 * shared.
 */
package com.brinedor.locker.theme;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;

import com.brinedor.json.JsonHelper;
import com.brinedor.comlib.util.ZipUtil;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.Utils.JsonUtils;
import com.brinedor.locker.theme.views.model.TAnalogClockInfo;
import com.brinedor.locker.theme.views.model.TBaseInfo;
import com.brinedor.locker.theme.views.model.TBatteryInfo;
import com.brinedor.locker.theme.views.model.TFlipClockInfo;
import com.brinedor.locker.theme.views.model.TFlipClockNumInfo;
import com.brinedor.locker.theme.views.model.TImageInfo;
import com.brinedor.locker.theme.views.model.TLocationInfo;
import com.brinedor.locker.theme.views.model.TNoteInfo;
import com.brinedor.locker.theme.views.model.TSlideTextInfo;
import com.brinedor.locker.theme.views.model.TTextClockInfo;
import com.brinedor.locker.theme.views.model.TTextInfo;
import com.brinedor.locker.theme.views.model.TWeatherInfo;
import com.brinedor.locker.theme.views.model.ThemeIndicatorInfo;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.brinedor.locker.theme.views.model.ThemeNumberInfo;
import com.brinedor.locker.theme.views.model.ThemeNumberViewInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主题解析
 */
public class ThemeInfoParser {

    /**
     * Tag used for every Log call in this class.
     */
    public static final String TAG = "TParseThemeInfoUtils";

    /**
     * Builds the theme store base address from the "themestore.url" system property, falling back
     * to a built-in host when it is unset. "/lockScreen/themesV2" is appended after a slash, so a
     * property value ending in a slash yields a double slash.
     */
    public static String getThemesBaseUrl() {
        return String.format("%s/lockScreen/themesV2", System.getProperty("themestore.url", "http://cdn.example"));
    }

    /**
     * Only theme.themeId is read from the argument; the returned ThemeInfo is a fresh parse of
     * conf.json, so other fields set on the argument are not carried over. Returns null when data
     * is null, when saving or unzipping fails, or when conf.json is missing or is not valid JSON.
     */
    public static ThemeInfo loadThemeFromZip(byte[] data, ThemeInfo theme) {
        if (data != null && saveAndUnzipTheme(data, theme)) {
            // This path must match the folder saveAndUnzipTheme extracts into; both join
            // ThemeFiles.getThemeDir() with ThemeInfo.getFolderName(themeId).
            String confPath = ThemeFiles.getThemeDir() + "/" + ThemeInfo.getFolderName(theme.themeId) + "/conf.json";
            ThemeInfo themeInfo = loadThemeFromFile(confPath);
            return themeInfo;
        }
        return null;
    }

    /**
     * Decodes the stream as UTF-8 and joins its lines with no separators, so line breaks are
     * dropped; this is harmless for JSON. Any exception yields null. The stream is not closed
     * here, so the caller owns it, as loadThemeFromAsset shows.
     */
    public static String readStream(InputStream in) {
        String jsonStr = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuffer sb = new StringBuffer();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            if (reader != null) {
                jsonStr = sb.toString();
            }
        } catch (Exception e) {

        }
        return jsonStr;
    }

    /**
     * Returns null for a null or empty path, a missing asset, unreadable content or invalid JSON;
     * otherwise returns the result of parseThemeInfo. Assets are opened through the application
     * context's AssetManager.
     */
    public static ThemeInfo loadThemeFromAsset(String path) {
        ThemeInfo themeInfo = null;
        if (path != null && path.length() != 0) {
            AssetManager assetMgr = LockerApplication.getAppContext().getAssets();
            String jsonString = null;
            InputStream in = null;
            try {
                in = assetMgr.open(path);
                if (in != null)
                    jsonString = readStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The stream is closed here whether or not reading succeeded, because readStream
            // leaves closing to its caller.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            JSONObject jsonObj = null;
            // An empty string is treated like a read failure, so an empty asset never reaches the
            // JSON parser and the method returns null.
            if (jsonString != null && jsonString.length() > 0) {
                try {
                    jsonObj = new JSONObject(jsonString);
                } catch (Exception e) {
                }
            }

            if (jsonObj != null) {
                themeInfo = parseThemeInfo(jsonObj);
            }
        }
        return themeInfo;
    }

    /**
     * Same contract as loadThemeFromAsset, but for a file system path: a missing file, a read
     * error, empty content or invalid JSON all give null.
     */
    public static ThemeInfo loadThemeFromFile(String path) {
        ThemeInfo themeInfo = null;
        File file = new File(path);
        // Existence is checked first, so a missing file returns null quietly instead of surfacing
        // as an IOException from readFileToString.
        if (file.exists()) {
            String jsonString = null;
            try {
                jsonString = readFileToString(path);
            } catch (IOException e) {
                e.printStackTrace();
            }

            JSONObject jsonObj = null;
            if (jsonString != null && jsonString.length() > 0) {
                try {
                    jsonObj = new JSONObject(jsonString);
                } catch (Exception e) {

                }
            }
            if (jsonObj != null) {
                themeInfo = parseThemeInfo(jsonObj);
            }
        }
        return themeInfo;
    }

    /**
     * Writes the downloaded archive to <themeDir>/<folder>.zip and extracts it into
     * <themeDir>/<folder>. Returns true only if both the write and the extraction report success.
     */
    private static boolean saveAndUnzipTheme(byte[] zipData, ThemeInfo themeInfo) {
        String targetDirPath = ThemeFiles.getThemeDir();
        String fileName = ThemeInfo.getFolderName(themeInfo.themeId);
        String zipFilePath = targetDirPath + "/" + fileName + ".zip";
        Log.v(TAG, TAG + " zipFilePath:" + zipFilePath);

        File path = new File(targetDirPath);
        // The theme directory is created on first use so that createNewFile below has an existing
        // parent directory.
        if (!path.exists()) {
            path.mkdirs();
        }

        File saveToFile = new File(zipFilePath);
        // A zip file left by an earlier attempt is kept as the write target instead of being
        // created again.
        if (!saveToFile.exists()) {
            try {
                saveToFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        // The boolean result of this call gates extraction; when it is false, the method returns
        // false without unzipping.
        boolean zipResult = ZipUtil.zipDatatoFile(zipData, zipFilePath);
        Log.v(TAG, TAG + " zipDatatoFile:" + zipResult);

        if (zipResult) {
            try {
                // Any exception from extraction turns the result into false, and the zip file then
                // stays on disk.
                ZipUtil.upZipFile(saveToFile, targetDirPath + "/" + fileName);
            } catch (Exception e) {
                zipResult = false;
            }
            // The archive is removed only after a successful extraction, so only the unpacked
            // folder remains.
            if (zipResult && saveToFile.exists()) {
                saveToFile.delete();
            }
        }
        return zipResult;
    }

    /**
     * Never returns null; a null object yields a default-constructed ThemeInfo. Absent scalar keys
     * fall back to 0 or an empty string. Absent color objects become 0, which parseColor produces
     * as fully transparent black.
     */
    public static ThemeInfo parseThemeInfo(JSONObject jsonObj) {
        ThemeInfo themeInfo = new ThemeInfo();
        if (jsonObj != null) {
            themeInfo.fromType = JsonUtils.optInt(jsonObj, "fromType", 0);
            themeInfo.themeType = JsonUtils.optInt(jsonObj, "themeType", 0);
            themeInfo.cateId = JsonUtils.optInt(jsonObj, "cateId", 0);
            themeInfo.themeId = JsonUtils.optInt(jsonObj, "themeId", 0);
            themeInfo.displayName = JsonUtils.optString(jsonObj, "displayName", "");
            themeInfo.displayNameEN = JsonUtils.optString(jsonObj, "displayNameEN", "");
            themeInfo.iconUrl = JsonUtils.optString(jsonObj, "iconUrl", "");
            themeInfo.passwordUrl = JsonUtils.optString(jsonObj, "passwordUrl", "");

            themeInfo.zipUrl = JsonUtils.optString(jsonObj, "zipUrl", "");
            themeInfo.version = JsonUtils.optString(jsonObj, "version", "");

            // These top-level tip and cancel colors are separate from the ones parseNumberViewInfo
            // reads inside the "numberInfo" object.
            themeInfo.tipTextColor = parseColor(JsonUtils.optJSONObject(jsonObj, "tipTextColor", (JSONObject) null));
            themeInfo.cancelTextColor = parseColor(JsonUtils.optJSONObject(jsonObj, "cancelTextColor", (JSONObject) null));

            themeInfo.numberInfo = parseNumberViewInfo(jsonObj);
            themeInfo.decorateInfos = parseDecorateInfos(jsonObj);
            themeInfo.tLockViewType = JsonUtils.optInt(jsonObj, "tLockViewType", 0);
            themeInfo.settingFilePath = JsonUtils.optString(jsonObj, "settingFilePath", "");
            themeInfo.toolFilePath = JsonUtils.optString(jsonObj, "toolFilePath", "");
            themeInfo.cameraFilePath = JsonUtils.optString(jsonObj, "cameraFilePath", "");
            themeInfo.magid = JsonUtils.optInt(jsonObj, "magid", 0);
            themeInfo.magZipUrl = JsonUtils.optString(jsonObj, "magZipUrl", "");
            themeInfo.userbgFilePath = JsonUtils.optString(jsonObj, "userbgFilePath", "");
            // foreMaskColor defaults to Color.argb(80, 0, 0, 0), black at alpha 80 of 255 (about
            // 31 percent opaque). The default applies both when the key is absent and when its
            // value is not an object. An object that is present but lacks channels still goes
            // through parseColor and can come out fully transparent.
            if (jsonObj.has("foreMaskColor")) {
                JSONObject object = JsonUtils.optJSONObject(jsonObj, "foreMaskColor", (JSONObject) null);
                if (object != null) {
                    themeInfo.foreMaskColor = parseColor(object);
                } else {
                    themeInfo.foreMaskColor = Color.argb(80, 0, 0, 0);
                }

            } else {
                themeInfo.foreMaskColor = Color.argb(80, 0, 0, 0);
            }
            // blur is assigned only when the key exists, so a theme without it keeps the value
            // ThemeInfo was constructed with. The fallback 18 is passed only for a key that is
            // present.
            if (jsonObj.has("blur")) {
                themeInfo.blur = JsonUtils.optInt(jsonObj, "blur", 18);
            }
        }
        return themeInfo;
    }

    /**
     * Builds one decoration model per element of "decorateInfos", keeping array order and choosing
     * the model by the element's "type" string. An unknown or missing type is skipped silently. A
     * JSONException on one element is logged and skips only that element. Type-specific fields are
     * set first, then parseBaseInfo fills the shared layout fields.
     */
    private static ArrayList<TBaseInfo> parseDecorateInfos(JSONObject jsonObj) {
        // A missing array is replaced by an empty one, so the loop runs zero times and an empty
        // list is returned.
        JSONArray array = JsonUtils.optJSONArray(jsonObj, "decorateInfos", new JSONArray());
        ArrayList<TBaseInfo> decorateInfos = new ArrayList<TBaseInfo>();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jsonObject = (JSONObject) array.get(i);
                String type = JsonUtils.optString(jsonObject, "type", "");
                if (type.equals("TBatteryInfo")) {
                    TBatteryInfo batteryInfo = new TBatteryInfo();
                    batteryInfo.textColor = parseColor(JsonUtils.optJSONObject(jsonObject, "textColor", (JSONObject) null));
                    batteryInfo.textSize = JsonUtils.optLong(jsonObject, "textSize", 0L);
                    batteryInfo.fontPath = JsonUtils.optString(jsonObject, "fontPath", "");

                    batteryInfo.filePath = JsonUtils.optString(jsonObject, "filePath", "");
                    // A battery decoration defaults leftImage to true when the key is absent.
                    batteryInfo.leftImage = JsonUtils.optBoolean(jsonObject, "leftImage", Boolean.valueOf(true));
                    parseBaseInfo(batteryInfo, jsonObject);
                    decorateInfos.add(batteryInfo);
                } else if (type.equals("TTextInfo")) {
                    TTextInfo textInfo = new TTextInfo();
                    textInfo.textColor = parseColor(JsonUtils.optJSONObject(jsonObject, "textColor", (JSONObject) null));
                    textInfo.textSize = JsonUtils.optLong(jsonObject, "textSize", 0L);
                    textInfo.fontPath = JsonUtils.optString(jsonObject, "fontPath", "");

                    // Gravity codes go through toGravity; for example "gravity": 1 becomes
                    // Gravity.CENTER, and an unmapped code such as 7 becomes Gravity.LEFT.
                    textInfo.gravity = toGravity(JsonUtils.optInt(jsonObject, "gravity", 0));
                    textInfo.text = JsonUtils.optString(jsonObject, "text", "");
                    parseBaseInfo(textInfo, jsonObject);
                    decorateInfos.add(textInfo);
                } else if (type.equals("TSlideTextInfo")) {
                    TSlideTextInfo slideTextInfo = new TSlideTextInfo();
                    // Unlike the other text types, a slide text with no textColor object gets a
                    // visible grey, rgb(168, 168, 168), instead of parseColor's transparent 0.
                    JSONObject obj = JsonUtils.optJSONObject(jsonObject, "textColor", (JSONObject) null);
                    if (obj == null) {
                        slideTextInfo.textColor = Color.rgb(168, 168, 168);
                    } else {
                        slideTextInfo.textColor = parseColor(obj);
                    }

                    slideTextInfo.textSize = JsonUtils.optLong(jsonObject, "textSize", 0L);
                    slideTextInfo.fontPath = JsonUtils.optString(jsonObject, "fontPath", "");

                    slideTextInfo.slideFilePath = JsonUtils.optString(jsonObject, "slideFilePath", "");
                    slideTextInfo.gravity = toGravity(JsonUtils.optInt(jsonObject, "gravity", 0));
                    slideTextInfo.text = JsonUtils.optString(jsonObject, "text", "");
                    parseBaseInfo(slideTextInfo, jsonObject);
                    decorateInfos.add(slideTextInfo);
                } else if (type.equals("TFlipClockInfo")) {
                    TFlipClockInfo flipClockInfo = new TFlipClockInfo();
                    flipClockInfo.textColor = parseColor(JsonUtils.optJSONObject(jsonObject, "textColor", (JSONObject) null));
                    flipClockInfo.textSize = JsonUtils.optLong(jsonObject, "textSize", 0L);
                    flipClockInfo.fontPath = JsonUtils.optString(jsonObject, "fontPath", "");

                    flipClockInfo.gravity = toGravity(JsonUtils.optInt(jsonObject, "gravity", 0));
                    flipClockInfo.splitFilePath = JsonUtils.optString(jsonObject, "splitFilePath", "");
                    // The JSON key is exactly "formart", matching the field name, and it is copied
                    // as a plain string with no checking here.
                    flipClockInfo.formart = JsonUtils.optString(jsonObject, "formart", "");
                    flipClockInfo.splitdotSize = JsonUtils.optInt(jsonObject, "splitdotSize", 0);
                    parseBaseInfo(flipClockInfo, jsonObject);
                    decorateInfos.add(flipClockInfo);
                } else if (type.equals("TTextClockInfo")) {
                    TTextClockInfo textClockInfo = new TTextClockInfo();
                    textClockInfo.textColor = parseColor(JsonUtils.optJSONObject(jsonObject, "textColor", (JSONObject) null));
                    textClockInfo.textSize = JsonUtils.optLong(jsonObject, "textSize", 0L);
                    textClockInfo.fontPath = JsonUtils.optString(jsonObject, "fontPath", "");

                    textClockInfo.gravity = toGravity(JsonUtils.optInt(jsonObject, "gravity", 0));
                    textClockInfo.formart = JsonUtils.optString(jsonObject, "formart", "");
                    textClockInfo.isFormatUS = JsonUtils.optBoolean(jsonObject, "isFormatUS", Boolean.valueOf(false));
                    parseBaseInfo(textClockInfo, jsonObject);
                    decorateInfos.add(textClockInfo);
                } else if (type.equals("TImageInfo")) {
                    TImageInfo imageInfo = new TImageInfo();
                    imageInfo.filePath = JsonUtils.optString(jsonObject, "filePath", "");
                    parseBaseInfo(imageInfo, jsonObject);
                    decorateInfos.add(imageInfo);
                } else if (type.equals("TNoteInfo")) {
                    TNoteInfo textInfo = new TNoteInfo();
                    textInfo.textColor = parseColor(JsonUtils.optJSONObject(jsonObject, "textColor", (JSONObject) null));
                    textInfo.textSize = JsonUtils.optLong(jsonObject, "textSize", 0L);
                    textInfo.fontPath = JsonUtils.optString(jsonObject, "fontPath", "");

                    textInfo.gravity = toGravity(JsonUtils.optInt(jsonObject, "gravity", 0));
                    textInfo.text = JsonUtils.optString(jsonObject, "text", "");
                    parseBaseInfo(textInfo, jsonObject);
                    decorateInfos.add(textInfo);
                } else if (type.equals("TWeatherInfo")) {
                    TWeatherInfo textInfo = new TWeatherInfo();
                    textInfo.textColor = parseColor(JsonUtils.optJSONObject(jsonObject, "textColor", (JSONObject) null));
                    textInfo.textSize = JsonUtils.optLong(jsonObject, "textSize", 0L);
                    textInfo.fontPath = JsonUtils.optString(jsonObject, "fontPath", "");

                    textInfo.filePath = JsonUtils.optString(jsonObject, "filePath", "");
                    // weatherType defaults to 1 when absent; the shared text fields above use the
                    // same defaults as the other text types.
                    textInfo.weatherType = JsonUtils.optInt(jsonObject, "weatherType", 1);
                    parseBaseInfo(textInfo, jsonObject);
                    decorateInfos.add(textInfo);
                } else if (type.equals("TAnalogClockInfo")) {
                    TAnalogClockInfo imageInfo = new TAnalogClockInfo();
                    imageInfo.dialPath = JsonUtils.optString(jsonObject, "dialPath", "");
                    // The three image paths for the dial and the two hands are copied verbatim and
                    // are empty strings when absent.
                    imageInfo.hand_hourPath = JsonUtils.optString(jsonObject, "hand_hourPath", "");
                    imageInfo.hand_minutePath = JsonUtils.optString(jsonObject, "hand_minutePath", "");
                    parseBaseInfo(imageInfo, jsonObject);
                    decorateInfos.add(imageInfo);
                } else if (type.equals("TFlipClockNumInfo")) {
                    TFlipClockNumInfo clockNumInfo = new TFlipClockNumInfo();
                    clockNumInfo.formart = JsonUtils.optString(jsonObject, "formart", "");
                    clockNumInfo.textColor = parseColor(JsonUtils.optJSONObject(jsonObject, "textColor", (JSONObject) null));
                    clockNumInfo.textSize = JsonUtils.optLong(jsonObject, "textSize", 0L);
                    clockNumInfo.fontPath = JsonUtils.optString(jsonObject, "fontPath", "");

                    clockNumInfo.gravity = toGravity(JsonUtils.optInt(jsonObject, "gravity", 0));
                    clockNumInfo.splitFilePath = JsonUtils.optString(jsonObject, "splitFilePath", "");
                    // timeIndex defaults to 0 when the key is absent.
                    clockNumInfo.timeIndex = JsonUtils.optInt(jsonObject, "timeIndex", 0);
                    parseBaseInfo(clockNumInfo, jsonObject);
                    decorateInfos.add(clockNumInfo);
                } else if (type.equals("TLocationInfo")) {
                    TLocationInfo locationInfo = new TLocationInfo();
                    // locationType defaults to 3 when absent.
                    locationInfo.locationType = JsonUtils.optInt(jsonObject, "locationType", 3);
                    locationInfo.textColor = parseColor(JsonUtils.optJSONObject(jsonObject, "textColor", (JSONObject) null));
                    locationInfo.textSize = JsonUtils.optLong(jsonObject, "textSize", 0L);
                    locationInfo.fontPath = JsonUtils.optString(jsonObject, "fontPath", "");

                    locationInfo.gravity = toGravity(JsonUtils.optInt(jsonObject, "gravity", 0));
                    parseBaseInfo(locationInfo, jsonObject);
                    decorateInfos.add(locationInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return decorateInfos;
    }

    /**
     * Fills the layout fields shared by every decoration. width and height default to
     * ViewGroup.LayoutParams.WRAP_CONTENT (-2), so an element without sizes wraps its content.
     * Margins and every relation id default to 0. A missing bgColor object comes out as 0, fully
     * transparent.
     */
    private static void parseBaseInfo(TBaseInfo baseInfo, JSONObject jsonObject) {
        baseInfo.width = JsonUtils.optInt(jsonObject, "width", ViewGroup.LayoutParams.WRAP_CONTENT);
        baseInfo.height = JsonUtils.optInt(jsonObject, "height", ViewGroup.LayoutParams.WRAP_CONTENT);
        baseInfo.leftmargin = JsonUtils.optInt(jsonObject, "leftmargin", 0);
        baseInfo.topmargin = JsonUtils.optInt(jsonObject, "topmargin", 0);
        baseInfo.rightmargin = JsonUtils.optInt(jsonObject, "rightmargin", 0);
        baseInfo.bottommargin = JsonUtils.optInt(jsonObject, "bottommargin", 0);

        baseInfo.controlid = JsonUtils.optInt(jsonObject, "controlid", 0);
        baseInfo.aboveid = JsonUtils.optInt(jsonObject, "aboveid", 0);
        baseInfo.belowid = JsonUtils.optInt(jsonObject, "belowid", 0);
        baseInfo.leftOfid = JsonUtils.optInt(jsonObject, "leftOfid", 0);
        baseInfo.rightOfid = JsonUtils.optInt(jsonObject, "rightOfid", 0);

        baseInfo.alignleftid = JsonUtils.optInt(jsonObject, "alignleftid", 0);
        baseInfo.alignrightid = JsonUtils.optInt(jsonObject, "alignrightid", 0);
        baseInfo.alignaboveid = JsonUtils.optInt(jsonObject, "alignaboveid", 0);
        baseInfo.alignabelowid = JsonUtils.optInt(jsonObject, "alignabelowid", 0);

        baseInfo.iscenterH = JsonUtils.optBoolean(jsonObject, "iscenterH", Boolean.valueOf(false));
        baseInfo.iscenterV = JsonUtils.optBoolean(jsonObject, "iscenterV", Boolean.valueOf(false));
        baseInfo.anchor = JsonUtils.optInt(jsonObject, "anchor", 0);
        baseInfo.bgColor = parseColor(JsonUtils.optJSONObject(jsonObject, "bgColor", (JSONObject) null));
    }

    /**
     * Always returns an object. When "numberInfo" is absent, the indicator and number lists and
     * both colors keep whatever the constructor set. Inside each list, an element that throws a
     * JSONException is logged and dropped while the others are kept.
     */
    private static ThemeNumberViewInfo parseNumberViewInfo(JSONObject jsonObj) {
        JSONObject object = JsonUtils.optJSONObject(jsonObj, "numberInfo", (JSONObject) null);
        ThemeNumberViewInfo numberViewInfo = new ThemeNumberViewInfo();
        if (object != null) {
            // A missing array becomes an empty one, so the matching list is set to an empty
            // ArrayList, not left unset.
            JSONArray array = JsonUtils.optJSONArray(object, "indicatorInfos", new JSONArray());
            ArrayList<ThemeIndicatorInfo> indicatorInfos = new ArrayList<ThemeIndicatorInfo>();
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject obj = (JSONObject) array.get(i);
                    ThemeIndicatorInfo indicatorInfo = new ThemeIndicatorInfo();
                    // themeid comes from the top-level theme object, not from the array element,
                    // so every indicator and number shares the theme's id, or 0 if the theme has
                    // none.
                    indicatorInfo.themeid = JsonUtils.optInt(jsonObj, "themeId", 0);
                    indicatorInfo.defaultColor = parseColor(JsonUtils.optJSONObject(obj, "defaultColor", (JSONObject) null));
                    indicatorInfo.isColorFilter = JsonUtils.optBoolean(obj, "isColorFilter", Boolean.valueOf(false));
                    indicatorInfo.defaultbgfilePath = JsonUtils.optString(obj, "defaultbgfilePath", "");
                    indicatorInfo.selectedbgfilePath = JsonUtils.optString(obj, "selectedbgfilePath", "");
                    indicatorInfos.add(indicatorInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            numberViewInfo.indicatorInfos = indicatorInfos;

            array = JsonUtils.optJSONArray(object, "numberInfos", new JSONArray());
            ArrayList<ThemeNumberInfo> numberInfos = new ArrayList<ThemeNumberInfo>();
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject obj = (JSONObject) array.get(i);
                    ThemeNumberInfo numberInfo = new ThemeNumberInfo();
                    numberInfo.themeid = JsonUtils.optInt(jsonObj, "themeId", 0);
                    numberInfo.textColor = parseColor(JsonUtils.optJSONObject(obj, "textColor", (JSONObject) null));
                    // textSize and scaleValue are read as doubles and narrowed to float,
                    // defaulting to 0.0.
                    numberInfo.textSize = (float) JsonUtils.optDouble(obj, "textSize", 0.0);
                    numberInfo.textValue = JsonUtils.optString(obj, "textValue", "");
                    numberInfo.textFontPath = JsonUtils.optString(obj, "textFontPath", "");
                    numberInfo.defaultbgfilePath = JsonUtils.optString(obj, "defaultbgfilePath", "");
                    numberInfo.selectedbgfilePath = JsonUtils.optString(obj, "selectedbgfilePath", "");
                    numberInfo.isDrawText = JsonUtils.optBoolean(obj, "isDrawText", Boolean.valueOf(false));
                    numberInfo.scaleValue = (float) JsonUtils.optDouble(obj, "scaleValue", 0.0);
                    numberInfo.isColorFilter = JsonUtils.optBoolean(obj, "isColorFilter", Boolean.valueOf(false));
                    numberInfos.add(numberInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            numberViewInfo.numberInfos = numberInfos;
            // These are the number pad's own tip and cancel colors, read from inside "numberInfo".
            numberViewInfo.tipTextColor = parseColor(JsonUtils.optJSONObject(object, "tipTextColor", (JSONObject) null));
            numberViewInfo.cancelTextColor = parseColor(JsonUtils.optJSONObject(object, "cancelTextColor", (JSONObject) null));
        }
        return numberViewInfo;
    }

    /**
     * Converts an object with keys "R", "G", "B" and "alpha" into a packed ARGB int, each value
     * truncated by the int cast. For example {"R": 255, "G": 127.9, "B": 0, "alpha": 255} gives
     * Color.argb(255, 255, 127, 0). Keys are read in that order, so if one read throws, the
     * channels not yet read stay 0. A null object gives 0. Channels are expected in the 0 to 255
     * range; nothing here clamps them.
     */
    private static int parseColor(JSONObject jsonObj) {
        float alpha = 0.0f;
        float r = 0.0f;
        float g = 0.0f;
        float b = 0.0f;
        if (jsonObj != null) {
            try {
                r = JsonHelper.getFloat(jsonObj, "R");
                g = JsonHelper.getFloat(jsonObj, "G");
                b = JsonHelper.getFloat(jsonObj, "B");
                alpha = JsonHelper.getFloat(jsonObj, "alpha");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return Color.argb((int) alpha, (int) r, (int) g, (int) b);
    }


    /**
     * Reads the whole file with the platform default charset and joins lines without separators,
     * as readStream does. Any IOException, including a missing file, propagates to the caller.
     */
    public static String readFileToString(String filename) throws IOException {
        FileReader e = new FileReader(filename);
        BufferedReader reader = new BufferedReader(e);
        StringBuffer sb = new StringBuffer();

        String aux = "";
        while ((aux = reader.readLine()) != null) {
            sb.append(aux);
        }
        reader.close();
        e.close();
        return sb.toString();
    }

    // 0: left, 1: center, 2: right; anything else falls back to left
    public static int toGravity(int value) {
        int retValue = Gravity.LEFT;
        switch (value) {
            case 0:
                retValue = Gravity.LEFT;
                break;
            case 1:
                retValue = Gravity.CENTER;
                break;
            case 2:
                retValue = Gravity.RIGHT;
                break;
            default:
                break;
        }
        return retValue;
    }

    /**
     * Removes only the first theme with the given id. Breaking right after remove is required,
     * because continuing a for-each over an ArrayList after changing it throws
     * ConcurrentModificationException. A null list is ignored.
     */
    public static void removeThemeById(ArrayList<ThemeInfo> themes, int themeId) {
        if (themes == null) {
            return;
        }
        for (ThemeInfo info : themes) {
            if (info.themeId == themeId) {
                themes.remove(info);
                break;
            }
        }
    }

    /**
     * Linear scan by themeId; a null list counts as containing nothing.
     */
    public static boolean containsThemeId(ArrayList<ThemeInfo> themes, int themeId) {
        if (themes == null) {
            return false;
        }
        for (ThemeInfo info : themes) {
            if (info.themeId == themeId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 解析ThemeList json
     */
    public static ArrayList<ThemeInfo> parseThemeList(ArrayList<ThemeInfo> mMyThemes, JSONObject jsonObj) {
        ArrayList<ThemeInfo> array = null;
        try {
            int status = JsonHelper.getInt(jsonObj, "status");
            if (status == 1) {
                JSONArray jsonArray = JsonHelper.getJSONArray(jsonObj, "data");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = JsonHelper.getJSONObjectAt(jsonArray, i);
                        if (item != null) {
                            if (array == null) {
                                array = new ArrayList<ThemeInfo>();
                            }
                            int themeId = JsonHelper.getInt(item, "themeId");
                            // A server theme the user already has is replaced by the local copy
                            // from CallThemeManager and removed from mMyThemes. After the call,
                            // mMyThemes therefore holds only local themes absent from the server
                            // list. Because of that removal, a themeId repeated in the data
                            // matches only once, and later repeats become new ThemeInfo objects.
                            if (containsThemeId(mMyThemes, themeId)) {
                                ThemeInfo findTheme = CallThemeManager.getInstance().findMyTheme(themeId);
                                removeThemeById(mMyThemes, themeId);
                                array.add(findTheme);
                            } else {
                                ThemeInfo themeInfo = new ThemeInfo();
                                themeInfo.themeId = themeId;
                                // New server entries are marked fromType 0. Their names and links
                                // come from keys such as "albumNameCN" and "noticeUrl", which
                                // differ from the conf.json keys read by parseThemeInfo.
                                themeInfo.fromType = 0;
                                themeInfo.themeType = JsonUtils.optInt(item, "themeType", 0);
                                themeInfo.cateId = JsonUtils.optInt(item, "cateId", 0);
                                themeInfo.themeId = JsonUtils.optInt(item, "themeId", 0);
                                themeInfo.displayName = JsonUtils.optString(item, "albumNameCN", "");
                                themeInfo.displayNameEN = JsonUtils.optString(item, "displayNameEN", "");
                                themeInfo.iconUrl = JsonUtils.optString(item, "iconUrl", "");
                                themeInfo.passwordUrl = JsonUtils.optString(item, "passwordUrl", "");
                                themeInfo.zipUrl = JsonUtils.optString(item, "zipUrl", "");
                                themeInfo.version = JsonUtils.optString(item, "version", "");
                                themeInfo.isHot = JsonUtils.optInt(item, "isHot", 0);
                                themeInfo.isNew = JsonUtils.optInt(item, "isNew", 0);
                                themeInfo.isReward = JsonUtils.optInt(item, "isReward", 0);
                                themeInfo.notificationUrl = JsonUtils.optString(item, "noticeUrl", "");
                                array.add(themeInfo);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "parseThemeList failed", e);
        }
        return array;
    }


}
