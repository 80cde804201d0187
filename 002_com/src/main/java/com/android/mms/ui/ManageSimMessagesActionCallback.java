/*
 * Drives the multi-select edit mode of the SIM message list in ManageSimMessages.
 * onCreateActionMode inflates the menu, puts the list adapter into edit mode and keeps the menu,
 * the EditActionMode and the list's Selection2; onSelectionChanged then pushes selected ids to the
 * adapter and updateTitle enables menu items by count. Menu actions copy, forward or delete
 * cursors read from the adapter, and onDestroyActionMode leaves edit mode. updateTitle reads menu
 * and actionModeView, so onCreateActionMode must run before any selection change.
 */
package com.android.mms.ui;

import android.database.Cursor;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.android.mms.util.Selection2;
import com.android.mms.util.SelectionListener;
import com.miui.selterix.R;

import java.util.HashSet;

class ManageSimMessagesActionCallback implements SelectionListener {
	private miui.v5.view.EditActionMode actionModeView;
    private Selection2 selection;
    private Menu menu;
    final ManageSimMessages activity;
	
	ManageSimMessagesActionCallback(ManageSimMessages activity) {
		this.activity = activity;
	}

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
    	this.menu = menu;
    	
        MenuInflater inflater = activity.getMenuInflater();
        inflater.inflate(R.menu.manage_sim_messages, menu);
        
        // Edit mode is left only in onDestroyActionMode, so every path that calls mode.finish()
        // also restores the adapter.
        activity.listAdapter.enterEditMode();
        selection = activity.selectableList.getSelection();

        // The cast assumes the mode was started as an EditActionMode; button1 and button2 are
        // handled in onActionItemClicked.
        actionModeView = (miui.v5.view.EditActionMode)mode;
        actionModeView.setTitle(R.string.v5_edit_mode_title_empty);
        actionModeView.setButton(android.R.id.button1, android.R.string.cancel);
        actionModeView.setButton(android.R.id.button2, R.string.check_all);
        
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false; // Return false if nothing is done.
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
    	switch (item.getItemId()) {
    	case android.R.id.button1:
    		mode.finish();
    		break;
    		
    	case android.R.id.button2:
    		// Toggles: with every row selected it clears, otherwise it selects all; updateTitle
    		// then relabels button2 to match.
    		if (selection.isAllSelected()) {
    			selection.clearSelection();
    		} else {
    			selection.selectAll();
    		}
    		break;
    		
        case R.id.copy_to_phone: {
    		// Only the first element of the HashSet is used, in hash order; updateTitle enables
    		// this item only when exactly one row is selected, so that element is the sole choice.
    		HashSet<Integer> res = selection.getSelectedPositions();
    		
    		if (res.size() > 0) {
    			int position = res.iterator().next();
    			Cursor c = (Cursor)activity.listAdapter.getItem(position);
    			activity.copyToPhone(c);
    			mode.finish();
    		}
    		}
    		break;

    	case R.id.forward:
    		// Same single-selection rule as copy_to_phone: the one selected cursor is forwarded
    		// and the mode ends.
    		HashSet<Integer> res = selection.getSelectedPositions();
    		if (res.size() > 0) {
    			int position = res.iterator().next();
    			Cursor c = (Cursor)activity.listAdapter.getItem(position);    			
    			activity.forwardMessage(c);
    			mode.finish();
    		}
    		break;

    	case R.id.delete:
    		// Each selected position is resolved to its cursor and deleted from the SIM before the
    		// mode ends; with nothing selected updateTitle keeps this item disabled.
    		for (int position : selection.getSelectedPositions()) {
    			activity.deleteFromSim((Cursor)activity.listAdapter.getItem(position));
    		}
    		mode.finish();
    		break;
    		
    	default:
    		break;
    	}
    	return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    	activity.listAdapter.exitEditMode();
    }

	@Override
	public void onItemCheckedChanged(View item, boolean checked) {
	}

	@Override
	public void onSelectionChanged(Selection2 selection) {
		// The adapter gets the selected ids, and the callback keeps the Selection2 passed in,
		// replacing the one fetched at creation.
		HashSet<Long> selectedSet = selection.getSelectedIds();
		activity.listAdapter.setSelectedIds(selectedSet);
		this.selection = selection;
		updateTitle(this.selection.count());
	}
	
    private void updateTitle(int count) {
    	String title;
        boolean hasSelected;
        // Count rules: 0 gives the empty title and disables all three items; 1 enables delete,
        // copy and forward; 2 or more enable only delete, since copy and forward act on a single
        // cursor.
        if (count == 0) {
            title = activity.getString(R.string.v5_edit_mode_title_empty);
            hasSelected = false;
        } else {
            title = activity.getResources().getQuantityString(
            	 R.plurals.v5_edit_mode_title,
            	 this.selection.count(),
            	 this.selection.count());
            hasSelected = true;
        }
        
        if (hasSelected) {
        	this.menu.findItem(R.id.delete).setEnabled(true);
        	if (count == 1) {
                this.menu.findItem(R.id.copy_to_phone).setEnabled(true);
                this.menu.findItem(R.id.forward).setEnabled(true);        		
        	} else {
                this.menu.findItem(R.id.copy_to_phone).setEnabled(false);
                this.menu.findItem(R.id.forward).setEnabled(false);
        	}
        } else {
        	this.menu.findItem(R.id.delete).setEnabled(false);
            this.menu.findItem(R.id.copy_to_phone).setEnabled(false);
            this.menu.findItem(R.id.forward).setEnabled(false);
        }
        
        actionModeView.setTitle(title);
        
        // button2 reads deselect all when everything is selected, else select all, matching the
        // toggle in onActionItemClicked.
        if (this.selection.isAllSelected()) {
        	actionModeView.setButton(android.R.id.button2, R.string.v5_deselect_all);
        } else {
        	actionModeView.setButton(android.R.id.button2, R.string.v5_select_all);
        }
    }
}
