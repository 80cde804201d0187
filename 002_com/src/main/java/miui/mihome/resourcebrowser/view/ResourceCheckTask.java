/*
 * Background check for a MihomePaymentListener. It asks the operation handler's service whether
 * the resource is legal and, if fetchOnline is set and the resource is not local, refetches its
 * online detail and starts a download. On completion it resets the loading state and, for a legal
 * local resource, records legality and continues toward applying it.
 */
package miui.mihome.resourcebrowser.view;

import android.os.AsyncTask;

class ResourceCheckTask extends AsyncTask<Void, Void, Boolean> {
    final boolean fetchOnline;
    final MihomePaymentListener mihomePaymentListener;

    ResourceCheckTask(MihomePaymentListener mihomePaymentListener, boolean fetchOnline) {
        this.mihomePaymentListener = mihomePaymentListener;
        this.fetchOnline = fetchOnline;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Legality is taken before the fetch and download below, so the result reflects the
        // resource's state at the start of the task.
        boolean isLegal = this.mihomePaymentListener.fakeProductBoughtTask.operationHandler.mService.isResourceLegal(this.mihomePaymentListener.fakeProductBoughtTask.operationHandler.mResource);
        if (this.fetchOnline && !this.mihomePaymentListener.fakeProductBoughtTask.operationHandler.isLocalResource()) {
            this.mihomePaymentListener.fakeProductBoughtTask.operationHandler.mResController.getOnlineController().getResourceDetail(this.mihomePaymentListener.fakeProductBoughtTask.operationHandler.mResource.getOnlineId(), true);
            this.mihomePaymentListener.fakeProductBoughtTask.operationHandler.downloadResourceByMihome();
        }
        return Boolean.valueOf(isLegal);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Runs for every result, before the legality test, so the loading state is reset even when
        // the resource is illegal or not local.
        this.mihomePaymentListener.fakeProductBoughtTask.operationHandler.updateLoadingState(-1, null);
        if (result.booleanValue() && this.mihomePaymentListener.fakeProductBoughtTask.operationHandler.isLocalResource()) {
            this.mihomePaymentListener.fakeProductBoughtTask.operationHandler.mIsLegal = true;
            this.mihomePaymentListener.fakeProductBoughtTask.operationHandler.onCheckResourceRightEventBeforeRealApply();
        }
    }
}
