/*
 * Applies one visibility flag to the converting toast, the size display and the counter text, then
 * refreshes the status and the attachment editor on the activity.
 */
package com.android.mms.ui;

class LayoutRefreshRunnable implements Runnable {

    final MessageEditableActivityBase activity;

    final boolean visible;

    LayoutRefreshRunnable(MessageEditableActivityBase activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void run() {
        activity.showConvertingToast(visible);
        activity.setSizeVisible(visible);
        activity.updateCounterText(visible);
        activity.updateMxStatus();
        activity.attachmentEditor.refreshView();
    }
}
