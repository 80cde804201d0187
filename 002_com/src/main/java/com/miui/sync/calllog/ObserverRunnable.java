package com.miui.sync.calllog;

class ObserverRunnable implements Runnable {
    final CalllogObserver observer;
    final CalllogSyncHelper syncHelper;

    ObserverRunnable(CalllogObserver cw, CalllogSyncHelper helper) {
        observer = cw;
        syncHelper = helper;
    }

    /**
     * Posted on the helper's handler by CalllogObserver, 500 ms after the last change.
     */
    public void run() {
        observer.syncHelper.syncNewCalls();
    }
}
