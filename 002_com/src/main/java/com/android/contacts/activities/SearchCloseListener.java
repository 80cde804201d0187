package com.android.contacts.activities;

import android.text.TextUtils;
import android.widget.SearchView;

/**
 * Handles the search view's close button by clearing any query that is not empty.
 */
class SearchCloseListener implements SearchView.OnCloseListener {

    final DialtactsActivity activity;

    SearchCloseListener(DialtactsActivity dialtactsactivity) {
        activity = dialtactsactivity;
    }

    public boolean onClose() {
        if (!TextUtils.isEmpty(activity.searchView.getQuery())) {
            activity.searchView.setQuery(null, true);
        }
        // Returning true tells SearchView the close was handled, so its default clear-and-collapse
        // behaviour does not run.
        return true;
    }
}
