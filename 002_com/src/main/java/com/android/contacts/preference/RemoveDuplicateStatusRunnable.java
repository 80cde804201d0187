/*
 * Holds a merge progress status so it can be posted and later passed to the activity's
 * showMergeProgress on whichever thread runs it.
 */
package com.android.contacts.preference;

class RemoveDuplicateStatusRunnable implements Runnable {
    final RemoveDuplicateActivity activity;
    final int status;

    RemoveDuplicateStatusRunnable(RemoveDuplicateActivity removeDuplicateActivity, int i) {
        this.activity = removeDuplicateActivity;
        this.status = i;
    }

    @Override
    public void run() {
        this.activity.showMergeProgress(this.status);
    }
}
