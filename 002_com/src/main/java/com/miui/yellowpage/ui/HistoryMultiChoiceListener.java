/*
 * Runs the multi-select action mode for the history list held by a DialogHost. Starting the mode
 * inflates the edit menu and puts the adapter into edit mode. Each check change adds or removes
 * that row's item in the host's checkedItems. Delete removes the checked items and ends the mode,
 * which leads to onDestroyActionMode and a return to normal mode.
 */
package com.miui.yellowpage.ui;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import com.miui.selterix.R;

class HistoryMultiChoiceListener implements AbsListView.MultiChoiceModeListener {
    final DialogHost fragment;

    HistoryMultiChoiceListener(DialogHost fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        this.fragment.mActivity.getMenuInflater().inflate(R.menu.inquiry_history_edit_menu, menu);
        this.fragment.adapter.enterEditMode();
        // The list is redrawn so rows appear in their edit-mode form right away.
        this.fragment.adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed here.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                this.fragment.deleteCheckedItems();
                // Finishing the mode leads to onDestroyActionMode, which takes the adapter out of
                // edit mode.
                mode.finish();
                break;
            case android.R.id.button2:
                // toggle() flips the select-all control, and its returned state is applied to
                // every item.
                this.fragment.setAllChecked(this.fragment.selectAllToggle.toggle());
                break;
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        this.fragment.adapter.exitEditMode();
        this.fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        if (checked) {
            this.fragment.checkedItems.add(this.fragment.getItemAt(position));
        } else {
            // Unchecking removes the same item object that checking added for this position.
            this.fragment.checkedItems.remove(this.fragment.getItemAt(position));
        }
    }
}
