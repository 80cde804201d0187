package com.android.contacts.activities;

import android.util.Log;

/**
 * Pushes the current contact list filter into the contacts and search fragments when it changes.
 */
class FilterChangeListener implements com.android.contacts.list.ContactListFilterCallback {

    final DialtactsActivity activity;

    FilterChangeListener(DialtactsActivity dialtactsactivity) {
        activity = dialtactsactivity;
    }

    public void onContactListFilterChanged() {
        boolean flag = true;
        boolean flag2 = false;
        // A fragment receives the filter only when it exists and is added to the activity.
        if (activity.contactsFragment != null && activity.contactsFragment.isAdded()) {
            activity.contactsFragment.setFilter(activity.contactListFilterController.getFilter());
            flag2 = true;
        }
        if (activity.searchFragment != null && activity.searchFragment.isAdded()) {
            activity.searchFragment.setFilter(activity.contactListFilterController.getFilter());
        } else {
            Log.w("DialtactsActivity", "Search Fragment isn't available when ContactListFilter is changed");
            // With no search fragment, the menu is refreshed only if the contacts fragment took
            // the filter; with neither fragment, nothing is refreshed.
            flag = flag2;
        }
        if (flag) {
            activity.invalidateOptionsMenu();
        }
    }

}
