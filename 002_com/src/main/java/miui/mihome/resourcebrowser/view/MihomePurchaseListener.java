/*
 * Payment callback for a FakeProductBoughtTask: a successful payment marks the handler's resource
 * as bought and starts a ResourceCheckTask that reports to a MihomePaymentListener for the same
 * task.
 */
package miui.mihome.resourcebrowser.view;

import android.os.Bundle;
import android.util.Log;

import miui.net.PaymentCallback;

class MihomePurchaseListener implements PaymentCallback {
    final FakeProductBoughtTask task;

    MihomePurchaseListener(FakeProductBoughtTask fakeProductBoughtTask) {
        this.task = fakeProductBoughtTask;
    }

    private void finishPurchase(boolean success, int code) {
        this.task.operationHandler.mResource.setProductBought(success);
        // The new listener wraps the same task, so the check's outcome goes back to the same
        // handler.
        new ResourceCheckTask(new MihomePaymentListener(this.task), success).execute(new Void[0]);
    }

    @Override
    public void onResult(String orderId, Bundle validateResult) {
        finishPurchase(true, 0);
        Log.i("Theme", "PaymentListener: mihome purchase success");
    }

    @Override
    public void onError(String orderId, int errorCode, String errorMsg, Bundle b) {
    }
}
