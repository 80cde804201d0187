/*
 * Runs the batch action on the checked resources off the UI thread, behind a progress dialog that
 * cannot be cancelled. On the local page it removes each checked resource through the local
 * controller and marks it non-local; elsewhere it downloads each one instead. Afterwards, on the
 * local page, it drops the checked resources from every adapter group and reloads; it then always
 * leaves edit mode and dismisses the dialog.
 */
package miui.mihome.resourcebrowser.util;

import android.os.AsyncTask;

import ixtavex.android.app.ProgressDialog;

import java.util.ArrayList;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;
import miui.mihome.resourcebrowser.widget.DataGroup;

class DeleteResourcesTask extends AsyncTask<Void, Void, Void> {
    final BatchResourceHandler host;
    private ProgressDialog mProgress;

    DeleteResourcesTask(BatchResourceHandler host) {
        this.host = host;
    }

    @Override // android.os.AsyncTask
    protected Void doInBackground(Void... params) {
        if (this.host.mInLocalResourcePage) {
            for (Resource resource : this.host.mCheckedResourceId) {
                this.host.mResController.getLocalController().removeResource(resource);
                new ResourceStatusResolver(resource).getStatus().setLocal(false);
            }
        } else {
            for (Resource resource : this.host.mCheckedResourceId) {
                this.host.doDownloadResource(resource);
            }
        }
        return null;
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(Void result) {
        if (this.host.mInLocalResourcePage) {
            for (int i = 0; i < this.host.mAdapter.getDataSet().size(); i++) {
                DataGroup dataGroup = (DataGroup) this.host.mAdapter.getDataSet().get(i);
                // Unchecked resources are gathered in a separate list, and the group is then
                // cleared and refilled, rather than removed from while it is being iterated.
                ArrayList<Resource> arrayList = new ArrayList<>();
                for (Resource resource : (DataGroup<Resource>) dataGroup) {
                    if (!this.host.mCheckedResourceId.contains(resource)) {
                        arrayList.add(resource);
                    }
                }
                dataGroup.clear();
                dataGroup.addAll(arrayList);
            }
            this.host.mAdapter.loadData();
        }
        this.host.quitEditMode();
        // mProgress is set in onPreExecute, which the task runs before this step.
        this.mProgress.dismiss();
    }

    @Override // android.os.AsyncTask
    protected void onPreExecute() {
        this.mProgress = new ProgressDialog(this.host.mActivity);
        this.mProgress.setProgressStyle(0);
        this.mProgress.setMessage(this.host.mActivity.getString(2131493701));
        this.mProgress.setCancelable(false);
        this.mProgress.show();
    }
}
