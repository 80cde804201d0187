/*
 * Drives the action mode for the exception list's multiple selection. It inflates a delete action,
 * and on delete it reads the checked row ids from MiuiAutoIpExceptionSetting and asks for
 * confirmation with their count. The confirm button hands the action mode and the ids to
 * DeleteConfirmListener.
 */
package com.android.contacts.preference;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import ixtavex.android.app.AlertDialog;

import com.miui.selterix.R;

class ModeCallback implements AbsListView.MultiChoiceModeListener {
    final MiuiAutoIpExceptionSetting setting;

    ModeCallback(MiuiAutoIpExceptionSetting setting) {
        this.setting = setting;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        this.setting.getMenuInflater().inflate(R.menu.miuiv5_autoip_exception_actions, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete: {
                delete(mode);
            }
            break;

            default:
            break;
        }

        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
    }

    /**
     * Does nothing when no adapter exists yet or no row is checked, so an empty confirmation never
     * appears.
     */
    private void delete(final ActionMode mode) {
        final Long[] ids = this.setting.getCheckedItemIds();
        if (ids != null && ids.length > 0) {
            new AlertDialog.Builder(this.setting)
                    .setTitle(R.string.miui_auto_ip_exception_delete)
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setMessage(this.setting.getString(
                            R.string.miui_auto_ip_exception_delete_confirmation, ids.length))
                    .setPositiveButton(R.string.miui_auto_ip_exception_delete,
                            new DeleteConfirmListener(this, mode, ids))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }
}
