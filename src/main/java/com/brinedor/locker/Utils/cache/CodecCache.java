/*
 * Abstract key-value store whose values are written and read through a caller-supplied
 * StreamCodec.
 */
package com.brinedor.locker.Utils.cache;

public abstract class CodecCache {

    public abstract void remove(String key);

    public abstract void put(String key, Object value,
            StreamCodec codec);

    public abstract Object get(String key, StreamCodec codec);
}
