package com.miui.phone;

import android.app.AlertDialog;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import com.miui.selterix.R;

/**
 * The multiple selection of the white list: it keeps the selected row positions in the screen's
 * selectedIds, and its delete item removes those numbers once confirmed (NumberDeleteListener).
 */
class WhiteListActionModeCallback implements AbsListView.MultiChoiceModeListener {
    private static final int MENU_DELETE = 1;

    final AutoRecordWhiteListSetting activity;

    WhiteListActionModeCallback(AutoRecordWhiteListSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        if (checked) {
            activity.selectedIds.add((long) position);
        } else {
            activity.selectedIds.remove((long) position);
        }
        int count = activity.selectedIds.size();
        mode.setTitle(activity.getResources().getQuantityString(R.plurals.v5_edit_mode_title, count, count));
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        menu.add(0, MENU_DELETE, 0, R.string.call_record_white_list_remove).setIcon(android.R.drawable.ic_menu_delete);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() != MENU_DELETE || activity.selectedIds.isEmpty()) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.call_record_white_list_delete)
                .setPositiveButton(android.R.string.ok, new NumberDeleteListener(this, mode))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        activity.selectedIds.clear();
    }
}
