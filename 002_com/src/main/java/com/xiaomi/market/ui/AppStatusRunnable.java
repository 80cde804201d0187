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
                // Status 0 has no break, so it falls through and is reported through
                // onStateChanged, like status 2.
                case 0: {
                }
                case 2: {
                    // Every branch casts the host to LocationLoadFragment to read statusKey, so
                    // the host must be one.
                    holder.host.onStateChanged(((LocationLoadFragment) holder.host).statusKey, statusInfo);
                    break;
                }
                case 1: {
                    holder.host.onStateRunning(((LocationLoadFragment) holder.host).statusKey, statusInfo);
                    break;
                }
                case 3: {
                    holder.host.onStateSuspended(((LocationLoadFragment) holder.host).statusKey, statusInfo);
                    break;
                }
                case 4: {
                    holder.host.onStateFinishing(((LocationLoadFragment) holder.host).statusKey, statusInfo);
                    break;
                }
                case 5: {
                    holder.host.onStateCompleted(((LocationLoadFragment) holder.host).statusKey, statusInfo);
                    break;
                }
                case 6: {
                    holder.host.onStateFailed(((LocationLoadFragment) holder.host).statusKey, statusInfo);
                    break;
                }
            }
        }
    }
}
