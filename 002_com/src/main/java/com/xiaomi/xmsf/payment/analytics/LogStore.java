/*
 * Process-wide singleton that owns the "xiaomi_payment_log" folder under the cache directory,
 * where each file is named by a tracker's uuid. getLogFile only builds a wrapper and touches no
 * disk. hasLogs feeds AnalyticsService's check, and getExpiredLogs feeds UploadTask.
 */
package com.xiaomi.xmsf.payment.analytics;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogStore {
    private static volatile LogStore instance;
    private File logDir;

    private LogStore() {
    }

    private LogStore(Context context) {
        File cacheDir = context.getCacheDir();
        logDir = new File(cacheDir, "xiaomi_payment_log");
        logDir.mkdirs();
    }

    /**
     * Double-checked locking on the volatile field. The first caller's context fixes the
     * directory; contexts passed later are ignored.
     */
    public static LogStore getInstance(Context context) {
        if (instance == null) {
            synchronized (LogStore.class) {
                if (instance == null) {
                    instance = new LogStore(context);
                }
            }
        }
        return instance;
    }

    public LogFile getLogFile(String uuid) {
        // The same uuid always maps to the same path, so trackers sharing a uuid write to one
        // file.
        File logFile = new File(logDir, uuid);
        return new LogFile(logFile);
    }

    public boolean hasLogs() {
        // listFiles() returns null when the folder is missing or unreadable, and that counts as no
        // logs. Files that are not yet expired also count, so shouldUpload can pass while
        // getExpiredLogs returns an empty list.
        File[] files = logDir.listFiles();
        return files != null && files.length > 0;
    }

    public List<LogFile> getExpiredLogs() {
        List<LogFile> expiredLogFiles = new ArrayList<>();
        File[] files = logDir.listFiles();
        if (files == null) {
            return expiredLogFiles;
        }
        for (File file : files) {
            LogFile logFile = new LogFile(file);
            if (logFile.isExpired()) {
                expiredLogFiles.add(logFile);
            }
        }
        return expiredLogFiles;
    }
}
