/*
 * Starts the activity's disappear animation when run; it holds no other state.
 */
package com.android.mms.ui;

class SelfUpdateRunnable implements Runnable {

    final MessageEditableActivityBase activity;

    SelfUpdateRunnable(MessageEditableActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startDisappearAnimation();
    }
}
