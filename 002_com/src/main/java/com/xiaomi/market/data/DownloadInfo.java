/*
 * Holds the latest status, reason, progress and total that DownloadObserverHandler records for
 * each package.
 */
package com.xiaomi.market.data;

public class DownloadInfo {
	public int progress;
	public int reason;
	public int status;
	public int total;
	final DownloadInstallManager owner;

	public DownloadInfo(DownloadInstallManager owner) {
		this.owner = owner;
	}

}
