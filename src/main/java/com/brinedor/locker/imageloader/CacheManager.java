/*
 * Reports, deletes and clears the Glide image caches through one lazily created shared instance.
 * The size and delete paths walk the directory named by CacheConfig under the app cache dir, which
 * is the same directory SimpleGlideModule hands to Glide. The clear methods go through Glide
 * itself. Sizes are summed recursively and formatted in steps of 1024, and deletion removes
 * children before their parent.
 */
package com.brinedor.locker.imageloader;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.brinedor.locker.LockerApplication;

import java.io.File;
import java.math.BigDecimal;

public class CacheManager {
    private static CacheManager instance;

    /**
     * The lock is taken only while instance is still null, and the second check stops two racing
     * threads from both constructing one.
     */
    public static CacheManager getInstance() {
        if (null == instance) {
            synchronized (CacheManager.class) {
                if (null == instance) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }



    public String getCacheSize() {
        String size = "";
        try {
            File cacheDir = new File(LockerApplication.getAppContext().getCacheDir() + "/" + CacheConfig.diskCacheName);
            // A missing directory does not reach the catch, because getFileSize swallows its own
            // error and returns 0, which formats as 0.0Byte. Other failures, such as a null app
            // context, give a fixed failure text instead.
            size = formatFileSize(getFileSize(cacheDir));
        } catch (Exception e) {
            e.printStackTrace();
            size = "获取失败";
        }
        return size;
    }

    public boolean deleteCacheDir() {
        String path = LockerApplication.getAppContext().getCacheDir() + "/" + CacheConfig.diskCacheName;
        return deleteFileOrDir(path, true);
    }

    public boolean clearDiskCache(){
        boolean ret = false;
        try {
            // Glide refuses to clear its disk cache on the main thread, so there the clear runs on
            // a new thread and true only means it was started.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(LockerApplication.getAppContext()).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(LockerApplication.getAppContext()).clearDiskCache();
            }
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    public boolean clearMemoryCache() {
        try {
            // Glide clears memory only on the main thread, so on any other thread this does
            // nothing and returns false.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(LockerApplication.getAppContext()).clearMemory();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 递归
    private long getFileSize(File dir) throws Exception {
        long size = 0;
        try {
            // listFiles returns null for a missing or unreadable directory, so the loop throws.
            // The catch swallows it and returns the sum so far, which is 0 for the top call.
            File flist[] = dir.listFiles();
            for (File file : flist) {
                if (file.isDirectory()) {
                    size = size + getFileSize(file);
                } else {
                    size = size + file.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    private static String formatFileSize(double fileS) {
        String fileSizeString = "";
        double kFactor = 1024.0;
        double fileSize = fileS;

        // bytes
        if (fileSize / kFactor < 1) {
            fileSizeString = fileS + "Byte";
            return fileSizeString;
        }

        // K
        fileSize /= kFactor;
        if (fileSize / kFactor < 1) {
            fileSizeString = new BigDecimal(Double.toString(fileSize)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            return fileSizeString;
        }

        // M
        fileSize /= kFactor;
        if (fileSize / kFactor < 1) {
            fileSizeString = new BigDecimal(Double.toString(fileSize)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
            return fileSizeString;
        }

        // G
        fileSize /= kFactor;
        if (fileSize / kFactor < 1) {
            fileSizeString = new BigDecimal(Double.toString(fileSize)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
            return fileSizeString;
        }

        // T
        fileSize /= kFactor;
        // Anything of 1024 GB or more lands here, however large it is.
        fileSizeString = new BigDecimal(fileSize).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
        return fileSizeString;
    }


    private boolean deleteFileOrDir(String path, boolean deleteDir) {

        try {
            File file = new File(path);
            // Children go first, each with deleteDir true, so a directory whose children all
            // deleted is empty by the check below.
            if (file.isDirectory()) {
                File[] childs = file.listFiles();
                for (File child : childs) {
                    deleteFileOrDir(child.getAbsolutePath(), true);
                }
            }
            // With deleteDir false only the contents are removed and path itself stays. delete()
            // results are ignored, so true means no exception was thrown, not that everything was
            // removed.
            if (deleteDir) {
                if (!file.isDirectory()) {
                    file.delete();
                } else {
                    File[] files = file.listFiles();
                    if (files.length == 0) {
                        file.delete();
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
