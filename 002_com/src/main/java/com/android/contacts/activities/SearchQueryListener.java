package com.android.contacts.activities;

import android.view.View;
import android.widget.SearchView;

/**
 * Sends each change of the search text to the search fragment; a submit only dismisses the
 * keyboard.
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {

    final DialtactsActivity activity;

    SearchQueryListener(DialtactsActivity dialtactsactivity) {
        activity = dialtactsactivity;
    }

    public boolean onQueryTextChange(String s) {
        if (activity.searchFragment != null) {
            // Each keystroke updates the fragment's query. If the search fragment has not been
            // created, the text is ignored.
            activity.searchFragment.setQueryString(s, true);
        }
        return true;
    }

    public boolean onQueryTextSubmit(String s) {
        // A submit hides the keyboard and drops focus from the focused view; no search is started,
        // since results already follow each change.
        View view = activity.getCurrentFocus();
        if (view != null) {
            activity.hideInputMethod(view);
            view.clearFocus();
        }
        return true;
    }
}
