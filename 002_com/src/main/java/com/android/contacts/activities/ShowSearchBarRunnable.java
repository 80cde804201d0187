package com.android.contacts.activities;

/**
 * Makes the selection activity's search view visible (0 is View.VISIBLE) when the runnable is run.
 */
class ShowSearchBarRunnable implements Runnable {

    final ContactSelectionActivity activity;

    ShowSearchBarRunnable(ContactSelectionActivity contactselectionactivity) {
        activity = contactselectionactivity;
    }

    public void run() {
        activity.searchView.setVisibility(0);
    }
}
