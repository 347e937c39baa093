/*
 * Stores and loads Java-serialized objects as files, named by key, inside a subdirectory of the
 * app's files directory. save and read are independent static calls. Each opens and closes its own
 * stream and reports failure by a false or null result instead of an exception.
 */
package com.talbenix.sdk.internal.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializable objects kept in files under the SDK's private directory.
 */
public class ObjectCache {

    /**
     * This is the directory ContextInitializer.initialize prepares; each key maps to a file
     * directly inside it.
     */
    static File cacheDir(Context context) {
        return new File(context.getFilesDir(), "talbenix");
    }

    public static boolean save(Context context, String key, Object value) {
        // A value that is not Serializable, including null, is refused before anything touches the
        // disk.
        if (context == null || key == null || !(value instanceof Serializable)) {
            return false;
        }
        File dir = cacheDir(context);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        ObjectOutputStream out = null;
        try {
            // An existing file for the key is overwritten, so the last save wins.
            out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)));
            out.writeObject(value);
            return true;
        } catch (Exception e) {
            LogUtil.log("cache save failed: " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                    // closing
                }
            }
        }
    }

    public static Object read(Context context, String key) {
        File f = new File(cacheDir(context), key);
        // Returns null both when nothing was saved and when deserialization fails, so callers
        // cannot tell the two apart; a stored value is never null because save rejects null.
        if (!f.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(f));
            // The caller must cast the result to the type that was saved.
            return in.readObject();
        } catch (Exception e) {
            LogUtil.log("cache read failed: " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                    // closing
                }
            }
        }
    }
}
