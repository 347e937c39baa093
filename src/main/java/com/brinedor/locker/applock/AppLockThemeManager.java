/*
 * Holds the app-lock number and pattern themes in memory, loading each list from a key-value cache
 * as a JSON string and writing the whole list back after each add. The constructor loads both
 * lists, falls back to empty lists when nothing parses, then appends the built-in number theme 1
 * and pattern theme 0 if their ids are missing. A shared instance is reached through getInstance
 * and dropped by reset. Static members also downscale, blur, keep in memory and save a copy of the
 * wallpaper as wallpaper_blur.jpg in the cache directory.
 */
package com.brinedor.locker.applock;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.Utils.BitmapUtils2;
import com.brinedor.locker.Utils.BlurUtils;
import com.brinedor.locker.Utils.LogUtils2;
import com.brinedor.locker.Utils.cache.SerializableStreamCodec;
import com.brinedor.locker.applock.model.AppLockNumThemeInfo;
import com.brinedor.locker.applock.model.AppLockNumberButtonInfo;
import com.brinedor.locker.applock.model.AppLockNumberIndicatorInfo;
import com.brinedor.locker.applock.model.AppLockNumberViewInfo;
import com.brinedor.locker.applock.model.AppLockPatternThemeInfo;
import com.brinedor.locker.applock.model.AppLockPatternViewInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/*
 *  applock主题管理类，负责加载,保存主题
 */
public class AppLockThemeManager {
    private static final String LOG_TAG = "AppLockThemeManager";

    /**
     * Cache keys under which each theme list is stored as one JSON string.
     */
    private static final String NUM_INFO_FILE_KEY = "kMyNumInfoFileName";               //数字主题的保存文件
    private static final String PATTERN_INFO_FILE_KEY = "kMyPatternInfoFileName";       //图案主题的保存文件

    private ArrayList<AppLockNumThemeInfo> numThemes = null;
    /**
     * Returned as the same list object by getNumThemesFiltered, so whatever is put in through that
     * reference is what findNumThemeInFiltered searches.
     */
    private ArrayList<AppLockNumThemeInfo> numThemesFiltered = null;

    private ArrayList<AppLockPatternThemeInfo> patternThemes = null;
    /**
     * Reused list refilled from patternThemes on each getPatternThemesSnapshot call.
     */
    private ArrayList<AppLockPatternThemeInfo> patternThemesSnapshot = null;

    private static volatile AppLockThemeManager instance = null;

    public AppLockThemeManager(){
        numThemes = new ArrayList<>();
        patternThemes = new ArrayList<>();
        numThemesFiltered = new ArrayList<>();
        patternThemesSnapshot = new ArrayList<>();

        // Loading replaces the lists created above when the cache holds a parsable value.
        loadNumThemes();
        loadPatternThemes();

        // Gson gives null for an empty or "null" JSON string, which would replace the list made
        // above, so the list is recreated here before defaults are added.
        if (numThemes == null) {
            numThemes = new ArrayList<>();
        }

        if (patternThemes == null) {
            patternThemes = new ArrayList<>();
        }

        // Defaults are added after loading and only by missing id, so a saved theme with id 1 or 0
        // is kept in place of the built-in one.
        addDefaultThemes();
    }

    /**
     * Double-checked locking; the volatile field makes sure another thread sees a fully built
     * manager.
     */
    public static AppLockThemeManager getInstance(){
        if (instance == null){
            synchronized (AppLockThemeManager.class) {
                if (instance == null) {
                    instance = new AppLockThemeManager();
                }
            }
        }

        return instance;
    }

