package com.xiaomi.mms.mx.cache;

import java.io.Closeable;
import java.io.InputStream;

/**
 * A readable view of one published cache entry: a stream on each of its values. Closing it
 * closes the streams.
 */
public final class CacheEntry implements Closeable {
    private final String key;
    private final InputStream[] ins;

    CacheEntry(String key, InputStream[] ins) {
        this.key = key;
        this.ins = ins;
    }

    public String getKey() {
        return key;
    }

    public InputStream getInputStream(int index) {
        return ins[index];
    }

    @Override
    public void close() {
        for (InputStream in : ins) {
            IoUtils.closeQuietly(in);
        }
    }
}
