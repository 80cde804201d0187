package com.xiaomi.market.data;

/**
 * Told by DownloadInstallManager of every app whose download starts, finishes or fails.
 */
public interface DownloadCallback {
    void onDownloadStarted(String appId);

    void onDownloadFinished(String appId);

    void onDownloadError(String appId, int errorCode);
}
