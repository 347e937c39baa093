/*
 * Represents one media-store image by its id. The content Uri, cache key, equality and hash all
 * derive from id alone. The thumbnail is decoded from that Uri through the content resolver with a
 * power-of-two sample size.
 */
package com.brinedor.photoselector.uicomp;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * One photo of the media store.
 */
public class PhotoEntry extends ImageSource {

    public long id;
    public String path;
    public long dateTaken;
    public String bucketId;
    public String bucketName;
    public int orientation;

    public PhotoEntry() {
    }

    public PhotoEntry(long id, String path) {
        this.id = id;
        this.path = path;
    }

    public Uri getUri() {
        // Appends the id to the external images content Uri, e.g. id 42 gives that Uri with /42
        // added.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public String getImageKey() {
        return "photo_" + id;
    }

    @Override
    public Bitmap getThumbnail(Context context, int width, int height) {
        return decodeSampled(context, getUri(), width, height);
    }

    /**
     * Decodes the image with the largest power-of-two sampling that keeps it at least
     * width x height.
     */
    public static Bitmap decodeSampled(Context context, Uri uri, int width, int height) {
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image dimensions without allocating pixels. It
            // consumes the stream, so the stream is closed and reopened for the real decode.
            options.inJustDecodeBounds = true;
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            in = null;

            // Example: a 4000x3000 image with a 360x360 target gives sample sizes 2, 4 and then 8
            // (500x375). It stops there because 4000/16 = 250 is below 360. A zero or negative
            // target keeps 1, which means full size.
            int sampleSize = 1;
            if (width > 0 && height > 0) {
                while (options.outWidth / (sampleSize * 2) >= width
                        && options.outHeight / (sampleSize * 2) >= height) {
                    sampleSize *= 2;
                }
            }
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sampleSize;
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            return BitmapFactory.decodeStream(in, null, decodeOptions);
        } catch (Exception e) {
            return null;
        } finally {
            // Closes whichever stream is still open; the first stream was already closed and set
            // to null.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // Only the id is compared, so entries from separate scans of the same photo are equal.
        return o instanceof PhotoEntry && ((PhotoEntry) o).id == id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits, the same way Long.hashCode does.
        return (int) (id ^ (id >>> 32));
    }
}
