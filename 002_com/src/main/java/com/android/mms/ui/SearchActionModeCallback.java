/*
 * Callback for the tab activity's search action mode. On creation, it gives the mode the
 * activity's anchor view, the conversation fragment's view to animate and the search fragment's
 * view for results, attaches the search text watcher and turns search mode on. On destruction, it
 * detaches the watcher, clears the activity's actionMode and runs the back handling.
 */
package com.android.mms.ui;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

class SearchActionModeCallback implements miui.v5.view.SearchModeCallback {
    final MmsTabActivity activity;

    SearchActionModeCallback(MmsTabActivity mmsTabActivity) {
        this.activity = mmsTabActivity;
    }

    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        miui.v5.view.SearchActionModeImpl sabse = (miui.v5.view.SearchActionModeImpl) mode;
        sabse.setAnchorView(this.activity.anchorView);
        sabse.setAnimateView(this.activity.conversationFragment.getView());
        sabse.setResultView(this.activity.searchFragment.getView());
        sabse.getSearchView().addTextChangedListener(this.activity.searchTextWatcher);
        // 1 is EditorInfo.IME_ACTION_NONE, so the keyboard shows no action button for the query.
        sabse.getSearchView().setImeOptions(1);
        this.activity.setSearchMode(true);
        return true;
    }

    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The menu is left unchanged.
        return true;
    }

    public void onDestroyActionMode(ActionMode mode) {
        ((miui.v5.view.SearchActionModeImpl) mode).getSearchView().removeTextChangedListener(this.activity.searchTextWatcher);
        this.activity.actionMode = null;
        // Leaving search is routed through the activity's back handling.
        this.activity.onBackPressed();
    }

    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Item clicks are reported as handled without doing anything.
        return true;
    }
}