    /**
     * Builds number theme 1 from assets under applock_theme_1, with a translucent black mask of
     * alpha 60 out of 255. The loops read indicators 0 to 3 and buttons 0 to 9 by index, so the
     * model's constructor must supply at least four indicators and ten buttons, or get throws
     * IndexOutOfBoundsException.
     */
    public AppLockNumThemeInfo createDefaultNumberTheme()
    {
        AppLockNumThemeInfo numThemeInfo = new AppLockNumThemeInfo();

        numThemeInfo.themeId = 1;
        numThemeInfo.fromType = 1;
        numThemeInfo.iconUrl = "assets://applock_theme_1/theme_1_icon.jpg";
        numThemeInfo.foreMaskColor = Color.argb(60,0, 0, 0);

        AppLockNumberViewInfo numberInfo = numThemeInfo.numberInfo;
        if (numberInfo != null) {

            List<AppLockNumberIndicatorInfo> indicatorInfos = numberInfo.indicatorInfos;
            if (indicatorInfos != null) {

                for (int i = 0; i < 4; i++) {
                    AppLockNumberIndicatorInfo indicatorItem = indicatorInfos.get(i);

                    indicatorItem.defaultbgfilePath = "assets://applock_theme_1/password_bg.png";
                    indicatorItem.selectedbgfilePath = "assets://applock_theme_1/password_selected.png";

                    indicatorItem.isColorFilter = false;
                }
            }

            for (int i = 0; i < 10; i++) {
                AppLockNumberButtonInfo numButtonItem = numberInfo.numberInfos.get(i);
                numButtonItem.themeid = 2;

                // Button positions map to keypad digits: index i from 0 to 8 shows digit i + 1, so
                // index 0 uses num_1_bg.png, and index 9 shows digit 0 with num_0_bg.png.
                if (i < 9) {

                    numButtonItem.defaultbgfilePath = "assets://applock_theme_1/num_" + (i+1) + "_bg.png";
                    numButtonItem.selectedbgfilePath = "assets://applock_theme_1/num_" + (i + 1) + "_selected.png";

                }else if (i == 9){

                    numButtonItem.defaultbgfilePath = "assets://applock_theme_1/num_" + 0 + "_bg.png";
                    numButtonItem.selectedbgfilePath = "assets://applock_theme_1/num_" + 0 + "_selected.png";
                }

                // Digits come from the images, so the button draws no text of its own.
                numButtonItem.isDrawText = false;
            }

            numberInfo.cancelNormalfilePath = "assets://applock_theme_1/del_normal.png";
            numberInfo.cancelPressfilePath = "assets://applock_theme_1/del_press.png";
        }

        return numThemeInfo;
    }

    /**
     * Same button and indicator layout as the default number theme, but reads assets from
     * applock_theme_1001 and leaves iconUrl and foreMaskColor at the model's defaults.
     */
    public AppLockNumThemeInfo createNumberTheme1001()
    {
        AppLockNumThemeInfo numThemeInfo = new AppLockNumThemeInfo();

        numThemeInfo.themeId = 1001;
        numThemeInfo.fromType = 1;

        AppLockNumberViewInfo numberInfo = numThemeInfo.numberInfo;
        if (numberInfo != null) {

            List<AppLockNumberIndicatorInfo> indicatorInfos = numberInfo.indicatorInfos;
            if (indicatorInfos != null) {

                for (int i = 0; i < 4; i++) {
                    AppLockNumberIndicatorInfo indicatorItem = indicatorInfos.get(i);

                    indicatorItem.defaultbgfilePath = "assets://applock_theme_1001/password_bg.png";
                    indicatorItem.selectedbgfilePath = "assets://applock_theme_1001/password_selected.png";

                    indicatorItem.isColorFilter = false;
                }
            }

            for (int i = 0; i < 10; i++) {
                AppLockNumberButtonInfo numButtonItem = numberInfo.numberInfos.get(i);
                numButtonItem.themeid = 2;

                if (i < 9) {

                    numButtonItem.defaultbgfilePath = "assets://applock_theme_1001/num_" + (i+1) + "_bg.png";
                    numButtonItem.selectedbgfilePath = "assets://applock_theme_1001/num_" + (i + 1) + "_selected.png";

                }else if (i == 9){

                    numButtonItem.defaultbgfilePath = "assets://applock_theme_1001/num_" + 0 + "_bg.png";
                    numButtonItem.selectedbgfilePath = "assets://applock_theme_1001/num_" + 0 + "_selected.png";
                }

                numButtonItem.isDrawText = false;
            }

            numberInfo.cancelNormalfilePath = "assets://applock_theme_1001/del_normal.png";
            numberInfo.cancelPressfilePath = "assets://applock_theme_1001/del_press.png";
        }

        return numThemeInfo;
    }

