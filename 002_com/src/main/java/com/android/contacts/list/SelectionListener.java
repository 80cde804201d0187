package com.android.contacts.list;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.miui.selterix.R;

/**
 * The dialer's call-log edit mode, which the Delete menu item opens: a click checks a row (the
 * list toggles it, and TwelveKeyDialerFragment.toggleItemChecked tells this mode), Select all
 * checks every row, and Delete asks before deleting the calls of the checked rows' numbers.
 * Leaving the mode unchecks every row.
 */
class SelectionListener implements ActionMode.Callback {
    final TwelveKeyDialerFragment fragment;
    ActionMode mode;

    SelectionListener(TwelveKeyDialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        this.mode = mode;
        menu.add(Menu.NONE, R.id.delete, Menu.NONE, R.string.delete);
        onSelectionChanged();
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == android.R.id.button2) {
            fragment.setAllItemsChecked(!fragment.areAllItemsChecked());
            onSelectionChanged();
            return true;
        }
        if (item.getItemId() == R.id.delete) {
            fragment.showDeleteSelectedDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        fragment.setAllItemsChecked(false);
        fragment.mList.setChoiceMode(ListView.CHOICE_MODE_NONE);
        fragment.callLogAdapter.setEditMode(false);
        fragment.callLogAdapter.notifyDataSetChanged();
        this.mode = null;
    }

    /** Shows the number of checked rows as the mode's title ("3 selected"), and the rows' check boxes anew. */
    void onSelectionChanged() {
        if (mode != null) {
            int count = fragment.mList.getCheckedItemCount();
            mode.setTitle(fragment.getResources().getQuantityString(R.plurals.v5_edit_mode_title, count, count));
        }
        fragment.callLogAdapter.notifyDataSetChanged();
    }
}
