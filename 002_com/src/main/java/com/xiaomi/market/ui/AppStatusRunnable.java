package com.xiaomi.market.ui;

import com.xiaomi.market.data.DownloadInfo;

/**
 * Sends a download status change to the host, choosing the callback by status code.
 */
class AppStatusRunnable implements Runnable {
    final AppStateListener holder;
    final DownloadInfo statusInfo;

    AppStatusRunnable(AppStateListener holder, DownloadInfo info) {
        super();
        this.holder = holder;
        statusInfo = info;
    }

    @Override
    public void run() {
        // A null info does nothing.
        if (statusInfo != null) {
            switch (statusInfo.status) {
                // Status 0 (queued) has no break, so it falls through and is reported as pending,
                // like status 2 (pending in the download manager).
                case 0: {
                }
                case 2: {
                    // Every branch casts the host to LocationLoadFragment to read appInfo, so
                    // the host must be one.
                    holder.host.showPendingState(((LocationLoadFragment) holder.host).appInfo, statusInfo);
                    break;
                }
                case 1: {
                    holder.host.showConnectingState(((LocationLoadFragment) holder.host).appInfo, statusInfo);
                    break;
                }
                case 3: {
                    holder.host.showProgressState(((LocationLoadFragment) holder.host).appInfo, statusInfo);
                    break;
                }
                case 4: {
                    holder.host.showPausedState(((LocationLoadFragment) holder.host).appInfo, statusInfo);
                    break;
                }
                case 5: {
                    holder.host.showVerifyingState(((LocationLoadFragment) holder.host).appInfo, statusInfo);
                    break;
                }
                case 6: {
                    holder.host.showInstallingState(((LocationLoadFragment) holder.host).appInfo, statusInfo);
                    break;
                }
            }
        }
    }
}
