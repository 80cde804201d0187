/*
 * Drives the private conversation list's search mode through an action mode. Creation wires the
 * mode to the activity's views, attaches the activity's search text watcher and switches the
 * activity into search mode. Destruction detaches that same watcher, clears the activity's
 * actionMode reference and passes control to its back handling. Item clicks and prepare calls do
 * nothing but report true.
 */
package com.android.mms.ui;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import miui.v5.view.SearchActionModeImpl;
import miui.v5.view.SearchModeCallback;

class ActionModeCallback
  implements SearchModeCallback
{
  final PrivateConversationListActivity activity;

  ActionModeCallback(PrivateConversationListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
    return true;
  }

  @Override
  public boolean onCreateActionMode(ActionMode mode, Menu menu)
  {
    // Both create and destroy cast mode to SearchActionModeImpl.
    SearchActionModeImpl actionModeV5Base = (SearchActionModeImpl)mode;
    actionModeV5Base.setAnchorView(this.activity.anchorView);

    actionModeV5Base.setAnimateView(this.activity.conversationFragment.getView());
    actionModeV5Base.setResultView(this.activity.searchFragment.getView());
    // The watcher is added here and removed in onDestroyActionMode, so each mode session registers
    // it once and leaves nothing behind.
    actionModeV5Base.getSearchView().addTextChangedListener(this.activity.searchWatcher);
    this.activity.setSearchMode(true);

    return true;
  }

  @Override
  public void onDestroyActionMode(ActionMode mode) {
    SearchActionModeImpl actionModeV5Base = (SearchActionModeImpl)mode;
    actionModeV5Base.getSearchView().removeTextChangedListener(this.activity.searchWatcher);

    this.activity.actionMode = null;

    this.activity.onBackPressed();
  }

  @Override
  public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
    return true;
  }
}
