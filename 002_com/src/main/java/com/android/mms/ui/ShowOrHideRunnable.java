/*
 * Shows the soft keyboard through the activity when built with show true, and hides it otherwise;
 * the choice is fixed at construction.
 */
package com.android.mms.ui;

class ShowOrHideRunnable implements Runnable {

    final MessageEditableActivityBase activity;

    final boolean show;

    ShowOrHideRunnable(MessageEditableActivityBase activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void run() {
        if (show) {
            activity.showSoftInput();
        } else {
            activity.hideSoftInput();
        }
    }
}
