package com.xiaomi.market.model;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Wraps an {@link OutputStream} and delegates all writes to it. Subclasses
 * define how the written output is reset.
 */
public abstract class WrappedOutputStream extends OutputStream {
    final Connection connection;
    protected OutputStream out;

    /**
     * Resets the output written so far.
     */
    public abstract void reset();

    /**
     * Rejects a null stream up front so every delegating method can call out without a null check.
     * The connection is stored as given and may be null.
     */
    public WrappedOutputStream(Connection connection, OutputStream out) {
        super();
        this.connection = connection;
        if (out == null) {
            throw new IllegalArgumentException("outputstream is null");
        }
        this.out = out;
    }

    /**
     * Closing this stream also closes the wrapped stream.
     */
    @Override
    public void close() throws IOException {
        out.close();
    }
    
    @Override
    public void flush() throws IOException {
        out.flush();
    }
    
    @Override
    public void write(byte[] buffer) throws IOException {
        out.write(buffer);
    }

    @Override
    public void write(byte[] buffer, int offset, int count)
            throws IOException {
        out.write(buffer, offset, count);
    }
    
    @Override
    public void write(int oneByte) throws IOException {
        out.write(oneByte);
    }
}
