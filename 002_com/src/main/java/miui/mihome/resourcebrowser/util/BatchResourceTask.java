/*
 * Runs a batch operation over the owner's selected resources in the background, behind a progress
 * dialog that cannot be cancelled. In system mode each resource is removed through the local
 * controller and its status is marked not local, and afterwards the adapter groups are rebuilt
 * without those resources. Otherwise each resource is queued for download. When the work is done,
 * selection mode ends and the dialog closes.
 */
package miui.mihome.resourcebrowser.util;

import android.os.AsyncTask;

import com.miui.selterix.R;

import java.util.ArrayList;

import ixtavex.android.app.ProgressDialogCompat;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;
import miui.mihome.resourcebrowser.widget.DataGroup;

class BatchResourceTask extends AsyncTask<Void, Void, Void> {
    private ProgressDialogCompat progressDialog;
    final BatchOperationHandler owner;

    BatchResourceTask(BatchOperationHandler batchOperationHandler) {
        super();
        this.owner = batchOperationHandler;
    }

    @Override // android.os.AsyncTask
    protected void onPreExecute() {
        this.progressDialog = new ProgressDialogCompat(this.owner.mActivity);
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setMessage(this.owner.mActivity.getString(R.string.processing));
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    @Override // android.os.AsyncTask
    protected Void doInBackground(Void... params) {
        if (this.owner.systemMode) {
            for (Resource resource : this.owner.selectedResources) {
                this.owner.resourceController.getLocalController().removeResource(resource);
                new ResourceStatusResolver(resource).getStatus().setLocal(false);
            }
        } else {
            for (Resource resource2 : this.owner.selectedResources) {
                this.owner.queueDownload(resource2);
            }
        }
        return null;
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(Void result) {
        // This runs on the UI thread after the work, so the adapter's groups are filtered here.
        // Each group is refilled with only the resources not in selectedResources, and then a
        // single notifyDataSetChanged refreshes the list.
        if (this.owner.systemMode) {
            for (int i = 0; i < this.owner.adapter.getGroups().size(); i++) {
                DataGroup<Resource> group = (DataGroup<Resource>) this.owner.adapter.getGroups().get(i);
                ArrayList<Resource> resources = new ArrayList<>();
                for (Resource resource : group) {
                    if (!this.owner.selectedResources.contains(resource)) {
                        resources.add(resource);
                    }
                }
                group.clear();
                group.addAll(resources);
            }
            this.owner.adapter.notifyDataSetChanged();
        }
        // This call comes after the filter, which reads selectedResources as it stood during the
        // operation.
        this.owner.endSelection();
        this.progressDialog.dismiss();
    }
}
