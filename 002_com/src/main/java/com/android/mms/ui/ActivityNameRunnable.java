/*
 * Running it calls updateRecipientBackground on the stored NewMessageActivity, passing the name
 * string given at construction.
 */
package com.android.mms.ui;

class ActivityNameRunnable implements Runnable {
    final NewMessageActivity activity;
    final String name;

    ActivityNameRunnable(NewMessageActivity newMessageActivity, String str) {
        this.activity = newMessageActivity;
        this.name = str;
    }

    @Override
    public void run() {
        this.activity.updateRecipientBackground(this.name);
    }
}
