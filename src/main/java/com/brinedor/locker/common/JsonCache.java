package com.brinedor.locker.common;

import android.content.Context;

import com.brinedor.locker.Utils.BitmapUtils2;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small file cache of JSON objects with a lifetime. Each key is one file under
 * {@code <cacheDir>/JsonCache}; the file holds the expiry time in ms, a newline and the JSON text.
 * An expired entry reads as missing and is deleted.
 */
public class JsonCache {
    private static final String DIR_NAME = "JsonCache";
    private static JsonCache instance;

    private final File dir;

    private JsonCache(File dir) {
        this.dir = dir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static synchronized JsonCache get(Context context) {
        if (instance == null) {
            instance = new JsonCache(new File(context.getApplicationContext().getCacheDir(), DIR_NAME));
        }
        return instance;
    }

    /** Stores json under key for the given number of seconds (0 or less: no expiry). */
    public synchronized void put(String key, JSONObject json, int seconds) {
        if (key == null || json == null) {
            return;
        }
        long expiry = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0L;
        String data = expiry + "\n" + json.toString();
        OutputStream out = null;
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(fileFor(key));
            out.write(data.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            BitmapUtils2.closeQuietly(out);
        }
    }

    /** The stored object, or null when it is missing, expired or unreadable. */
    public synchronized JSONObject getAsJSONObject(String key) {
        if (key == null) {
            return null;
        }
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buf = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < buf.length && (n = in.read(buf, off, buf.length - off)) > 0) {
                off += n;
            }
            String data = new String(buf, 0, off, "UTF-8");
            int nl = data.indexOf('\n');
            if (nl < 0) {
                return null;
            }
            long expiry = Long.parseLong(data.substring(0, nl));
            if (expiry > 0 && System.currentTimeMillis() > expiry) {
                BitmapUtils2.closeQuietly(in);
                in = null;
                file.delete();
                return null;
            }
            return new JSONObject(data.substring(nl + 1));
        } catch (Exception e) {
            return null;
        } finally {
            BitmapUtils2.closeQuietly(in);
        }
    }

    public synchronized boolean remove(String key) {
        return key != null && fileFor(key).delete();
    }

    private File fileFor(String key) {
        return new File(dir, BitmapUtils2.md5(key));
    }
}
