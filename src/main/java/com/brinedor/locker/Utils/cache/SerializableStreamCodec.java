package com.brinedor.locker.Utils.cache;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Stores any Serializable object graph using Java serialization.
 */
public class SerializableStreamCodec implements StreamCodec {
    private static SerializableStreamCodec instance;

    public static SerializableStreamCodec getInstance() {

        if (instance == null) {
            instance = new SerializableStreamCodec();
        }

        return instance;
    }

    @Override
    public Object decode(InputStream paramInputStream) throws IOException {
        // The constructor reads the stream header, so an empty file throws EOFException here.
        ObjectInputStream localObjectInputStream = new ObjectInputStream(
                paramInputStream);
        Object localObject = null;
        try {
            localObject = localObjectInputStream.readObject();
            return localObject;
        } catch (ClassNotFoundException localClassNotFoundException) {
            localClassNotFoundException.printStackTrace();
        } finally {
            // This also closes the caller's stream.
            localObjectInputStream.close();
        }
        return localObject;
    }

    @Override
    public void encode(OutputStream paramOutputStream, Object paramObject)
            throws IOException {
        ObjectOutputStream localObjectOutputStream = new ObjectOutputStream(
                paramOutputStream);
        localObjectOutputStream.writeObject(paramObject);
        // Closing flushes the object data and also closes the caller's stream.
        localObjectOutputStream.close();
    }
}