    /**
     * Builds pattern theme 0 with a transparent background; its pattern view settings live in a
     * field named numberInfo, and the line colour string carries its own alpha byte.
     */
    public AppLockPatternThemeInfo createDefaultPatternTheme()
    {
        AppLockPatternThemeInfo patternThemeInfo = new AppLockPatternThemeInfo();

        patternThemeInfo.themeId = 0;
        patternThemeInfo.fromType = 1;

        patternThemeInfo.iconUrl = "assets://applock_theme_0/theme_0_icon.jpg";
        patternThemeInfo.colorbg = Color.TRANSPARENT;
        patternThemeInfo.foreMaskColor = Color.argb(60,0, 0, 0);

        AppLockPatternViewInfo numberInfo = patternThemeInfo.numberInfo;
        if (numberInfo != null) {

            numberInfo.defaultbgfilePath = "assets://applock_theme_0/num_bg.png";
            numberInfo.selectedbgfilePath = "assets://applock_theme_0/num_press.png";
            numberInfo.drawLineSize = 5;
            numberInfo.drawLineColor = Color.parseColor("#ccffffff");
        }

        return patternThemeInfo;
    }

    /**
     * Pattern theme 1000 differs from the default by a white background, a thicker line of 6, its
     * own asset folder and no icon or mask colour.
     */
    public AppLockPatternThemeInfo createPatternTheme1000()
    {
        AppLockPatternThemeInfo patternThemeInfo = new AppLockPatternThemeInfo();

        patternThemeInfo.themeId = 1000;
        patternThemeInfo.fromType = 1;

        patternThemeInfo.colorbg = Color.WHITE;

        AppLockPatternViewInfo numberInfo = patternThemeInfo.numberInfo;
        if (numberInfo != null) {

            numberInfo.defaultbgfilePath = "assets://applock_theme_1000/num_bg.png";
            numberInfo.selectedbgfilePath = "assets://applock_theme_1000/num_press.png";
            numberInfo.drawLineSize = 6;
            numberInfo.drawLineColor = Color.parseColor("#cc01c6b4");
        }

        return patternThemeInfo;
    }

    /**
     * Defaults are appended at the end of each list, while addNumTheme and addPatternTheme insert
     * new themes at the front.
     */
    private void addDefaultThemes() {
        AppLockNumThemeInfo defaultNumberTheme = createDefaultNumberTheme();
        if (!hasNumTheme(defaultNumberTheme.themeId)) {
            numThemes.add(defaultNumberTheme);
        }

        AppLockPatternThemeInfo defaultPatternTheme = createDefaultPatternTheme();
        if (!hasPatternTheme(defaultPatternTheme.themeId)) {
            patternThemes.add(defaultPatternTheme);
        }
    }

    public ArrayList<AppLockNumThemeInfo> getNumThemes() {
        return numThemes;
    }

    public ArrayList<AppLockNumThemeInfo> getNumThemesFiltered() {
        return numThemesFiltered;
    }

    public ArrayList<AppLockPatternThemeInfo> getPatternThemes() {
        return patternThemes;
    }

    /**
     * The same list object is cleared and refilled on every call, so a reference kept from an
     * earlier call changes too. It is a shallow copy: the theme objects are shared with
     * patternThemes.
     */
    public ArrayList<AppLockPatternThemeInfo> getPatternThemesSnapshot() {

        if (patternThemesSnapshot.size() > 0) {

            patternThemesSnapshot.clear();
        }

        patternThemesSnapshot.addAll(patternThemes);

        return patternThemesSnapshot;
    }

    /**
     * The cached value is cast to String, matching what saveNumThemes stores. A parse error is
     * only logged and leaves the list the constructor created.
     */
    private void loadNumThemes() {
        Object catchObj = readCacheObject(NUM_INFO_FILE_KEY);
        if (catchObj != null)
        {
            try {
                numThemes = new Gson().fromJson((String) catchObj, new TypeToken<List<AppLockNumThemeInfo>>(){}.getType());

                if (numThemes != null)
                {
                    LogUtils2.d("AppLockThemeManager", "AppLockThemeManagerunArchiveMagThemeInfos size:" + numThemes.size());
                }
            } catch (JsonSyntaxException e) {

                LogUtils2.d("AppLockThemeManager", "AppLockThemeManagerunarchive error:" + e.toString());
            }
        }
    }

    /**
     * Same steps as loadNumThemes, for the pattern list and its own key.
     */
    private void loadPatternThemes() {

        Object catchObj = readCacheObject(PATTERN_INFO_FILE_KEY);
        if (catchObj != null)
        {
            try {
                patternThemes = new Gson().fromJson((String) catchObj, new TypeToken<List<AppLockPatternThemeInfo>>(){}.getType());

                if (patternThemes != null)
                {
                    LogUtils2.d("AppLockThemeManager", "AppLockThemeManagerunArchiveMagThemeInfos size:" + patternThemes.size());
                }
            } catch (JsonSyntaxException e) {

                LogUtils2.d("AppLockThemeManager", "AppLockThemeManagerunarchive error:" + e.toString());
            }
        }
    }

