/*
 * CalllogObserver posts this with a delay; it runs an incremental sync through the observer's
 * helper.
 */
package com.miui.sync.calllog;

class ObserverRunnable implements Runnable {
    final CalllogObserver observer;
    final CallLogSyncHelper syncHelper;

    ObserverRunnable(CalllogObserver cw, CallLogSyncHelper helper) {
        observer = cw;
        syncHelper = helper;
    }

    public void run() {
        observer.syncHelper.syncIncremental();
    }
}
