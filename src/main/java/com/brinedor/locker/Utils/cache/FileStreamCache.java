/*
 * Stores each cached value as one file inside a single directory, with the key as the file name,
 * and converts values to and from bytes through the StreamCodec passed to each call. The directory
 * is fixed at construction. It is either a subdirectory of the app's files directory, created on
 * demand, or a raw path used as given. get, put and remove are synchronized on the cache object,
 * so calls on one instance run one at a time. A value must be read back with the same kind of
 * codec that wrote it.
 */
package com.brinedor.locker.Utils.cache;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileStreamCache extends CodecCache {

    protected String directory;

    public FileStreamCache(Context context, String name) {
        directory = resolveDirectory(context, name);
    }

    public FileStreamCache(String path) {
        // The path is stored as given and no directory is created here. If it does not exist,
        // createNewFile in put throws an IOException, which is only printed.
        directory = path;
    }

    /**
     * Builds filesDir + "/" + name from the application context and creates the directory, with
     * any missing parents, when it is absent.
     */
    protected String resolveDirectory(Context context,
            String name) {
        String str = context.getApplicationContext().getFilesDir()
                .getAbsolutePath()
                + "/" + name;
        File dir = new File(str);
        if (!(dir.exists())) {
            dir.mkdirs();
        }
        return str;
    }

    public String getDirectory() {
        return directory;
    }

    @Override
    public synchronized void remove(String key) {
        // The key is joined directly onto the directory path, so a key containing "/" addresses a
        // nested file.
        File file = new File(directory + "/" + key);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public synchronized Object get(String key,
            StreamCodec codec) {
        // Stays null when no file exists for the key or when reading fails. I/O errors are printed
        // rather than thrown, so callers see a miss and a failure the same way.
        Object value = null;
        File file = new File(directory + "/" + key);
        BufferedInputStream in = null;
        try {
            if (file.exists()) {
                in = new BufferedInputStream(
                        new FileInputStream(file));
                value = codec
                        .decode(in);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream even after a codec error; a failure while closing is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return value;
    }

    @Override
    public synchronized void put(String key, Object value,
            StreamCodec codec) {
        File file = new File(directory + "/" + key);
        BufferedOutputStream out = null;
        try {
            // createNewFile does nothing when the file already exists. FileOutputStream then
            // truncates it, so a put replaces the previous value for the key.
            file.createNewFile();
            out = new BufferedOutputStream(
                    new FileOutputStream(file));
            codec.encode(out, value);
            return;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
