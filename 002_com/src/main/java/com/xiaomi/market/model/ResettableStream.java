package com.xiaomi.market.model;

import java.io.ByteArrayOutputStream;

/**
 * A {@link WrappedOutputStream} over a byte buffer that can be reset.
 */
public class ResettableStream extends WrappedOutputStream {
    final Connection mConnection;

    public ResettableStream(Connection connection, ByteArrayOutputStream output) {
        super(connection, output);
        this.mConnection = connection;
    }

    /**
     * Discards everything buffered so far. The cast holds because the constructor accepts only a
     * ByteArrayOutputStream.
     */
    @Override
    public void reset() {
        ((ByteArrayOutputStream) this.out).reset();
    }
}