    /**
     * Returns null for a null or empty key, when no cache exists, or when reading fails; any
     * exception from the cache is logged instead of thrown.
     */
    private Object readCacheObject(String keyName) {
        Object value = null;
        if (keyName != null && keyName.length() != 0) {
            try {
                if (ThemeFileUtils.getCache() != null)
                {
                    value = (Object)ThemeFileUtils.getCache().get(keyName, new SerializableStreamCodec());
                }
            } catch (Exception e) {

                LogUtils2.d("AppLockThemeManager", "AppLockThemeManagerdeserializeAblumCacheObject error:" + e.toString());
            }

            if (value == null) {
                LogUtils2.d("AppLockThemeManager", LOG_TAG + "deserializeAblumCacheObject is null");
            }
        }

        return value;
    }

    public String getCacheDir(){
        return ThemeFileUtils.getThemeDirectory();
    }

    /**
     * Only the first theme with the same id is replaced, keeping its position; when no id matches,
     * nothing is added.
     */
    public void replacePatternTheme(AppLockPatternThemeInfo theme)
    {
        if (theme == null)
        {
            return;
        }

        if (patternThemes != null && patternThemes.size() > 0)
        {
            for (int i = 0; i < patternThemes.size(); i++)
            {
                AppLockPatternThemeInfo patternThemeInfo = patternThemes.get(i);
                if (patternThemeInfo.themeId == theme.themeId)
                {
                    patternThemes.set(i, theme);
                    break;
                }
            }
        }

    }

    public void replaceNumTheme(AppLockNumThemeInfo theme)
    {
        if (theme == null)
        {
            return;
        }

        if (numThemes != null && numThemes.size() > 0)
        {
            for (int i = 0; i < numThemes.size(); i++)
            {
                AppLockNumThemeInfo numThemeInfo = numThemes.get(i);
                if (numThemeInfo.themeId == theme.themeId)
                {
                    numThemes.set(i, theme);
                    break;
                }
            }
        }
    }

    /**
     * New themes go to index 0 so the latest added is listed first; an existing id is replaced in
     * place instead. The whole list is then written to the cache. For theme 100 the passed object
     * itself is changed to use black tip text.
     */
    public void addNumTheme(AppLockNumThemeInfo theme){
        if (theme != null)
        {
            //特殊处理100主题，提示文字颜色
            if (theme.themeId == 100)
            {
                if (theme.numberInfo != null)
                {
                    theme.numberInfo.tipTextColor = Color.BLACK;
                }
            }

            boolean isExist = hasNumTheme(theme.themeId);
            if (!isExist)
            {
                numThemes.add(0, theme);
            }else{

                replaceNumTheme(theme);
            }

            saveNumThemes();
        }
    }

    /**
     * Same add-or-replace-then-save steps as addNumTheme, without any per-theme special case.
     */
    public void addPatternTheme(AppLockPatternThemeInfo theme){
        if (theme != null) {
            boolean isExist = hasPatternTheme(theme.themeId);
            if (!isExist)
            {
                patternThemes.add(0, theme);
            }else{

                replacePatternTheme(theme);
            }

            savePatternThemes();
        }
    }

    /**
     * Serialises the whole list and overwrites the cached string. Without a cache nothing is
     * written, and write errors are swallowed, so the cache can lag behind memory until a later
     * save succeeds.
     */
    public void saveNumThemes() {
        if (numThemes != null) {
            if (ThemeFileUtils.getCache() != null)
            {
                try {
                    String numThemesjsString = new Gson().toJson(numThemes);
                    ThemeFileUtils.getCache().put(NUM_INFO_FILE_KEY, numThemesjsString, new SerializableStreamCodec());
                } catch (Exception e) {
                }
            }
        }
    }

