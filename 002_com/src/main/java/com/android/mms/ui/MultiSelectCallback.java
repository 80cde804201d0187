/*
 * Runs the action mode for multi-selecting conversations in the fragment's list. On creation it
 * inflates the multi-select menu, unwraps the ConversationListAdapter from the list's header
 * wrapper, puts it in selection mode and turns off view-pager paging; on destruction it reverses
 * both. Each selection change pushes the selected thread ids into the adapter and refreshes the
 * title, the select-all button and the stick label. Menu actions act on the selected ids through
 * the fragment.
 */
package com.android.mms.ui;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.android.mms.util.Selection2;
import com.miui.selterix.R;

import java.util.HashSet;

import miui.v5.view.ViewPager;

class MultiSelectCallback implements com.android.mms.util.SelectionListener {
    private Menu actionMenu;
    private miui.v5.view.EditActionMode actionModeWrapper;
    private Selection2 selection;
    private ConversationListAdapter wrappedAdapter;
    private HeaderViewListAdapter headerAdapter;

    final ConversationListFragment2 fragment;

    MultiSelectCallback(ConversationListFragment2 f) {
        fragment = f;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        this.actionMenu = menu;
        MenuInflater mi = fragment.mActivity.getMenuInflater();
        mi.inflate(R.menu.conversation_multi_select_menu, menu);
        // The list carries a header, so its adapter is the HeaderViewListAdapter wrapper and the
        // real adapter has to be taken from inside it.
        headerAdapter = (HeaderViewListAdapter)fragment.listView.getAdapter();
        wrappedAdapter = (ConversationListAdapter)headerAdapter.getWrappedAdapter();
        wrappedAdapter.enterSelectionMode();
        selection = fragment.listView.getSelection();
        actionModeWrapper = (miui.v5.view.EditActionMode)mode;
        actionModeWrapper.setTitle(R.string.v5_edit_mode_title_empty);
        actionModeWrapper.setButton(android.R.id.button1, android.R.string.cancel);
        actionModeWrapper.setButton(android.R.id.button2, R.string.check_all);

        // The mode opens with nothing selected: empty title and disabled items.
        updateMenuState(0, false);
        setPagingEnabled(false);
        return true;
    }

    public void setPagingEnabled(boolean e) {
        // Nothing happens unless the window holds a ViewPager with this id; while disabled, swipes
        // do not change page.
        View decorView = fragment.mActivity.getWindow().findViewById(R.id.view_pager);
        if (decorView instanceof ViewPager) {
            ((ViewPager)decorView).setPagingEnabled(e);
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete: {
                HashSet<Long> s = selection.getSelectedIds();
                // Delete is skipped when nothing is selected.
                if (s.size() > 0) {
                    ConversationListFragment2.deleteThreads(s, fragment.queryHandler);
                }
                break;
            }
            case R.id.blacklist: {
                HashSet<Long> s = selection.getSelectedIds();
                fragment.showBlacklistDialog(fragment.mActivity, s);
                break;
            }
            case R.id.stick: {
                HashSet<Long> s = selection.getSelectedIds();
                // With three selected threads of which two are sticked, allSticked is false, so
                // all three are sticked with the current time; if all were sticked they are
                // unsticked.
                fragment.setStickTime(s, !fragment.allSticked(s));
                // The mode ends, as after Delete and Blacklist; its label would offer the old way.
                mode.finish();
                break;
            }
            case android.R.id.button2:
                // The second button toggles: a full selection is cleared, anything less becomes a
                // full selection.
                if (selection.isAllSelected()) {
                    selection.deselectAll();
                } else {
                    selection.selectAll();
                }
                break;
            case android.R.id.button1:
                mode.finish();
                break;
        }

        // True marks the click handled for every item id, including ones no case matches.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        setPagingEnabled(true);
        // Undoes both changes made in onCreateActionMode.
        wrappedAdapter.exitSelectionMode();
    }

    @Override
    public void onSelectionChanged(Selection2 selection) {
        final HashSet<Long> s = selection.getSelectedIds();
        wrappedAdapter.setSelectedThreadIds(s);

        final boolean allSticked = fragment.allSticked(s);
        // The passed selection replaces the stored one, so later clicks read the latest.
        this.selection = selection;
        // showStick is the opposite of allSticked, so a mix of sticked and unsticked threads
        // offers stick.
        updateMenuState(this.selection.count(), !allSticked);
    }

    @Override
    public void onItemCheckedChanged(View item, boolean checked) {
    }

    private void updateMenuState(int count, boolean showStick) {
        final String title;

        // No selection gives the empty title; otherwise the plural title uses the selection's
        // count, e.g. 2 selected gives the quantity string for 2.
        if (count == 0) {
            title = fragment.getString(R.string.v5_edit_mode_title_empty);
            actionMenu.findItem(R.id.blacklist).setEnabled(false);
            actionMenu.findItem(R.id.delete).setEnabled(false);
        } else {
            title = fragment.mActivity.getResources().getQuantityString(
                    R.plurals.v5_edit_mode_title, selection.count(), selection.count());
            actionMenu.findItem(R.id.blacklist).setEnabled(true);
            actionMenu.findItem(R.id.delete).setEnabled(true);
        }

        actionModeWrapper.setTitle(title);
        // The second button reads deselect all only when everything is selected.
        if (selection.isAllSelected()) {
            actionModeWrapper.setButton(android.R.id.button2, R.string.v5_deselect_all);
        } else {
            actionModeWrapper.setButton(android.R.id.button2, R.string.v5_select_all);
        }

        final int size = actionMenu.size();
        for (int i = 0; i < size; i++) {
            MenuItem item = actionMenu.getItem(i);
            switch (item.getItemId()) {
                case R.id.stick:
                    // Only the stick item changes label; count > 0 decides whether showStick is
                    // used at all.
                    fragment.updateStickMenuItem(item, showStick, count > 0);
                    break;
            }
            // Every item, stick included, is enabled only when something is selected.
            item.setEnabled(count > 0);
        }
    }

}
