/*
 * Buys the handler's resource. Off the UI thread it checks the product state and, for an unbought
 * product, fetches a purchase order from the server. On the UI thread it either reports the state
 * straight to a ProductBoughtPaymentListener or starts payment for the order. The order JSON is
 * carried in payOrder from doInBackground to onPostExecute. AsyncTask makes that field visible
 * across the two threads.
 */
package miui.mihome.resourcebrowser.view;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import miui.mihome.resourcebrowser.LoginManager;
import miui.mihome.resourcebrowser.controller.online.CloudRequestUtils;
import miui.mihome.resourcebrowser.controller.online.HttpStatusException;
import miui.mihome.resourcebrowser.controller.online.OnlineUrlFactory;
import miui.mihome.resourcebrowser.controller.online.NetworkHelper;

import normerio.miui.net.IXmsfPaymentListener;
import normerio.miui.net.XmsfPaymentManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductBoughtTask extends AsyncTask<Void, Void, ResourceOperationHandler$ProductState> {
    final ResourceOperationHandler operationHandler;
    /**
     * Set only when the server returns an order with a non-zero fee; otherwise it stays null,
     * which onPostExecute reads as having no order.
     */
    private String payOrder;

    protected ProductBoughtTask(ResourceOperationHandler operationHandler) {
        this.operationHandler = operationHandler;
    }

    @Override
    protected void onPreExecute() {
        // Progress 0 marks loading as started; ProductBoughtPaymentListener clears it with -1.
        this.operationHandler.updateLoadingState(0, null);
    }

    @Override
    protected ResourceOperationHandler$ProductState doInBackground(Void... params) {
        ResourceOperationHandler$ProductState state = this.operationHandler.checkProductState();
        if (state == ResourceOperationHandler$ProductState.NOT_BOUGHT) {
            // Any exception is printed and swallowed, leaving state NOT_BOUGHT with no payOrder,
            // which onPostExecute turns into error -3.
            try {
                JSONObject dataJsonObject;
                int orderFee;
                String content = CloudRequestUtils.readStreamToString(NetworkHelper.fetch(OnlineUrlFactory.getProductPurchaseUrl(LoginManager.getInstance(this.operationHandler.mContext).getUser(), this.operationHandler.mResource.getProductId())));
                JSONObject dataJson = new JSONObject(content);
                int errCode = dataJson.getInt("errcode");
                // Only errcode 200 is used; any other code also leaves payOrder unset.
                if (errCode == 200) {
                    dataJsonObject = (JSONObject) dataJson.get("data");
                    orderFee = dataJsonObject.getInt("orderFee");
                    // A zero fee means nothing to pay, so the product is treated as bought without
                    // calling the payment service.
                    if (orderFee == 0) {
                        Log.i("Theme-SelteRix", "Auto purchasing because of free resource.");
                        state = ResourceOperationHandler$ProductState.HAS_BOUGHT;
                    } else {
                        this.payOrder = dataJsonObject.toString();
                    }
                }
            } catch (HttpStatusException e) {
                e.printStackTrace();
            } catch (JSONException e2) {
                e2.printStackTrace();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            if (state == ResourceOperationHandler$ProductState.NOT_BOUGHT && TextUtils.isEmpty(this.payOrder)) {
                Log.i("Theme-SelteRix", " Fail to getting order.");
            }
        }
        return state;
    }

    @Override
    protected void onPostExecute(ResourceOperationHandler$ProductState result) {
        // Nothing is reported once the Activity is finishing, so no payment screen opens on a
        // closing screen; mContext must be an Activity.
        if (!((Activity) this.operationHandler.mContext).isFinishing()) {
            IXmsfPaymentListener callback = new ProductBoughtPaymentListener(this);
            Log.i("Theme-SelteRix", "ProductBoughtTask return: " + result + " pId=" + this.operationHandler.mResource.getProductId());
            String productId = this.operationHandler.mResource.getProductId();
            // HAS_BOUGHT, including the zero-fee case, reports success with no payment; the
            // remaining states report error codes -3, -1, -2 or -4.
            if (result == ResourceOperationHandler$ProductState.HAS_BOUGHT) {
                callback.onSuccess(productId, null);
            } else if (result == ResourceOperationHandler$ProductState.NOT_BOUGHT) {
                if (TextUtils.isEmpty(this.payOrder)) {
                    callback.onFailed(productId, -3, "fail to get purchasing order: " + productId, null);
                } else {
                    // Only a non-empty order reaches XmsfPaymentManager, which reports back
                    // through the same callback.
                    XmsfPaymentManager.get(this.operationHandler.mContext).payForOrder((Activity) this.operationHandler.mContext, null, this.payOrder, null, callback);
                }
            } else if (result == ResourceOperationHandler$ProductState.UNKOWN_PRODUCT) {
                callback.onFailed(productId, -1, "unkown product: productId=" + productId, null);
            } else if (result == ResourceOperationHandler$ProductState.UNKOWN_EXCEPTION) {
                callback.onFailed(productId, -2, "checkProductState throw exception productId=" + productId, null);
            } else if (result == ResourceOperationHandler$ProductState.UNKOWN_USER) {
                callback.onFailed(productId, -4, "abnormal account", null);
            }
        }
    }
}
