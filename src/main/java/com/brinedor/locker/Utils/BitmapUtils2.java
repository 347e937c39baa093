/*
 * Turns assets, files or drawable resources into bitmaps, returning null instead of throwing when
 * the source is missing, cannot be decoded or is too large for memory. The many differently named
 * public methods only forward to decodeAsset, decodeFile, getCachedFile or saveWallpaperImage. The
 * wallpaper cache maps each URL to one file named by the hex MD5 of the URL, so the same URL
 * always gives the same path whether or not it has been written yet. Gallery saves go to a
 * LockScreen folder under the public Pictures directory, named by the current time in
 * milliseconds. Streams are closed with closeQuietly in finally blocks, so a failed step still
 * releases them.
 */
package com.brinedor.locker.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.brinedor.locker.LockerApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Bitmap and file helpers: decoding from resources, assets or files, the downloaded-wallpaper cache (one file
 * per URL), saving to the gallery, copying, unzipping assets and playing short asset sounds.
 */
public class BitmapUtils2 {
    private static final String TAG = "BitmapUtils2";
    /**
     * Subfolder of the app cache directory that holds the downloaded wallpapers.
     */
    private static final String WALLPAPER_CACHE_DIR = "wallpaper_cache";
    /**
     * Folder created under the public Pictures directory for gallery saves.
     */
    private static final String GALLERY_DIR = "LockScreen";

    // region decoding

