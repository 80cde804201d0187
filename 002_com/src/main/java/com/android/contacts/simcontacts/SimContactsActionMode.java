/*
 * Drives the multi-select action mode of the SIM contacts list. The mode's title count, its
 * select-all or deselect-all button and the enabled state of the import and delete items are kept
 * in step with the list's checked items. Clicks are routed to the screen's handleBack,
 * setAllChecked, importSelected and showDeleteConfirm. onCreateActionMode must run first, because
 * updateActionState and finishActionMode use the menu items and the EditActionMode it stores.
 */
package com.android.contacts.simcontacts;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import com.miui.selterix.R;

class SimContactsActionMode implements AbsListView.MultiChoiceModeListener {
    private MenuItem deleteMenuItem;
    private MenuItem importMenuItem;

    /**
     * Set by casting the framework's mode in onCreateActionMode; a mode of any other type would
     * throw ClassCastException there.
     */
    private miui.v5.view.EditActionMode actionMode;
    final MiuiSimContacts contacts;

    SimContactsActionMode(MiuiSimContacts contacts) {
        this.contacts = contacts;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        this.contacts.getMenuInflater().inflate(R.menu.sim_contact_edit_menu, menu);
        this.importMenuItem = menu.findItem(R.id.import_sim_contacts);
        this.deleteMenuItem = menu.findItem(R.id.delete_sim_contacts);
        this.actionMode = (miui.v5.view.EditActionMode) mode;
        return true;
    }

    /**
     * Recomputed from the list on every call instead of tracked incrementally. Example: with 3
     * items checked, the title uses the plural for 3 and both actions are enabled; with 0 checked,
     * both are disabled.
     */
    private void updateActionState() {
        int checkedCount = this.contacts.listView.getCheckedItemCount();
        this.actionMode.setTitle(this.contacts.getResources().getQuantityString(R.plurals.numSelectedSimContacts, checkedCount, new Object[]{Integer.valueOf(checkedCount)}));
        this.actionMode.setButton(android.R.id.button1, android.R.string.cancel);
        // The label follows allItemsChecked, so it names the action that a click on android.R.id.button2 will
        // take next.
        this.actionMode.setButton(android.R.id.button2, this.contacts.allItemsChecked() ? R.string.sim_contact_dropdown_menu_deselect_all_miui : R.string.sim_contact_dropdown_menu_select_all_miui);
        this.importMenuItem.setEnabled(checkedCount > 0);
        this.deleteMenuItem.setEnabled(checkedCount > 0);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        updateActionState();
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean z = true;
        switch (item.getItemId()) {
            case android.R.id.button1:
                this.contacts.handleBack();
                return true;
            case android.R.id.button2:
                // On an empty list the click changes neither the selection nor the labels.
                if (this.contacts.listView.getCount() != 0) {
                    if (this.contacts.allItemsChecked()) {
                        this.contacts.setAllChecked(false);
                    } else {
                        this.contacts.setAllChecked(true);
                    }
                    // Refreshes the title and flips the button label to match the new selection.
                    updateActionState();
                }
                return true;
            case R.id.import_sim_contacts:
                this.contacts.importSelected();
                return z;
            case R.id.delete_sim_contacts:
                this.contacts.showDeleteConfirm();
                return z;
            default:
                // Unknown item ids return false so the click is reported as not handled here.
                return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // Mirrors the new state into the list before recomputing the title and button states from
        // it.
        this.contacts.listView.setItemChecked(position, checked);
        updateActionState();
    }

    /**
     * Requires that onCreateActionMode has already stored the mode.
     */
    public void finishActionMode() {
        this.actionMode.finish();
    }
}
