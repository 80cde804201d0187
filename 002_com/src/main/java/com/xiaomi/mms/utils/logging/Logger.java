package com.xiaomi.mms.utils.logging;

/**
 * Where LogUtil's messages go.
 */
public interface Logger {
    void log(String message);

    void log(String message, Throwable t);
}