    /** Decodes an image from the assets; null when it is missing or cannot be decoded. */
    public static Bitmap decodeAsset(Context context, String assetPath) {
        // Null input returns null before the asset manager is touched.
        if (context == null || assetPath == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            // BitmapFactory returns null for data it cannot decode. An OutOfMemoryError is an
            // Error, not an Exception, so it needs the separate catch below, which turns a
            // too-large image into null.
            return BitmapFactory.decodeStream(in);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "out of memory decoding " + assetPath);
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every path, including the returns inside the try, so the asset stream is
            // always closed.
            closeQuietly(in);
        }
    }

    /**
     * This alias and the four below return decodeAsset's result unchanged, so a change to asset
     * decoding belongs in decodeAsset.
     */
    public static Bitmap decodeAssetBitmap(Context context, String assetPath) {
        return decodeAsset(context, assetPath);
    }

    public static Bitmap getBitmapFromAssets(Context context, String assetPath) {
        return decodeAsset(context, assetPath);
    }

    public static Bitmap loadAssetBitmap(Context context, String assetPath) {
        return decodeAsset(context, assetPath);
    }

    public static Bitmap loadBitmapFromAssets(Context context, String assetPath) {
        return decodeAsset(context, assetPath);
    }

    public static Bitmap loadFromAssets(Context context, String assetPath) {
        return decodeAsset(context, assetPath);
    }

    /** Decodes an image file; null when it is missing or cannot be decoded. */
    public static Bitmap decodeFile(String path) {
        // A null path or a missing file returns null without calling BitmapFactory.
        if (path == null || !new File(path).exists()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "out of memory decoding " + path);
            return null;
        }
    }

    /**
     * This alias and the four below only forward to decodeFile.
     */
    public static Bitmap decodeBitmap(String path) {
        return decodeFile(path);
    }

    public static Bitmap getBitmapFromFile(String path) {
        return decodeFile(path);
    }

    public static Bitmap loadFileBitmap(String path) {
        return decodeFile(path);
    }

    public static Bitmap loadBitmap(String path) {
        return decodeFile(path);
    }

    public static Bitmap loadFromFile(String path) {
        return decodeFile(path);
    }

    /** Decodes a drawable resource; null when it cannot be decoded. */
    public static Bitmap decodeResource(Context context, int resId) {
        // A null context throws here and is caught, so the result is null rather than a crash.
        try {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        } catch (OutOfMemoryError e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    // endregion

    // region downloaded-wallpaper cache

    /** The cache file for an image URL (it may not exist yet). */
    public static File getCachedFile(Context context, String url) {
        if (context == null || url == null) {
            return null;
        }
        // The path is cacheDir/wallpaper_cache/ followed by the 32 hex characters of md5(url),
        // with no extension. The directory is not created here.
        File dir = new File(context.getCacheDir(), WALLPAPER_CACHE_DIR);
        return new File(dir, md5(url));
    }

    public static File getCachedWallpaperFile(Context context, String url) {
        return getCachedFile(context, url);
    }

    /** Stores the downloaded image of url as JPEG in the cache; the file, or null on failure. */
    public static File saveWallpaperImage(Context context, String url, Bitmap bitmap) {
        File file = getCachedFile(context, url);
        if (file == null || bitmap == null) {
            return null;
        }
        // The parent is never null because the file was built inside the cache directory. It is
        // created lazily before the first write because getCachedFile does not create it.
        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return writeJpeg(bitmap, file) ? file : null;
    }

    public static File saveWallpaperBitmap(Context context, String url, Bitmap bitmap) {
        return saveWallpaperImage(context, url, bitmap);
    }

    public static File saveBitmap(Context context, String url, Bitmap bitmap) {
        return saveWallpaperImage(context, url, bitmap);
    }

    // endregion

    // region gallery

    private static File galleryDir() {
        // The folder is created on each call if it is absent, so callers can write into it
        // directly.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), GALLERY_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Saves the bitmap as a new JPEG in the gallery folder; the file, or null on failure. */
    public static File saveBitmapToFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(galleryDir(), System.currentTimeMillis() + ".jpg");
        return writeJpeg(bitmap, file) ? file : null;
    }

    /** Copies an image file into the gallery folder and announces it to the media scanner. */
    public static boolean saveImageToGallery(File source) {
        if (source == null || !source.exists()) {
            return false;
        }
        File file = new File(galleryDir(), System.currentTimeMillis() + ".jpg");
        // The bytes are copied unchanged, so the .jpg name holds whatever format the source file
        // has.
        boolean ok = copyFile(source, file.getAbsolutePath());
        // The media scanner runs only after a successful copy, and only when the application
        // context is available.
        if (ok && LockerApplication.getAppContext() != null) {
            scanFile(file.getAbsolutePath(), LockerApplication.getAppContext());
        }
        return ok;
    }

    public static void scanFile(String path, Context context) {
        if (path == null || context == null) {
            return;
        }
        try {
            // If MediaScannerConnection throws, the catch falls back to the scan-file broadcast
            // for the same path.
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
            context.sendBroadcast(intent);
        }
    }

    // endregion

    // region files

    public static boolean copyFile(File source, String destPath) {
        if (source == null || destPath == null || !source.exists()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            File dest = new File(destPath);
            File parent = dest.getParentFile();
            // Missing destination folders are created first. Otherwise FileOutputStream would
            // throw FileNotFoundException, which is an IOException that is logged and gives false.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = new FileInputStream(source);
            out = new FileOutputStream(dest);
            copy(in, out);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copy failed: " + e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Copies the asset assetName to zipPath and extracts it into outDir; true when both steps
     * succeed.
     */
    public static boolean copyAndUnzip(Context context, String assetName, String zipPath, String outDir) {
        InputStream in = null;
        OutputStream out = null;
        try {
            // The copy stage has its own try, so the zip's output stream is flushed and closed
            // before unzip reads the file. An IOException there returns false without unzipping.
            File zipFile = new File(zipPath);
            File parent = zipFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = context.getAssets().open(assetName);
            out = new FileOutputStream(zipFile);
            copy(in, out);
        } catch (IOException e) {
            Log.e(TAG, "asset copy failed: " + e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return unzip(zipPath, outDir);
    }

    private static boolean unzip(String zipPath, String outDir) {
        ZipInputStream zin = null;
        try {
            File root = new File(outDir);
            // The canonical root path is computed once and used as the prefix that each entry must
            // keep.
            String rootPath = root.getCanonicalPath();
            zin = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                // An entry whose resolved path leaves the prefix is skipped. For example, "../x"
                // with root /data/out resolves to /data/x and is skipped. getNextEntry moves past
                // a skipped entry without closeEntry.
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    File p = target.getParentFile();
                    if (p != null && !p.exists()) {
                        p.mkdirs();
                    }
                    OutputStream out = new FileOutputStream(target);
                    try {
                        // ZipInputStream reports end of stream at the end of the current entry, so
                        // copy writes only this entry's bytes.
                        copy(zin, out);
                    } finally {
                        closeQuietly(out);
                    }
                }
                zin.closeEntry();
            }
            // An empty archive also gives true. Any IOException along the way gives false, and
            // files already extracted stay in place.
            return true;
        } catch (IOException e) {
            Log.e(TAG, "unzip failed: " + e);
            return false;
        } finally {
            closeQuietly(zin);
        }
    }

    // endregion

    /** Plays a short sound from the assets once. */
    public static void playSound(Context context, String assetPath) {
        MediaPlayer player = null;
        try {
            // openFd throws for an asset stored compressed in the package, which lands in the
            // catch below.
            AssetFileDescriptor fd = context.getAssets().openFd(assetPath);
            player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // MediaPlayer lets the caller close the descriptor once setDataSource has returned.
            fd.close();
            // Releasing on completion frees the player after one play, since no reference to it is
            // kept.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            // prepare is synchronous and blocks the calling thread until the sound is ready.
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + assetPath + ": " + e);
            // On failure the completion listener never runs, so the player is released here.
            if (player != null) {
                player.release();
            }
        }
    }

    private static boolean writeJpeg(Bitmap bitmap, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 100. The result of compress is returned as is, so false means the
            // bitmap could not be written.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "save failed: " + e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // An 8 KB buffer is used, and the loop stops when read reports the end of the stream.
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        // Flushes before the caller closes the stream.
        out.flush();
    }

    public static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] d = md.digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // The mask turns the signed byte into 0..255 so %02x always gives two digits. For
                // example, byte -1 becomes 255 and then "ff". The 16 digest bytes give 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the decimal hashCode is used instead, so cache names
            // then take a different form.
            return String.valueOf(s.hashCode());
        }
    }

    public static void closeQuietly(java.io.Closeable c) {
        // A null argument is ignored, and an IOException from close is swallowed.
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
}
