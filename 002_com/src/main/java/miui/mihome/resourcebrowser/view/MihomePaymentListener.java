/*
 * Payment listener used by FakeProductBoughtTask: a successful payment marks the resource as
 * bought and starts ResourceCheckTask with the outcome.
 */
package miui.mihome.resourcebrowser.view;

import android.os.Bundle;
import android.util.Log;

import normerio.miui.net.IXmsfPaymentListener;

class MihomePaymentListener implements IXmsfPaymentListener {
    final FakeProductBoughtTask fakeProductBoughtTask;

    MihomePaymentListener(FakeProductBoughtTask fakeProductBoughtTask) {
        this.fakeProductBoughtTask = fakeProductBoughtTask;
    }

    private void showPaymentResult(boolean isSuccess, int errorCode) {
        // The flag is set before ResourceCheckTask starts; the task gets this listener and the
        // same success value.
        this.fakeProductBoughtTask.operationHandler.mResource.setProductBought(isSuccess);
        new ResourceCheckTask(this, isSuccess).execute(new Void[0]);
    }

    @Override
    public void onSuccess(String sku, Bundle instruction) {
        showPaymentResult(true, 0);
        Log.i("Theme-SelteRix", "PaymentListener: mihome purchase success");
    }

    @Override
    public void onFailed(String sku, int error, String message, Bundle instruction) {
    }
}
