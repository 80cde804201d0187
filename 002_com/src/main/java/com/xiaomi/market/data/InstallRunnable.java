package com.xiaomi.market.data;

class InstallRunnable implements Runnable {
    final DownloadObserverHandler owner;
    final String packageName;
    final int status;

    InstallRunnable(DownloadObserverHandler downloadObserverHandler, String str, int i) {
        this.owner = downloadObserverHandler;
        this.packageName = str;
        this.status = i;
    }

    @Override
    public void run() {
        this.owner.updateState(this.packageName, this.status, 0, 0, 0);
    }
}
