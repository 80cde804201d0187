/*
 * Dialog click handler that starts RemoveBlacklistEntryTask for its panel, whichever button was
 * pressed.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;
import android.os.AsyncTask;

class TaskRunClickListener implements DialogInterface.OnClickListener {

    final CallerIdPanel panel;

    TaskRunClickListener(CallerIdPanel pan) {
        this.panel = pan;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs on the thread pool rather than the default serial AsyncTask queue, and the task
        // receives this listener with its panel field.
        new RemoveBlacklistEntryTask(this).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

}
