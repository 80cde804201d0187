/*
 * Helpers for the analytics database: whether uploading is enabled, and a seven-slot rotation of
 * per-package database names keyed by day.
 */
package miui.analytics;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import java.io.File;

import miui.config.FeatureFlags;

public class AnalyticsUtil {
    public static boolean isUploadEnabled(Context context) {
        // When the setting is absent, the fallback is 1 or 0 depending on the feature flag; any
        // nonzero stored value counts as enabled.
        int defaultValue = 1;
        ContentResolver contentResolver = context.getContentResolver();
        String key = "upload_log_pref";
        if (!FeatureFlags.uploadLogDefault) {
            defaultValue = 0;
        }
        return Settings.Secure.getInt(contentResolver, key, defaultValue) != 0;
    }

    public static int toDayIndex(long timestamp) {
        // Whole days since the epoch at 86400000 ms per day, truncated by integer division; for
        // example, 172800000 gives 2.
        return (int) (timestamp / 86400000);
    }

    public static String currentDbName(Context context) {
        // Taking the day index modulo 7 picks one of seven slots, so the same name comes back a
        // week later; day 19000 maps to slot 2.
        return buildDbName(context, toDayIndex(System.currentTimeMillis()) % 7);
    }

    public static String buildDbName(Context context, int index) {
        // For package com.example and index 3 this yields analytics_com.example_3.db.
        return String.format("analytics_" + context.getPackageName() + "_%d.db", new Object[]{Integer.valueOf(index)});
    }

    public static void deleteDb(Context context, String dbName) {
        context.deleteDatabase(dbName);
        // Also removes the SQLite rollback journal, whose name is the database path plus -journal,
        // when that file exists.
        File journalFile = new File(String.format("%s-journal", new Object[]{context.getDatabasePath(dbName).getAbsolutePath()}));
        if (journalFile.exists()) {
            journalFile.delete();
        }
    }
}
