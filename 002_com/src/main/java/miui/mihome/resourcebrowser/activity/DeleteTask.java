/*
 * Deletes the resource shown in a detail fragment off the UI thread while a non-cancelable
 * progress dialog is up, then drops that entry from the fragment's group data set and closes the
 * detail activity.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;

import ixtavex.android.app.ProgressDialog;

class DeleteTask extends AsyncTask<Void, Void, Void> {
    ProgressDialog mProgress;
    final ResourceInfoFragment owner;

    DeleteTask(ResourceInfoFragment param) {
        this.owner = param;
    }

    @Override
    protected void onPreExecute() {
        this.mProgress = new ProgressDialog(this.owner.mDetailActivity);
        this.mProgress.setProgressStyle(0);
        this.mProgress.setMessage(this.owner.mDetailActivity.getString(2131493874));
        this.mProgress.setCancelable(false);
        this.mProgress.show();
    }

    @Override
    protected Void doInBackground(Void... voidArr) {
        this.owner.mOperationHandler.onDeleteEventPerformed();
        return null;
    }

    @Override
    protected void onPostExecute(Void voidR) {
        this.mProgress.dismiss();
        // Runs on the UI thread only after the background delete has returned, so the list model
        // changes once the delete is done and the dialog is gone.
        this.owner.mGroupDataSet.remove(this.owner.mResourceIndex);
        this.owner.mDetailActivity.finish();
    }
}
