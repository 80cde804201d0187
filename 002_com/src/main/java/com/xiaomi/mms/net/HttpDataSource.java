/*
 * Closeable source that is connected, read into a byte array and closed; its close declares no
 * checked exception.
 */
package com.xiaomi.mms.net;

import java.io.Closeable;
import java.io.IOException;

public interface HttpDataSource extends Closeable {
    public void close();
    public void connect() throws IOException;
    public byte[] readBytes() throws IOException;
}
