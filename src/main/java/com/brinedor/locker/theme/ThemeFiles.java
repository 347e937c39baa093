package com.brinedor.locker.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.Utils.BitmapUtils2;
import com.brinedor.locker.Utils.cache.FileStreamCache;
import com.brinedor.locker.Utils.cache.SerializableStreamCodec;
import com.brinedor.locker.theme.views.model.ThemeInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThemeFiles
{
    private static final String LOG_TAG = "ThemeFileUtils";

    /**
     * Shared by every helper here. It is created on the first getCache call; if creation throws it
     * stays null, and the next call tries again.
     */
    private static FileStreamCache cache = null;

    /**
     * Returns "" when no cache exists, which makes getThemePath produce paths that start at "/".
     */
    public static String getThemeDir()
    {
        if (getCache() != null)
            return getCache().getDirectory();
        return "";
    }

    /**
     * Joins a relative path onto the theme root: with root D, "f/conf.json" becomes
     * "D/f/conf.json". An empty argument gives null.
     */
    public static String getThemePath(String pathOrFilename)
    {
        if (TextUtils.isEmpty(pathOrFilename)) return null;

        return getThemeDir() + "/" + pathOrFilename;
    }

    public static FileStreamCache getCache()
    {
        if (cache == null) {
            try {
                cache = new FileStreamCache(LockerApplication.getAppContext(), "theme");
            } catch (Exception ex) {}
        }

        return cache;
    }

    /**
     * False for directories as well as for missing files, unlike fileExists.
     */
    public static boolean isRegularFile(String path)
    {
        if(!TextUtils.isEmpty(path)){
            File file = new File(path);
            return file.exists() && file.isFile();
        }
        return false;
    }

    /**
     * The name is relative to the theme directory, as with getThemePath.
     */
    public static boolean themeFileExists(String filename)
    {
        if (!TextUtils.isEmpty(filename)) {
            return isRegularFile(getThemePath(filename));
        }
        return false;
    }

    /**
     * Does nothing for a null object, an empty key or a missing cache, and swallows any write
     * error.
     */
    public static void saveObject(Object object, String key)
    {
        try {
            if (object != null && !TextUtils.isEmpty(key)) {
                FileStreamCache cache = getCache();
                if (cache != null) {
                    cache.put(key, object, new SerializableStreamCodec());
                }
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Returns null for an empty key, a missing cache, an absent entry or a read error.
     */
    public static Object loadObject(String key)
    {
        try {
            if (!TextUtils.isEmpty(key)) {
                FileStreamCache cache = getCache();
                if (cache != null) {
                    return cache.get(key, new SerializableStreamCodec());
                }
            }
        }
        catch (Exception ex){}

        return null;
    }

    /**
     * Gives null when the file is missing or BitmapFactory cannot decode it; the stream is closed
     * in finally on every path.
     */
    public static Bitmap decodeBitmap(String filepath)
    {
        Bitmap bitmap = null;
        File file = new File(filepath);
        BufferedInputStream stream = null;
        try {
            if (file.exists()) {
                stream = new BufferedInputStream(new FileInputStream(file));

                bitmap = BitmapFactory.decodeStream(stream);
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }

        return bitmap;
    }

    public static Bitmap loadThemeBitmap(Context context, String folderName, String imageName)
    {
        if (!TextUtils.isEmpty(imageName)) {
            if (imageName.startsWith("assets://")) {
                return BitmapUtils2.loadAssetBitmap(context, imageName.replace("assets://", ""));
            }
            else if (!TextUtils.isEmpty(folderName)) {
                return decodeBitmap(ThemeFiles.getThemePath(folderName + "/" + imageName));
            }
            else {
                return BitmapUtils2.loadFileBitmap(imageName);
            }
        }

        return null;
    }


    /**
     * Looks for the file "obrora_style_<magid>" in the theme's folder. A magid of 7 checks
     * "obrora_style_7".
     */
    public static boolean hasMagImage(Context context, ThemeInfo themeInfo)
    {
        FileStreamCache cache = getCache();
        // Without a cache there is no theme folder, so the image counts as absent.
        if (cache == null) return false;
        String magImgBaseUrl = cache.getDirectory() + "/" + ThemeInfo.getFolderName(themeInfo.themeId);
        String magImgUrl = magImgBaseUrl + "/" + String.format("obrora_style_%s", String.valueOf(themeInfo.magid));
        File   magImgFile = new File(magImgUrl);
        return magImgFile.exists();
    }

    /**
     * Unlike isRegularFile, this is also true for directories.
     */
    public static boolean fileExists(String filepath)
    {
    	File export = new File(filepath);
    	return export.exists();
    }
}
