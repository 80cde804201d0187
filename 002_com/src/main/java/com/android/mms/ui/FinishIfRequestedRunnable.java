/*
 * Closes the activity when run, but only if its exitOnSent flag is set; otherwise running it has
 * no effect.
 */
package com.android.mms.ui;

class FinishIfRequestedRunnable implements Runnable {

    final MessageEditableActivityBase activity;

    FinishIfRequestedRunnable(MessageEditableActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.exitOnSent) {
            activity.finish();
        }
    }
}
