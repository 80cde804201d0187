/*
 * Action mode for batch selection over the owner's adapter groups. Creating the mode adds one menu
 * item, delete in system mode or download otherwise, stores the mode in the owner and updates the
 * title. Destroying the mode clears that reference and ends selection. Item clicks end selection,
 * toggle select-all, confirm a delete, or run the owner's batch operation.
 */
package miui.mihome.resourcebrowser.util;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.miui.selterix.R;

import ixtavex.android.app.AlertDialogBuilder;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.widget.DataGroup;

class ResourceActionModeCallback implements ActionMode.Callback {
    final BatchOperationHandler owner;

    ResourceActionModeCallback(BatchOperationHandler batchOperationHandler) {
        this.owner = batchOperationHandler;
    }

    @Override // android.view.ActionMode.Callback
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override // android.view.ActionMode.Callback
    public void onDestroyActionMode(ActionMode mode) {
        this.owner.mActionMode = null;
        this.owner.endSelection();
    }

    @Override // android.view.ActionMode.Callback
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        int titleRes = R.string.resource_download;
        int iconRes = R.drawable.resource_download_n;
        if (this.owner.systemMode) {
            titleRes = R.string.delete;
            iconRes = R.drawable.v5_bottom_bar_delete_icon_dark;
        }
        // The item id is the title string resource, which lets onActionItemClicked tell the two
        // actions apart by their R.string ids.
        menu.add(0, titleRes, 0, titleRes).setIcon(iconRes);
        this.owner.mActionMode = mode;
        this.owner.updateTitle();
        return true;
    }

    @Override // android.view.ActionMode.Callback
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == 16908313) {
            this.owner.endSelection();
        } else if (item.getItemId() == 16908314) {
            // titleEnabled flags select-all. When it turns on, every resource that canBeSelected
            // accepts, in every group, is added; when it turns off, the selection is emptied. The
            // list and title refresh afterwards.
            this.owner.titleEnabled = !this.owner.titleEnabled;
            if (this.owner.titleEnabled) {
                for (int i = 0; i < this.owner.adapter.getGroups().size(); i++) {
                    DataGroup<Resource> group = (DataGroup<Resource>) this.owner.adapter.getGroups().get(i);
                    for (Resource r : group) {
                        if (this.owner.canBeSelected(r)) {
                            this.owner.selectedResources.add(r);
                        }
                    }
                }
            } else {
                this.owner.selectedResources.clear();
            }
            this.owner.adapter.notifyDataSetChanged();
            this.owner.updateTitle();
        } else if (item.getItemId() == R.string.delete) {
            // Asks for confirmation and shows the selected count. Cancel does nothing, and OK goes
            // to DeleteConfirmListener.
            new AlertDialogBuilder(this.owner.mActivity).setIconAttribute(16843605).setMessage(this.owner.mActivity.getString(R.string.resource_delete_all, new Object[]{Integer.valueOf(this.owner.selectedResources.size())})).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this)).show();
        } else if (item.getItemId() == R.string.resource_download) {
            this.owner.deleteSelectedAsync();
        }
        return true;
    }
}
