/*
 * Contract for writing a value as bytes to an OutputStream and reading it back from an
 * InputStream.
 */
package com.brinedor.locker.Utils.cache;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract interface StreamCodec {

    public abstract Object decode(InputStream in)
            throws IOException;

    public abstract void encode(OutputStream out,
            Object value) throws IOException;
}
