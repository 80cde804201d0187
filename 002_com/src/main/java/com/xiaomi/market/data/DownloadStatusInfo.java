/*
 * Holds one package's latest download status, reason and byte counts, which
 * DownloadStatusHandler.updateStatus overwrites.
 */
package com.xiaomi.market.data;

public class DownloadStatusInfo {
    public int progressBytes;
    public int reason;
    public int status;
    public int totalBytes;
    final DownloadInstallManager manager;

    public DownloadStatusInfo(DownloadInstallManager downloadInstallManager) {
        manager = downloadInstallManager;
    }
}
