package com.xiaomi.common.library;

import android.app.Application;

/**
 * Input for CommonLibrary#onApplicationCreate, which reads both fields.
 */
public class CommonLibraryParameter {
    /**
     * Name of the main process.
     */
    public String mainProcessName;

    public Application app;
}
