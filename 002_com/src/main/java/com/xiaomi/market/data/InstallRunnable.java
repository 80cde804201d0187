/*
 * Forwards its package name and status to DownloadObserverHandler.updateState, passing zero for
 * the three remaining arguments.
 */
package com.xiaomi.market.data;

class InstallRunnable implements Runnable {
    final DownloadObserverHandler owner;
    final String packageName;
    final int status;

    InstallRunnable(DownloadObserverHandler owner, String packageName, int status) {
        this.owner = owner;
        this.packageName = packageName;
        this.status = status;
    }

    @Override
    public void run() {
        this.owner.updateState(this.packageName, this.status, 0, 0, 0);
    }
}