    public void savePatternThemes() {
        if (patternThemes != null) {
            if (ThemeFileUtils.getCache() != null)
            {
                try {
                    String patternThemesjsString = new Gson().toJson(patternThemes);
                    ThemeFileUtils.getCache().put(PATTERN_INFO_FILE_KEY, patternThemesjsString, new SerializableStreamCodec());
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Linear scan by id; it relies on numThemes being non-null, which the constructor ensures.
     */
    public boolean hasNumTheme(int themeId) {
        boolean isExist = false;

        for (int i = 0; i < numThemes.size(); i++) {
            AppLockNumThemeInfo theme = numThemes.get(i);
            if (theme.themeId == themeId) {
                isExist = true;
                break;
            }
        }

        return isExist;
    }

    public boolean hasPatternTheme(int themeId) {
        boolean isExist = false;

        for (int i = 0; i < patternThemes.size(); i++) {
            AppLockPatternThemeInfo theme = patternThemes.get(i);
            if (theme.themeId == themeId) {
                isExist = true;
                break;
            }
        }

        return isExist;
    }

    /**
     * Returns the first theme with the given id, or null when none matches or the filtered list is
     * null.
     */
    public AppLockNumThemeInfo findNumThemeInFiltered(int themeId) {
        AppLockNumThemeInfo numThemeInfo = null;

        if (numThemesFiltered != null) {
            for (int i = 0; i < numThemesFiltered.size(); i++) {
                AppLockNumThemeInfo theme = numThemesFiltered.get(i);
                if (theme.themeId == themeId) {
                    numThemeInfo = theme;
                    break;
                }
            }
        }

        return numThemeInfo;
    }

    /**
     * Returns the first theme with the given id from the full list, or null; since defaults are
     * added only for missing ids, ids 1 and 0 never resolve to a second copy.
     */
    public AppLockNumThemeInfo findNumTheme(int themeId) {
        AppLockNumThemeInfo numThemeInfo = null;

        for (int i = 0; i < numThemes.size(); i++) {
            AppLockNumThemeInfo theme = numThemes.get(i);
            if (theme.themeId == themeId) {
                numThemeInfo = theme;
                break;
            }
        }

        return numThemeInfo;
    }

    public AppLockPatternThemeInfo findPatternTheme(int themeId){
        AppLockPatternThemeInfo patternThemeInfo = null;

        for (int i = 0; i < patternThemes.size(); i++) {
            AppLockPatternThemeInfo theme = patternThemes.get(i);
            if (theme.themeId == themeId) {
                patternThemeInfo = theme;
                break;
            }
        }

        return patternThemeInfo;
    }


    /**
     * Searches the list as of the last getPatternThemesSnapshot call, so a theme added since then
     * is not found until the snapshot is refreshed.
     */
    public AppLockPatternThemeInfo findPatternThemeInSnapshot(int themeId) {
        AppLockPatternThemeInfo patternThemeInfo = null;

        if (patternThemesSnapshot != null) {
            for (int i = 0; i < patternThemesSnapshot.size(); i++) {
                AppLockPatternThemeInfo theme = patternThemesSnapshot.get(i);
                if (theme.themeId == themeId) {
                    patternThemeInfo = theme;
                    break;
                }
            }
        }

        return patternThemeInfo;
    }

    //wallpaper处理
    public String getWallpaperPath() {

        String applockDirPath = ThemeFileUtils.getCache().getDirectory() + "/"+"wallpaper"+".jpg";
        File file = new File(applockDirPath);
        if (file.exists()) {
            return applockDirPath;
        }

        return "assets://applock_theme_0/wallpaper.jpg";
    }

    /**
     * Shared by getBlurredWallpaper and saveWallpaperAsync so the blurred image is decoded or
     * built once and then reused.
     */
    private static Bitmap blurredWallpaper = null;

    public static Bitmap getBlurredWallpaper(){

        // A recycled bitmap can't be drawn, so in that case the image is decoded again from disk.
        if (null != blurredWallpaper && !blurredWallpaper.isRecycled()){
            return blurredWallpaper;
        }

        String applockDirPath = ThemeFileUtils.getCache().getDirectory()+"/wallpaper_blur.jpg";
        File file = new File(applockDirPath);
        if (file.exists()) {
            blurredWallpaper = BitmapUtils2.decodeFile(applockDirPath);
            return blurredWallpaper;
        }
        // Null until a blurred wallpaper has been saved at least once.
        return null;
    }

    public static void saveWallpaperAsync(final String originalPath,final int blurRadius){
        final String path = originalPath;
        // A Handler built without a Looper argument binds to the calling thread's Looper, so this
        // must be called from a thread that has one; the decode, blur and save then run 1500 ms
        // later on that same thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(path)) {
                    try {
                        Bitmap origWallpaper = null;
                        if (path.startsWith("assets://")) {
                            // Asset paths are stripped of the prefix because the asset decoder
                            // takes a path relative to the assets folder.
                            String assetpath = path.replace("assets://","");
                            origWallpaper = BitmapUtils2.decodeAsset(LockerApplication.getAppContext(), assetpath);
                        } else {
                            origWallpaper = BitmapUtils2.decodeFile(path);
                        }

                        if (origWallpaper != null) {

                            //做压缩
                            Bitmap scaledWallpaper = scaleBitmapToLimit(origWallpaper, 180);
                            // Shrinking the longer side to at most 180 px first keeps the blur and
                            // the saved file small.
                            final int radius = blurRadius;

                            if (scaledWallpaper != null){

                                //释放ori壁纸内存
                                if (origWallpaper != null && origWallpaper != scaledWallpaper && !origWallpaper.isRecycled()){
                                    // The original is recycled only when scaling made a new
                                    // bitmap, because createScaledBitmap can return the source
                                    // itself when the size is unchanged.
                                    origWallpaper.recycle();
                                }

                                // The static field is set before saving, so getBlurredWallpaper
                                // returns the new image at once even if writing the file below
                                // fails.
                                blurredWallpaper = BlurUtils.blur(LockerApplication.getAppContext(), scaledWallpaper,radius);
                                if (null != blurredWallpaper) {

                                    String filePath = ThemeFileUtils.getCache().getDirectory() + "/" + "wallpaper_blur" + ".jpg";
                                    File saveFile = new File(filePath);
                                    try {

                                        FileOutputStream fos = new FileOutputStream(saveFile);
                                        // Saved as wallpaper_blur.jpg, the file getBlurredWallpaper
                                        // reads after a restart.
                                        blurredWallpaper.compress(Bitmap.CompressFormat.JPEG,100,fos);
                                        fos.close();

                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }catch (Exception e){

                    }
                }
            }
        },1500);
    }

    //压缩BMP
    private static Bitmap scaleBitmapToLimit(Bitmap oriBmp,int maxSize){
        // A null input gives null, which saveWallpaperAsync treats as nothing to blur.
        if (oriBmp == null){
            return null;
        }
        Bitmap bmp = null;
        int oriW = oriBmp.getWidth();
        int oriH = oriBmp.getHeight();
        int cropWidth = oriW;
        int cropHeight = oriH;
        LogUtils2.d(LOG_TAG, LOG_TAG + "ori cropWidth:" + cropWidth + "ori cropHeight:" + cropHeight);

        // Only images whose longer side exceeds maxSize are shrunk, keeping the aspect ratio;
        // smaller images keep their size apart from the even-side trim below.
        if (oriBmp != null && Math.max(oriBmp.getWidth(),oriBmp.getHeight()) > maxSize){

            float ratio = (float)oriBmp.getWidth() / (float)oriBmp.getHeight();
            // Worked example with maxSize 180: a 1080 x 1920 portrait image has ratio 0.5625, so
            // height becomes 180 and width 180 x 0.5625 = 101.25, cut to 101. A 1920 x 1080
            // landscape image gives width 180 and height 101. A square image takes this else
            // branch and becomes 180 x 180.
            if (ratio > 1){
                cropWidth = (oriW > maxSize) ? maxSize : oriW;

                float newH = (float)cropWidth / ratio;
                cropHeight = (int) newH;
            }else{
                cropHeight = (oriH > maxSize) ? maxSize : oriH;

                float newW = (float)cropHeight * ratio;
                cropWidth = (int) newW;
            }
        }

        //边长取偶数
        if (cropWidth % 2 != 0  || cropHeight % 2 != 0){
            // An odd side is trimmed by one pixel, so the 101 from the example becomes 100, giving
            // 100 x 180.
            if (cropWidth % 2 != 0 ){
                cropWidth -= 1;
            }
            if (cropHeight % 2 != 0 ){
                cropHeight -= 1;
            }
        }

        // The last argument turns on filtering, which smooths the image while it is shrunk.
        bmp = Bitmap.createScaledBitmap(oriBmp, cropWidth, cropHeight, true);
        LogUtils2.d(LOG_TAG, LOG_TAG + "cropWidth:" + cropWidth + "cropHeight:" + cropHeight);

        return bmp;
    }

    //释放单例
    public static void reset(){
        // Drops only the instance reference; the next getInstance builds a new manager that
        // reloads both lists from the cache. The static blurred wallpaper is not cleared.
        if (instance != null) {
            instance = null;
        }
    }

}
