/*
 * Routes the outcome of a payment attempt to the PurchaseManager that owns the task. A success
 * with no extras goes straight to notifySuccess. A success with extras starts a VerifyPaymentTask,
 * which gets the payment result string plus the task's product type and order data. Failures
 * become a cancel or a failure notification.
 */
package miui.mihome.resourcebrowser.controller.online;

import android.os.Bundle;
import android.util.Log;

import normerio.miui.net.PaymentManager;

class PurchaseListener implements PaymentManager.PaymentListener {
    final PurchaseTask task;

    PurchaseListener(PurchaseTask purchaseTask) {
        this.task = purchaseTask;
    }

    @Override
    public void onSuccess(String productId, Bundle extra) {
        if (extra == null) {
            this.task.owner.notifySuccess(null);
        } else {
            new VerifyPaymentTask(this.task.owner, this.task.productType, this.task.orderData).execute(new String[]{extra.getString("payment_payment_result")});
        }
        Log.i("Theme-SelteRix", "PaymentListener: purchase success");
    }

    @Override
    public void onFailed(String productId, int errorCode, String errorInfo, Bundle extra) {
        boolean isCanceled = false;
        // Code 7 is reported as a cancel and 14 is remapped to -6. Every other code, including the
        // negative ones PurchaseTask passes in, reaches the owner unchanged.
        if (errorCode == 7) {
            isCanceled = true;
        }
        if (isCanceled) {
            this.task.owner.notifyCancel();
        } else if (errorCode == 14) {
            this.task.owner.notifyFailure(-6, errorInfo);
        } else {
            this.task.owner.notifyFailure(errorCode, errorInfo);
        }
        Log.i("Theme-SelteRix", "PaymentListener: purchase failed: code=" + errorCode + " message=" + errorInfo);
    }
}
