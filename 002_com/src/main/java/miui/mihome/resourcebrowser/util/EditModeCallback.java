/*
 * Drives the batch edit action mode for BatchResourceHandler. On creation it adds one action item
 * and stores the mode on the host: a confirm-then-delete item on the local resource page, or a
 * direct item elsewhere. Item clicks quit edit mode, select all selectable resources, clear the
 * selection, or start deleteOrDownloadResources; destroying the mode clears the host's reference
 * and quits edit mode.
 */
package miui.mihome.resourcebrowser.util;

import android.content.DialogInterface;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import ixtavex.android.app.AlertDialog;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.widget.DataGroup;

import miui.v5.view.EditActionMode;

class EditModeCallback implements ActionMode.Callback {
    final BatchResourceHandler host;

    EditModeCallback(BatchResourceHandler host) {
        this.host = host;
    }

    @Override // android.view.ActionMode.Callback
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.button1) {
            this.host.quitEditMode();
        } else if (menuItem.getItemId() == android.R.id.button2) {
            // mSelectAllResource picks the direction: when set, every resource that
            // canSelecteResource accepts across all data groups is added; otherwise the selection
            // is emptied. Either way the rows and the title are refreshed.
            if (this.host.mSelectAllResource) {
                for (int i = 0; i < this.host.mAdapter.getDataSet().size(); i++) {
                    for (Resource resource : (DataGroup<Resource>) (DataGroup) this.host.mAdapter.getDataSet().get(i)) {
                        if (this.host.canSelecteResource(resource)) {
                            this.host.mCheckedResourceId.add(resource);
                        }
                    }
                }
            } else {
                this.host.mCheckedResourceId.clear();
            }
            this.host.mAdapter.notifyDataSetChanged();
            this.host.updateEditModeMenuAndTitle();
        } else if (menuItem.getItemId() == 2131493683) {
            // Asks for confirmation, with the checked count in the message; only the positive
            // button runs the deletion.
            new AlertDialog.Builder(this.host.mActivity).setIconAttribute(16843605).setMessage(this.host.mActivity.getString(2131493687, new Object[]{Integer.valueOf(this.host.mCheckedResourceId.size())})).setNegativeButton(17039360, (DialogInterface.OnClickListener) null).setPositiveButton(17039370, (dialog, which) -> this.host.deleteOrDownloadResources()).show();
        } else if (menuItem.getItemId() == 2131493648) {
            this.host.deleteOrDownloadResources();
        }
        return true;
    }

    @Override // android.view.ActionMode.Callback
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // The item id doubles as the title resource passed to menu.add, and onActionItemClicked
        // matches on it to decide whether a confirmation dialog comes first.
        int itemId = 2131493648;
        int iconId = 2130838925;
        if (this.host.mInLocalResourcePage) {
            itemId = 2131493683;
            iconId = 2130839312;
        }
        menu.add(0, itemId, 0, itemId).setIcon(iconId);
        this.host.mActionMode = (EditActionMode) (Object) actionMode;
        this.host.updateEditModeMenuAndTitle();
        return true;
    }

    @Override // android.view.ActionMode.Callback
    public void onDestroyActionMode(ActionMode actionMode) {
        this.host.mActionMode = null;
        this.host.quitEditMode();
    }

    @Override // android.view.ActionMode.Callback
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return false;
    }
}
