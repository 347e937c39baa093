/*
 * StreamCodec that stores any Serializable value with Java object serialization; getInstance
 * lazily creates one shared instance.
 */
package com.brinedor.locker.Utils.cache;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SerializableStreamCodec implements StreamCodec {
    private static SerializableStreamCodec instance;

    public static SerializableStreamCodec getInstance() {

        if (instance == null) {
            instance = new SerializableStreamCodec();
        }

        return instance;
    }

    @Override
    public Object decode(InputStream in) throws IOException {
        ObjectInputStream objectIn = new ObjectInputStream(
                in);
        Object value = null;
        try {
            value = objectIn.readObject();
            return value;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Closing the ObjectInputStream also closes the caller's stream, so a later close by
            // FileStreamCache repeats the close.
            objectIn.close();
        }
        return value;
    }

    @Override
    public void encode(OutputStream out, Object value)
            throws IOException {
        ObjectOutputStream objectOut = new ObjectOutputStream(
                out);
        objectOut.writeObject(value);
        // close flushes the serialized data and also closes the caller's output stream.
        objectOut.close();
    }
}
