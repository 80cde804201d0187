/*
 * Continues a purchase once login finishes. Success starts a new PurchaseTask for the stored
 * product code and type and records it as the manager's current task; failure tells the user
 * through a dialog or a toast.
 */
package miui.mihome.resourcebrowser.controller.online;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import miui.mihome.resourcebrowser.LoginListener;
import miui.mihome.resourcebrowser.LoginManager.LoginError;
import miui.mihome.resourcebrowser.util.ResourceHelper;

class PurchaseLoginCallback implements LoginListener {
    
    final String productCode;
    final PurchaseManager purchaseManager;
    final PurchaseManager$ProductType productType;
    
    PurchaseLoginCallback(PurchaseManager manager, String productCode, PurchaseManager$ProductType productType) {
        purchaseManager = manager;
        this.productCode = productCode;
        this.productType = productType;
    }

    @Override
    public void loginSuccess() {
        // The task is stored on the manager before it runs and replaces any earlier task
        // reference.
        purchaseManager.currentTask = new PurchaseTask(purchaseManager, productCode, productType);
        purchaseManager.currentTask.execute(new Void[]{});
    }

    @Override
    public void loginFail(LoginError error) {
        if (error == LoginError.ERROR_LOGIN_UNACTIVATED) {
            // An unactivated account opens a confirm dialog, which needs mContext to be an
            // Activity; any other error shows a short toast from a string resource.
            ResourceHelper.showConfirmDialog((Activity) purchaseManager.mContext);
        } else {
            Toast.makeText(purchaseManager.mContext, 2131493863, Toast.LENGTH_SHORT).show();
        }
        Log.i("Theme-SelteRix", "fail to login");
    }
}
