package miui.mihome.resourcebrowser.controller.online;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.miui.selterix.R;

import java.util.Map;

import miui.mihome.resourcebrowser.LoginManager;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.view.ResourceOperationHandler$ProductState;

/**
 * Buys a product of the theme store: signs in, asks the store for an order (PurchaseTask), has the
 * payment service pay it, verifies the payment (VerifyPaymentTask), and tells its callback each
 * step and how it ended.
 */
public class PurchaseManager {
    final Context mContext;
    final ResourceContext mResContext;
    PurchaseManager$PurchaseStep step;
    PurchaseTask currentTask;
    private PurchaseCallback mCallback;
    private String mProductName;

    public PurchaseManager(Context context, ResourceContext resContext) {
        this.mContext = context;
        this.mResContext = resContext;
    }

    public void setCallback(PurchaseCallback callback) {
        this.mCallback = callback;
    }

    public void purchase(String productCode, PurchaseManager$ProductType productType) {
        this.mProductName = productCode;
        LoginManager.getInstance(this.mContext).login((Activity) this.mContext, new PurchaseLoginCallback(this, productCode, productType));
    }

    /** Whether the signed-in user owns the product (or pack), as the store says. */
    ResourceOperationHandler$ProductState queryBoughtState(String productId, boolean pack) {
        try {
            Map<String, Boolean> status = OnlineUrlFactory.fetchStatus(pack, productId);
            Boolean bought = status.get(productId);
            return bought != null && bought ? ResourceOperationHandler$ProductState.HAS_BOUGHT : ResourceOperationHandler$ProductState.NOT_BOUGHT;
        } catch (Exception e) {
            return ResourceOperationHandler$ProductState.UNKOWN_EXCEPTION;
        }
    }

    void notifyStepChanged() {
        if (this.mCallback != null) {
            this.mCallback.onPurchaseStep(this.step, this.mProductName);
        }
    }

    void notifyCancel() {
        if (this.mCallback != null) {
            this.mCallback.onPurchaseCancel();
        }
    }

    void notifySuccess(Bundle results) {
        if (this.mCallback != null) {
            this.mCallback.onPurchaseResult(results);
        }
    }

    void notifyFailure(int code, String message) {
        if (this.mCallback != null) {
            this.mCallback.onPurchaseError(code, message);
        }
    }

    public static void showPurchaseError(Activity activity, int code, String message) {
        Toast.makeText(activity, activity.getString(R.string.purchase_error) + " (" + code + "): " + message, Toast.LENGTH_SHORT).show();
    }
}
