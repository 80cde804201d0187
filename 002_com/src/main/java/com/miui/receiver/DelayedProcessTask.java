package com.miui.receiver;

import android.content.Context;

/**
 * Sends type 1001 for one process name about a second after being started.
 */
class DelayedProcessTask implements Runnable {
    final ProcessAction processAction;
    final Context context;
    final String processName;
    DelayedProcessTask(ProcessAction action, Context context, String processName) {
        this.processAction = action;
        this.context = context;
        this.processName = processName;
    }
    @Override
    public void run() {
        try {
            // Interruption is ignored, so an interrupted sleep still sends the broadcast, only
            // earlier.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // NOP
        }
        processAction.sendProcessBroadcast(context, processName, 1001);
    }
}
