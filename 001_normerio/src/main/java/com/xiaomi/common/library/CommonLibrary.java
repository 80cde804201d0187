package com.xiaomi.common.library;

import android.content.res.Configuration;

import com.xiaomi.common.library.debug.LOG;
import com.xiaomi.common.library.thread.ThreadPool;
import com.xiaomi.common.library.utils.ProcessUtils;
import com.xiaomi.common.library.utils.ThreadUtils;
import com.xiaomi.common.library.utils.UiUtils;
import com.xiaomi.common.library.utils.Utilities;

/**
 * Please call before any api call, {@link #onApplicationCreate} called in {@link android.app.Application#onCreate}.
 */
public class CommonLibrary {
    /**
     * Initializes the common library, usually used in {@link android.app.Application#onCreate}.
     */
    public static void onApplicationCreate(CommonLibraryParameter commonLibraryParameter) {
        // Setup is meant to run on the UI thread, as Application#onCreate does.
        ThreadUtils.ensureUiThread();

        // Until this method runs, CPU_CORES stays 1 and PROCESS_NAME stays "(unknown)".
        Utilities.initEnvironment(commonLibraryParameter.app, commonLibraryParameter.mainProcessName);

        // os
        CommonConstants.CPU_CORES = Runtime.getRuntime().availableProcessors();
        CommonConstants.PROCESS_NAME = ProcessUtils.getProcessName();

        // thread
        ThreadPool.startup();
    }

    /**
     * Cleanup the common library.
     */
    public static void onApplicationDestroy() {
        // Stops the pool started in onApplicationCreate.
        ThreadPool.shutdown();
    }

    /**
     * Passes a configuration change on to the common library.
     */
    public static void onConfigurationChange(Configuration newConfig) {
        LOG.logI(newConfig.toString());
        UiUtils.onConfigurationChanged(newConfig);
    }
}
