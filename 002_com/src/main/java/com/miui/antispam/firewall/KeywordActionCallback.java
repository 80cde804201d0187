/*
 * Drives the edit action mode of the keyword list. When the mode starts, it inflates the menu,
 * puts the adapter into edit mode and takes the list's selection. Each selection change then
 * updates the title, the enabled state of the edit and delete items, and the select-all button
 * label. Edit opens a dialog for the single chosen keyword, and delete asks for confirmation; each
 * hands the work to KeywordAddListener or KeywordDeleteListener. Destroying the mode leaves edit
 * mode and clears the selection.
 */
package com.miui.antispam.firewall;

import android.database.Cursor;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import ixtavex.android.app.AlertDialog;

import com.android.mms.util.Selection2;
import com.android.mms.util.SelectionListener;

import java.util.HashSet;

import miui.v5.view.EditActionMode;

class KeywordActionCallback implements SelectionListener {
    /**
     * Current selection, replaced on every selection change and read by the menu actions.
     */
    private Selection2 mCheckable;
    private MenuItem editMenuItem;
    private MenuItem deleteMenuItem;
    private EditActionMode mEditActionMode;
    final KeywordListActivity activity;
    
    KeywordActionCallback(KeywordListActivity context) {
        activity = context;
    }
    
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        final MenuInflater menuInflater = activity.getMenuInflater();
        menuInflater.inflate(
                2131820569, menu);
        this.editMenuItem = menu.findItem(R.id.edit_number);
        this.deleteMenuItem = menu.findItem(R.id.block_number);
        // Stored before updateMenu runs, since updateMenu sets buttons and the title on it and
        // toggles the two menu items found just above.
        mEditActionMode = (EditActionMode) mode;
        mEditActionMode.setButton(android.R.id.button1, android.R.string.cancel);
        mEditActionMode.setButton(android.R.id.button2, 2131493870);

        activity.adapter.setEditMode(true);
        mCheckable = activity.listView.getSelection();
        updateMenu(0);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu needs no update.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch(item.getItemId()) {
        case android.R.id.button1:    
            activity.listView.exitEditMode();
            mode.finish();
            break;
        case android.R.id.button2: 
            // Toggles the selection: if every row is already selected it clears them all,
            // otherwise it selects all, and the button title swaps to match.
            if (mCheckable != null) {
                if (mCheckable.isAllSelected()) {
                    mCheckable.clearSelection();
                    item.setTitle(2131493870);
                } else {
                    mCheckable.selectAll();
                    item.setTitle(2131493871);
                }
            }
            break;
        case R.id.edit_number:
            showEditDialog(mode);
            break;
        case R.id.block_number:
            delete(mode);
            break;
        default:
            break;
        }
        // Every item, even an unknown one, is reported as handled.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        activity.adapter.setEditMode(false);
        mCheckable.clearSelection();
        activity.listView.exitEditMode();
    }
    private void showEditDialog(ActionMode mode) {
        HashSet<Integer> checkedItem = mCheckable.getSelectedPositions();
        Cursor item = null;
        // Editing needs exactly one chosen row; with zero or several, item stays null and no
        // dialog opens.
        if (checkedItem != null && checkedItem.size() == 1) {
            for (int pos : checkedItem) {
                item = (Cursor) activity.adapter.getItem(pos);
            }
        }

        if (item != null) {
            // Relies on the cursor from getItem sitting at the chosen row, with the keyword's id
            // in column 0 and its text in column 1.
            final long id = item.getLong(0);
            String text = item.getString(1);
            final View view = LayoutInflater.from(activity).inflate(2130903271, null);
            final EditText editText = (EditText) view.findViewById(R.id.keywords_edit);
            editText.setText(text);
            // Puts the text cursor at the end of the existing keyword.
            editText.setSelection(text.length());
            new AlertDialog.Builder(activity)
                    .setView(view)
                    .setCancelable(false)
                    .setTitle(2131495145)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(2131495147, new KeywordAddListener( this, editText, id, mode)).show();
        }
    }
    
    private void delete(ActionMode mode) {
        final HashSet<Long> checkeIds = mCheckable.getSelectedIds();
        // With nothing selected, no confirmation dialog appears.
        if (checkeIds != null && checkeIds.size() > 0) {
            new AlertDialog.Builder(activity).setTitle(2131495146)
                    .setPositiveButton(2131495130,
                            new KeywordDeleteListener(this, checkeIds, mode))
                    .setNegativeButton(android.R.string.cancel, null).show();
        }
    }
   
    @Override
    public void onSelectionChanged(Selection2 e) {
        mCheckable = e;
        activity.adapter.setCheckedIds(mCheckable.getSelectedIds());
        updateMenu(mCheckable.count());
    }


    /**
     * Edit is enabled only for exactly one row, and delete for one or more. For example, with 3
     * rows and 2 selected, edit is off and delete on, and the select-all button keeps its first
     * title. With 3 of 3 selected, the button switches to the other title.
     */
    private void updateMenu(int selectedNum) {
        String title;
        if (selectedNum == 0) {
           title = activity.getString(2131493872);
            editMenuItem.setEnabled(false);
            deleteMenuItem.setEnabled(false);
            mEditActionMode.setButton(android.R.id.button2, 2131493870);
        } else {
            // The quantity string is chosen and formatted by the selected count.
            title = activity.getResources().getQuantityString(2131755008,
                    mCheckable.count(), mCheckable.count());
            if(selectedNum == 1) {
                editMenuItem.setEnabled(true);
            } else {
                editMenuItem.setEnabled(false);
            }
            if(selectedNum == activity.adapter.getCount()) {
                mEditActionMode.setButton(android.R.id.button2, 2131493871);
            } else {
                mEditActionMode.setButton(android.R.id.button2, 2131493870);
            }
            deleteMenuItem.setEnabled(true);
        }
        mEditActionMode.setTitle(title);
    }

    @Override
    public void onItemCheckedChanged(View view, boolean checked) {
        // Views whose tag is not a ViewHolder are ignored.
        if(view != null && view.getTag() instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder)view.getTag();
            holder.checkBox.setChecked(checked);
        }
    }
}
