/*
 * Collects a few EXIF values of one image into a string map. File URIs and URIs without a scheme
 * are read by path. Any other URI is opened through the content resolver and read from the stream,
 * which is closed in finally. A failure is logged and the tags read so far are returned, so every
 * path returns a map, possibly empty.
 */
package com.brinedor.locker.obrora;

import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Reads the EXIF tags of a photo that the collage model uses. Keys are the tag names
 * "TAG_DATETIME", "TAG_GPS_LATITUDE", "TAG_GPS_LONGITUDE" (decimal degrees), "TAG_IMAGE_WIDTH"
 * and "TAG_IMAGE_LENGTH"; absent tags are absent from the map.
 */
public class ExifReader {

    public static HashMap<String, String> readTags(Context context, Uri uri) {
        HashMap<String, String> tags = new HashMap<String, String>();
        if (context == null || uri == null) {
            return tags;
        }
        InputStream in = null;
        try {
            ExifInterface exif;
            // A URI without a scheme is treated as a plain file path.
            if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
                exif = new ExifInterface(uri.getPath());
            } else {
                in = context.getContentResolver().openInputStream(uri);
                if (in == null) {
                    return tags;
                }
                exif = new ExifInterface(in);
            }
            putIfPresent(tags, "TAG_DATETIME", exif.getAttribute(ExifInterface.TAG_DATETIME));
            float[] latLong = new float[2];
            // getLatLong fills the array with latitude, then longitude, in degrees. It returns
            // false when the GPS tags are missing or unreadable, and then neither key is added.
            if (exif.getLatLong(latLong)) {
                tags.put("TAG_GPS_LATITUDE", String.valueOf(latLong[0]));
                tags.put("TAG_GPS_LONGITUDE", String.valueOf(latLong[1]));
            }
            putIfPresent(tags, "TAG_IMAGE_WIDTH", exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
            putIfPresent(tags, "TAG_IMAGE_LENGTH", exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return tags;
    }

    private static void putIfPresent(HashMap<String, String> tags, String key, String value) {
        if (value != null) {
            tags.put(key, value);
        }
    }
}
