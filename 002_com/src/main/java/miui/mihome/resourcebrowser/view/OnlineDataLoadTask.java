/*
 * Background task that refetches the online detail of the resource held by the payment listener's
 * operation handler, passing true; the result is discarded and nothing runs on completion.
 */
package miui.mihome.resourcebrowser.view;

import android.os.AsyncTask;

class OnlineDataLoadTask extends AsyncTask<Void, Void, Void> {
    final ProductBoughtPaymentListener paymentListener;

    OnlineDataLoadTask(ProductBoughtPaymentListener productBoughtPaymentListener) {
        this.paymentListener = productBoughtPaymentListener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        this.paymentListener.productBoughtTask.operationHandler.mResController.getOnlineController().getResourceDetail(this.paymentListener.productBoughtTask.operationHandler.mResource.getOnlineId(), true);
        return null;
    }
}
