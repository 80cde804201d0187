/*
 * Works out a low-storage threshold in bytes from a secure setting and the size of the data
 * partition, and names the setting key for the mobile download size prompt.
 */
package com.android.providers.downloads.miuiframework;

import android.content.ContentResolver;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

/**
 * Miui Secure settings
 */
public class ExtraSettings$Secure {

    /**
     * Zero marks the threshold as not yet computed.
     */
    private static long sStorageThreshold = 0;

    /**
     * Returns the configured percentage (default 10) of the data partition size, cached after the first call.
     */
    public static long getStorageThreshold(ContentResolver contentResolver) {
        // A computed threshold of zero is never kept, so it is worked out again on each call.
        if (sStorageThreshold == 0) {
            int settingThreshold = Settings.Secure.getInt(contentResolver
                    , "sys_storage_threshold_percentage", 10);
            StatFs dataDirStat = new StatFs(Environment.getDataDirectory().getPath());
            long blockCount = dataDirStat.getBlockCount();
            int blockSize = dataDirStat.getBlockSize();
            // Multiplying before dividing keeps the fraction: 1,000,000 blocks of 4096 bytes at 10
            // percent gives 409,600,000 bytes.
            sStorageThreshold = blockCount * blockSize * settingThreshold / 100;
        }
        return sStorageThreshold;
    }

    public static String MOBILE_DOWNLOAD_FILE_SIZE_PROMPT_POPUP_ENABLED
            = "mobile_download_file_size_prompt_popup_enabled";
}
