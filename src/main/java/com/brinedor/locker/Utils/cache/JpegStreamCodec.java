/*
 * StreamCodec for Bitmap values. encode compresses the bitmap as JPEG at quality 100, and decode
 * rebuilds it with BitmapFactory, which returns null for data it cannot decode. getInstance lazily
 * creates one shared instance.
 */
package com.brinedor.locker.Utils.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class JpegStreamCodec implements StreamCodec {

    private static JpegStreamCodec instance;

    public static JpegStreamCodec getInstance() {

        if (instance == null) {
            instance = new JpegStreamCodec();
        }

        return instance;
    }

    @Override
    public Object decode(InputStream in) throws IOException {
        return BitmapFactory.decodeStream(in);
    }

    @Override
    public void encode(OutputStream out, Object value)
            throws IOException {
        ((Bitmap) value).compress(Bitmap.CompressFormat.JPEG, 100,
                out);
    }
}
