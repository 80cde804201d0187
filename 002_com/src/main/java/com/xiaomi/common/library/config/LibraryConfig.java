package com.xiaomi.common.library.config;

import android.os.Build;

/**
 * Choices of the common library that follow the platform.
 */
public class LibraryConfig {
    private LibraryConfig() {
    }

    /**
     * Whether execute() runs tasks one after another on the pool (the platform's own rule since
     * Honeycomb) rather than on one thread of their own.
     */
    public static boolean useSerialTaskExecutor() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
