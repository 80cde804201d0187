package com.xiaomi.common.library.utils;

import android.app.Application;
import android.os.AsyncTask;

import java.io.Closeable;

/** The library's application context and helpers, under the name that most callers use. */
public class Utilities extends AppContext {
    /** The name of the app's main process, as initEnvironment was told. */
    public static String sMainProcessName;

    /** Records the application and its main process; it must run before the getters. */
    public static void initEnvironment(Application application, String mainProcessName) {
        sMainProcessName = mainProcessName;
        init(application, mainProcessName);
    }

    public static String getCurrentProcessName() {
        return getProcessNameOrThrow();
    }

    public static void silentlyClose(Closeable closeable) {
        closeQuietly(closeable);
    }

    /** Runs the task on the pool beside other tasks, not after them. */
    @SafeVarargs
    public static <P> void quickStartAsynTask(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
