package com.android.contacts.activities;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

/**
 * Drives the multi-select action mode of the phone picker: a cancel button, a select-all toggle,
 * and a delete item enabled only when something is checked.
 */
class ContactPickerActionModeCallback implements AbsListView.MultiChoiceModeListener {
    /**
     * Set in onCreateActionMode. updateTitleAndButtons reads it and deleteMenuItem, so both need
     * onCreateActionMode to have run first.
     */
    private miui.v5.view.EditActionMode actionMode;
    final ContactPhonePickerActivity activity;
    private MenuItem deleteMenuItem;

    ContactPickerActionModeCallback(ContactPhonePickerActivity contactpickeractivity) {
        activity = contactpickeractivity;
    }

    /**
     * Unknown item ids return false so the framework can handle them. The three known ids consume
     * the click.
     */
    public boolean onActionItemClicked(ActionMode actionmode, MenuItem menuitem) {
        switch (menuitem.getItemId()) {
            default:
                return false;

            case android.R.id.button1:
                activity.onCancel();
                return true;

            case android.R.id.button2:
                // Flips the activity's select-all state: all selected becomes none selected, and
                // anything else becomes all selected.
                if (activity.allSelected) {
                    activity.setAllSelected(false);
                } else {
                    activity.setAllSelected(true);
                }
                return true;

            case com.miui.selterix.R.id.delete_contacts:
                activity.submitSelection();
                break;
        }
        return true;
    }

    public boolean onCreateActionMode(ActionMode actionmode, Menu menu) {
        // The delete item is looked up once and kept so its enabled state can follow the selection
        // count.
        activity.getMenuInflater().inflate(com.miui.selterix.R.menu.picker_options_delete, menu);
        deleteMenuItem = menu.findItem(com.miui.selterix.R.id.delete_contacts);
        // The cast assumes the mode is a miui.v5.view.EditActionMode. Any other ActionMode throws
        // ClassCastException.
        actionMode = (miui.v5.view.EditActionMode)actionmode;
        return true;
    }

    public void onDestroyActionMode(ActionMode actionmode) {
    }

    public void onItemCheckedStateChanged(ActionMode actionmode, int i, long l, boolean flag) {
    }

    /**
     * Refreshes the title and buttons each time the mode is prepared.
     */
    public boolean onPrepareActionMode(ActionMode actionmode, Menu menu) {
        updateTitleAndButtons();
        return true;
    }

    public void updateTitleAndButtons() {
        // The title uses the plural string for the number of checked URIs, so 3 checked yields the
        // "3 selected" form.
        int i = activity.checkedUris.size();
        actionMode.setTitle(activity.getResources().getQuantityString(com.miui.selterix.R.plurals.numSelectedSimContacts, i, new Object[] {
            Integer.valueOf(i)
        }));
        actionMode.setButton(android.R.id.button1, android.R.string.cancel);
        miui.v5.view.EditActionMode u1 = actionMode;
        int j;
        if (activity.allSelected) {
            j = com.miui.selterix.R.string.sim_contact_dropdown_menu_deselect_all_miui;
        } else {
            j = com.miui.selterix.R.string.sim_contact_dropdown_menu_select_all_miui;
        }
        // While everything is selected the second button reads deselect-all; otherwise it reads
        // select-all.
        u1.setButton(android.R.id.button2, j);
        // Delete is enabled only when at least one item is checked, so a count of 0 disables it.
        deleteMenuItem.setEnabled(i > 0);
    }
}
