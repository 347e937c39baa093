/*
 * StreamCodec for Bitmap values stored as PNG. PNG is lossless, so the quality of 100 has no
 * effect, and BitmapFactory returns null for undecodable data. getInstance lazily creates one
 * shared instance.
 */
package com.brinedor.locker.Utils.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PngStreamCodec implements StreamCodec {

    private static PngStreamCodec instance;

    public static PngStreamCodec getInstance() {

        if (instance == null) {
            instance = new PngStreamCodec();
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
        ((Bitmap)value).compress(Bitmap.CompressFormat.PNG, 100,
                out);
    }
}
