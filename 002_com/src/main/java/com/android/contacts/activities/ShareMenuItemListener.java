package com.android.contacts.activities;

import android.view.MenuItem;

import com.android.contacts.util.ContactSharingUtils;

/**
 * Starts the filter activity for sharing with request code 1, passing the activity's current
 * filter, and consumes the click.
 */
class ShareMenuItemListener implements android.view.MenuItem.OnMenuItemClickListener {

    final DialtactsActivity activity;

    ShareMenuItemListener(DialtactsActivity dialtactsactivity) {
        activity = dialtactsactivity;
    }

    public boolean onMenuItemClick(MenuItem menuitem) {
        ContactSharingUtils.startFilterActivityForResult(activity, 1, activity.contactListFilterController.getFilter());
        return true;
    }
}
