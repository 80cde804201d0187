/*
 * Forwards every write, flush and close to a replaceable delegate stream, and leaves reset to
 * subclasses, which swap in a new delegate when the data written so far must be discarded.
 */
package com.xiaomi.market.model;

import java.io.IOException;
import java.io.OutputStream;

public abstract class ResettableOutputStream extends OutputStream {
    final Connection connection; 

    /**
     * Protected and non-final so reset can replace it; each forwarding method reads it anew, so
     * writes after reset reach the new stream.
     */
    protected OutputStream delegate; 

    public ResettableOutputStream(Connection connection, OutputStream stream) {
        super();
        this.connection = connection;
        if (stream == null) {
            throw new IllegalArgumentException("outputstream is null");
        }
        delegate = stream;
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    @Override
    public void flush() throws IOException {
        delegate.flush();
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        delegate.write(buffer);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        delegate.write(buffer, offset, count);
    }

    @Override
    public void write(int oneByte) throws IOException {
        delegate.write(oneByte);
    }

    /**
     * Called when the data might be reset. You should reopen the
     * outputstream.
     */
    public abstract void reset();
}
