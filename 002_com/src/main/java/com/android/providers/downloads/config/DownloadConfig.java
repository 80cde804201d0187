/*
 * Holds fixed download limits, data-directory size values and the provider authority string as
 * public constants shared by the download code.
 */
package com.android.providers.downloads.config;

/**
 * We put application level configure options here.
 */
public class DownloadConfig {
    public static final int MAX_CONCURRENT_DOWNLOADS_ALLOWED = 5;

    public static final String authority = "com.miui.selterix_miuilitedownloads";

    public static final int DOWNLOAD_DATA_DIR_LOW_SPACE_THREASHOLD = 10;
    public static final int DOWNLOAD_DATA_DIR_SIZE = 100;
}
