/*
 * Per-package listener; addListener delivers the current state, possibly null, at once.
 */
package com.xiaomi.market.data;

public interface DownloadStatusListener {
    void onProgress(String packageName, int current, int total);

    void onStateChanged(String packageName, DownloadInfo downloadInfo);
}
