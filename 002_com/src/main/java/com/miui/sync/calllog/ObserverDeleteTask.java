package com.miui.sync.calllog;

/**
 * Runnable that the observer posts to run removeDeletedCalls on the manager's sync thread; its
 * return value is not used.
 */
class ObserverDeleteTask implements Runnable {

    final CallLogObserver observer;
    final CallLogManager manager;

    ObserverDeleteTask(CallLogObserver observer, CallLogManager manager) {
        this.observer = observer;
        this.manager = manager;
    }

    @Override
    public void run() {
        observer.manager.removeDeletedCalls();
    }

}
