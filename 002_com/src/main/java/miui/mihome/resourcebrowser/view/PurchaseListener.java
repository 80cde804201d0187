/*
 * Turns a payment result into follow-up steps for a PurchaseTask's handler. It sets the resource's
 * bought flag, and a purchase with no pending download also syncs resources and notifies the
 * handler. The purchase state is then reset. The error code picks either a toast or, when a
 * download was requested, a DownloadRightsTask.
 */
package miui.mihome.resourcebrowser.view;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.miui.selterix.R;

import miui.net.PaymentCallback;

class PurchaseListener implements PaymentCallback {
    final PurchaseTask purchaseTask;

    PurchaseListener(PurchaseTask purchaseTask) {
        this.purchaseTask = purchaseTask;
    }

    private void finishPurchase(boolean success, int code) {
        this.purchaseTask.handler.resource.setProductBought(success);
        // Sync and onProductBought run only when nothing waits to download; a requested download
        // is handled by the branch below instead.
        if (success && !this.purchaseTask.handler.isDownloadRequested()) {
            new ResourceSyncTask(this).execute(new Void[0]);
            this.purchaseTask.handler.onProductBought();
        }
        this.purchaseTask.handler.updatePurchaseState(-1, null);
        // Account and server codes win over the download branch: with -4, -3 or -2 no rights task
        // starts even if a download was requested. onResult passes 0, which falls through to the
        // download check.
        if (code == -4) {
            Toast.makeText(this.purchaseTask.handler.mContext, R.string.account_abnormal_state, 1).show();
        } else if (code == -3 || code == -2) {
            Toast.makeText(this.purchaseTask.handler.mContext, R.string.resource_server_out_of_service, 0).show();
        } else if (this.purchaseTask.handler.isDownloadRequested()) {
            // Code -1 still fetches rights, as does a success; any other failure shows the server
            // toast.
            if (success || code == -1) {
                new DownloadRightsTask(this.purchaseTask.handler, false).execute(new Void[0]);
            } else {
                Toast.makeText(this.purchaseTask.handler.mContext, R.string.resource_server_out_of_service, 0).show();
            }
        }
    }

    @Override
    public void onResult(String orderId, Bundle validateResult) {
        finishPurchase(true, 0);
        Log.i("Theme", "PaymentListener: purchase success");
    }

    @Override
    public void onError(String orderId, int errorCode, String errorMsg, Bundle b) {
        boolean productBought = false;
        // Error code 7 still counts as the product being bought
        if (errorCode == 7) {
            productBought = true;
        }
        finishPurchase(productBought, errorCode);
        Log.i("Theme", "PaymentListener: purchase failed: code = " + errorCode + " message = " + errorMsg);
    }
}
