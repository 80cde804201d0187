/*
 * Refresh task for the duplicate-removal screen. With reloadData set, it restarts loading through
 * loadDuplicates and stops there. Otherwise it redraws the current adapter and rebuilds the list
 * from the groups already loaded.
 */
package com.android.contacts.preference;

class RefreshRunnable implements Runnable {
    final RemoveDuplicateActivity activity;
    final boolean reloadData;

    RefreshRunnable(RemoveDuplicateActivity removeDuplicateActivity, boolean z) {
        this.activity = removeDuplicateActivity;
        this.reloadData = z;
    }

    @Override
    public void run() {
        if (this.reloadData) {
            this.activity.loadDuplicates();
            return;
        }
        // The adapter stays null until the first load has finished.
        if (this.activity.adapter != null) {
            this.activity.adapter.notifyDataSetChanged();
        }
        this.activity.updateDuplicateList(this.activity.loaderData.groups);
    }
}
