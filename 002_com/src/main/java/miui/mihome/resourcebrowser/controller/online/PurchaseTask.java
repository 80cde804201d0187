/*
 * Runs one purchase attempt for a product and drives the owner PurchaseManager's step field.
 * onPreExecute moves the owner to GETTING_ORDER. doInBackground makes sure the account has
 * credentials, checks whether the product is already bought, and fetches an order from the server.
 * onPostExecute turns that result into PurchaseListener callbacks, or moves the owner to
 * WAITING_PAYMENT and starts payment. The listener later reads orderData and productType from this
 * task.
 */
package miui.mihome.resourcebrowser.controller.online;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import miui.mihome.resourcebrowser.LoginManager;
import miui.mihome.resourcebrowser.view.ResourceOperationHandler$ProductState;

import normerio.miui.net.PaymentManager;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseTask extends AsyncTask<Void, Void, ResourceOperationHandler$ProductState> {
    /**
     * Set only when the server answers errcode 200 with a non-zero orderFee. It stays null on any
     * error.
     */
    String orderData;
    /**
     * Recorded in the background and checked in onPostExecute before the plain state checks.
     */
    private HttpStatusException httpError;
    private String user;
    final PurchaseManager owner;
    private String productId;
    PurchaseManager$ProductType productType;

    public PurchaseTask(PurchaseManager purchaseManager, String productId, PurchaseManager$ProductType productType) {
        this.owner = purchaseManager;
        this.productId = productId;
        this.productType = productType;
    }

    @Override
    protected void onPreExecute() {
        // The owner hears a cancel first and then the new GETTING_ORDER step. onPostExecute relies
        // on that step still being current.
        this.owner.notifyCancel();
        this.owner.step = PurchaseManager$PurchaseStep.GETTING_ORDER;
        this.owner.notifyStepChanged();
    }

    @Override
    protected ResourceOperationHandler$ProductState doInBackground(Void... arg0) {
        ResourceOperationHandler$ProductState productState;
        LoginManager loginManager = LoginManager.getInstance(this.owner.mContext);
        // At most one token refresh is attempted. If credentials are still invalid afterwards, the
        // result is ABNORMAL_ACCOUNT.
        if (!loginManager.hasValidCredentials()) {
            loginManager.syncUpdateServiceToken();
        }
        if (loginManager.hasValidCredentials()) {
            // Exchange codes skip the bought-state query and always go on to fetch an order.
            if (this.productType == PurchaseManager$ProductType.EXCHANGE_CODE) {
                productState = ResourceOperationHandler$ProductState.NOT_BOUGHT;
            } else {
                productState = this.owner.queryBoughtState(this.productId, this.productType == PurchaseManager$ProductType.PACK);
            }
            if (productState == ResourceOperationHandler$ProductState.NOT_BOUGHT) {
                String errorStr = "";
                try {
                    this.user = loginManager.getUser();
                    // PACK uses the pack purchase URL. EXCHANGE_CODE and every other type use the
                    // buy URL, with the flag true only for exchange codes.
                    String response = CloudRequestUtils.readStreamToString(NetworkHelper.fetch(this.productType == PurchaseManager$ProductType.PACK ? new OnlineUrlFactory(this.owner.mResContext).getPackPurchaseUrl(this.user, this.productId) : this.productType == PurchaseManager$ProductType.EXCHANGE_CODE ? new OnlineUrlFactory(this.owner.mResContext).getBuyUrl(this.user, this.productId, true) : new OnlineUrlFactory(this.owner.mResContext).getBuyUrl(this.user, this.productId, false)));
                    JSONObject jsonOrder = new JSONObject(response);
                    // Any other errcode leaves orderData null with the state NOT_BOUGHT, which
                    // onPostExecute reports as failure -3.
                    if (jsonOrder.getInt("errcode") == 200) {
                        JSONObject orderInfo = (JSONObject) jsonOrder.get("data");
                        // A zero fee turns the state into HAS_BOUGHT, so onPostExecute reports
                        // success without starting payment.
                        if (orderInfo.getInt("orderFee") == 0) {
                            Log.i("Theme-SelteRix", "Auto purchasing because of free resource.");
                            productState = ResourceOperationHandler$ProductState.HAS_BOUGHT;
                        } else {
                            this.orderData = orderInfo.toString();
                        }
                    }
                } catch (HttpStatusException e) {
                    // Any exception leaves the state NOT_BOUGHT with orderData unset. The HTTP
                    // error is kept so its response code can choose the failure code later.
                    this.httpError = e;
                    errorStr = "HttpStatusException(" + e.getResponseCode() + ", " + e.getResponseReason() + ")";
                    e.printStackTrace();
                } catch (JSONException e) {
                    errorStr = "JSONException";
                    e.printStackTrace();
                } catch (Exception e) {
                    errorStr = "Exception";
                    e.printStackTrace();
                }
                if (productState == ResourceOperationHandler$ProductState.NOT_BOUGHT && TextUtils.isEmpty(this.orderData)) {
                    Log.i("Theme-SelteRix", " Fail to getting order: " + errorStr);
                }
            }
        } else {
            productState = ResourceOperationHandler$ProductState.ABNORMAL_ACCOUNT;
        }
        return productState;
    }

    @Override
    protected void onPostExecute(ResourceOperationHandler$ProductState state) {
        // Nothing is reported at all if the activity is finishing.
        if (!((Activity) this.owner.mContext).isFinishing()) {
            // A task whose step was changed meanwhile, for example by a newer attempt, exits
            // without any callback.
            if (this.owner.step != PurchaseManager$PurchaseStep.GETTING_ORDER) {
                Log.i("Theme-SelteRix", "-- missing purchase step: " + this.owner.step + " vs " + PurchaseManager$PurchaseStep.GETTING_ORDER);
                return;
            }
            PaymentManager.PaymentListener listener = new PurchaseListener(this);
            Log.i("Theme-SelteRix", "ProductBoughtTask return: " + state + " pId=" + this.productId + " user=" + this.user + " type=" + this.productType);
            if (state == ResourceOperationHandler$ProductState.HAS_BOUGHT) {
                listener.onSuccess(this.productId, null);
            } else if (this.httpError != null && (this.httpError.getResponseCode() == 407 || this.httpError.getResponseCode() == 410)) {
                listener.onFailed(this.productId, -7, "exceed max using limit", null);
            } else if (this.httpError != null && this.httpError.isServerAlertErrorCode()) {
                listener.onFailed(this.productId, -5, this.httpError.getResponseReason(), null);
            } else if (state == ResourceOperationHandler$ProductState.NOT_BOUGHT) {
                if (TextUtils.isEmpty(this.orderData)) {
                    listener.onFailed(this.productId, -3, "fail to get purchasing order: " + this.productId, null);
                    return;
                }
                // The owner learns of WAITING_PAYMENT before the payment screen opens. The same
                // listener then receives the payment result.
                this.owner.step = PurchaseManager$PurchaseStep.WAITING_PAYMENT;
                this.owner.notifyStepChanged();
                PaymentManager.get(this.owner.mContext).payForOrder((Activity) this.owner.mContext, null, this.orderData, null, listener);
            } else if (state == ResourceOperationHandler$ProductState.UNKOWN_EXCEPTION) {
                listener.onFailed(this.productId, -2, "checkProductState throw exception productId=" + this.productId, null);
            } else if (state == ResourceOperationHandler$ProductState.ABNORMAL_ACCOUNT) {
                // Any state not matched above produces no callback.
                listener.onFailed(this.productId, -4, "abnormal account", null);
            }
        }
    }
}
