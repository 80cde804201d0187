package com.xiaomi.market.data;

/** Told of an app's download state by package name: its status changed, it was removed, its progress. */
public interface DownloadStateListener {
    void onStatusUpdated(String packageName);

    void onAppRemoved(String packageName);

    void onProgress(String packageName, int currentProgress);
}
