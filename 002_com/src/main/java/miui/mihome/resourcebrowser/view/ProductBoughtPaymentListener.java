/*
 * Turns the outcome of a ProductBoughtTask purchase into resource state and user feedback. Both
 * callbacks go through showPaymentResult. That method records the bought flag, clears the loading
 * state and picks a follow-up from the error code. onFailed also ends a trial theme that is in
 * use.
 */
package miui.mihome.resourcebrowser.view;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.thememanager.util.ThemeTrialManager;

import normerio.miui.net.IXmsfPaymentListener;

class ProductBoughtPaymentListener implements IXmsfPaymentListener {
    final ProductBoughtTask productBoughtTask;

    ProductBoughtPaymentListener(ProductBoughtTask productBoughtTask) {
        this.productBoughtTask = productBoughtTask;
    }

    private void showPaymentResult(boolean isSuccess, int errorCode) {
        this.productBoughtTask.operationHandler.mResource.setProductBought(isSuccess);
        // Only online resources reload their data and count a download event after a successful
        // purchase.
        if (isSuccess && !this.productBoughtTask.operationHandler.isLocalResource()) {
            new OnlineDataLoadTask(this).execute(new Void[0]);
            this.productBoughtTask.operationHandler.onDownloadEventPerformed();
        }
        this.productBoughtTask.operationHandler.updateLoadingState(-1, null);
        // ProductBoughtTask sends -4 for an abnormal account, -3 for a missing order and -2 for a
        // state check exception; -4 gets a long toast, the other two the same short one.
        if (errorCode == -4) {
            Toast.makeText(this.productBoughtTask.operationHandler.mContext, 2131493703, 1).show();
        } else if (errorCode == -3 || errorCode == -2) {
            Toast.makeText(this.productBoughtTask.operationHandler.mContext, 2131493699, 0).show();
        } else if (this.productBoughtTask.operationHandler.isLocalResource()) {
            // For a local resource, success or -1 (unknown product) leads to DownloadRightsTask;
            // onSuccess passes (true, 0) and ends here.
            if (isSuccess || errorCode == -1) {
                new DownloadRightsTask(this.productBoughtTask.operationHandler, false).execute(new Void[0]);
            } else {
                Toast.makeText(this.productBoughtTask.operationHandler.mContext, 2131493699, 0).show();
            }
        }
    }

    @Override
    public void onSuccess(String sku, Bundle instruction) {
        showPaymentResult(true, 0);
        Log.i("Theme-SelteRix", "PaymentListener: purchase success");
    }

    @Override
    public void onFailed(String sku, int error, String message, Bundle instruction) {
        // Code 7 counts as success and takes the onSuccess path, though its own code is passed on.
        showPaymentResult(error == 7, error);
        Log.i("Theme-SelteRix", "PaymentListener: purchase failed: code = " + error + " message = " + message);
        if (this.productBoughtTask.operationHandler.isUsingTrialTheme()) {
            Log.i("Theme-SelteRix", "current theme is trial , finish using it");
            ThemeTrialManager.getInstance().finishTrial(this.productBoughtTask.operationHandler.mResContext, this.productBoughtTask.operationHandler.mResource, false);
        }
    }
}
