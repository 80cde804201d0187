/*
 * Dialog click handler that starts ClearLogTask for its panel, whichever button was pressed.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;
import android.os.AsyncTask;

class LogClearHelper implements DialogInterface.OnClickListener {

    final CallerIdPanel panel;

    LogClearHelper(CallerIdPanel pan) {
        this.panel = pan;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The thread pool executor runs the task alongside other AsyncTasks instead of queuing it
        // on the default serial executor.
        new ClearLogTask(this).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

}
