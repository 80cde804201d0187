/*
 * Watches the system call log and, unless a bulk copy is running, schedules a deletion check on
 * the manager's sync thread half a second after a change. Each change cancels the pending check
 * first, so a burst of changes leads to one run.
 */
package com.miui.sync.calllog;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

public class CallLogObserver extends ContentObserver {

    final CallLogManager manager;
    private Runnable syncRunnable;

    public CallLogObserver(CallLogManager manager, Context context, Handler handler) {
        super(handler);
        this.manager = manager;
        syncRunnable = new ObserverDeleteTask(this, manager);
    }

    @Override
    public void onChange(boolean selfChange) {
        if (manager.syncing.get() == false) {
            manager.getSyncHandler().removeCallbacks(syncRunnable);
            manager.getSyncHandler().postDelayed(syncRunnable, 500);
        }
    }

    @Override
    public boolean deliverSelfNotifications() {
        return true;
    }

}
