package com.brinedor.locker.Utils.cache;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stores each entry as one file, named by its key, inside directory. All access is synchronized on
 * the instance.
 */
public class FileStreamCache extends CodecCache {

    protected String directory;

    public FileStreamCache(Context paramContext, String paramString) {
        directory = resolveDirectory(paramContext, paramString);
    }

    /**
     * Uses the path as given. Unlike the Context constructor, this one never creates the
     * directory.
     */
    public FileStreamCache(String paramString) {
        directory = paramString;
    }

    /**
     * Creates the folder under the app's private files directory when it is absent. For "thumbs",
     * it returns "<filesDir>/thumbs".
     */
    protected String resolveDirectory(Context paramContext,
            String paramString) {
        String str = paramContext.getApplicationContext().getFilesDir()
                .getAbsolutePath()
                + "/" + paramString;
        File localFile = new File(str);
        if (!(localFile.exists())) {
            localFile.mkdirs();
        }
        return str;
    }

    public String getDirectory() {
        return directory;
    }

    @Override
    public synchronized void remove(String paramString) {
        // A key containing "/" maps to a subfolder, and put does not create that subfolder.
        File localFile = new File(directory + "/" + paramString);
        if (localFile.exists()) {
            localFile.delete();
        }
    }

    @Override
    public synchronized Object get(String paramString,
            StreamCodec paramStreamCodec) {
        // Stays null when the file is missing or decoding throws, so callers see every miss or
        // failure as null.
        Object localObject1 = null;
        File localFile = new File(directory + "/" + paramString);
        BufferedInputStream localBufferedInputStream = null;
        try {
            if (localFile.exists()) {
                localBufferedInputStream = new BufferedInputStream(
                        new FileInputStream(localFile));
                localObject1 = paramStreamCodec
                        .decode(localBufferedInputStream);
            }
        } catch (FileNotFoundException localFileNotFoundException) {
            localFileNotFoundException.printStackTrace();
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        } finally {
            if (localBufferedInputStream != null) {
                try {
                    localBufferedInputStream.close();
                } catch (IOException localIOException1) {
                }
            }
        }
        return localObject1;
    }

    @Override
    public synchronized void put(String paramString, Object paramObject,
            StreamCodec paramStreamCodec) {
        File localFile = new File(directory + "/" + paramString);
        BufferedOutputStream localBufferedOutputStream = null;
        try {
            // FileOutputStream truncates an existing file, so put replaces the previous value
            // stored under the key.
            localFile.createNewFile();
            localBufferedOutputStream = new BufferedOutputStream(
                    new FileOutputStream(localFile));
            paramStreamCodec.encode(localBufferedOutputStream, paramObject);
            return;
        } catch (FileNotFoundException localFileNotFoundException) {
            localFileNotFoundException.printStackTrace();
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            // Closing flushes the buffer; without it, the tail of the encoded data would never
            // reach the file.
            if (localBufferedOutputStream != null) {
                try {
                    localBufferedOutputStream.close();
                } catch (IOException localIOException3) {
                }
            }
        }
    }
}
