package com.android.contacts.activities;

import android.view.MenuItem;

/**
 * Menu item listener that hands the click to the activity's search options handler and consumes
 * it.
 */
class SearchOptionsMenuListener implements android.view.MenuItem.OnMenuItemClickListener {

    final DialtactsActivity activity;

    SearchOptionsMenuListener(DialtactsActivity dialtactsactivity) {
        activity = dialtactsactivity;
    }

    public boolean onMenuItemClick(MenuItem menuitem) {
        activity.onSearchOptionsItemClicked();
        return true;
    }
}
