/*
 * Checks a payment with the server after a purchase. Before running it moves the PurchaseManager
 * to the verifying step, in the background it fetches the pay-result URL for the order and a given
 * code, and on the main thread it reports success or failure back to the manager. For
 * exchange-code products a successful reply also passes on the exchange code.
 */
package miui.mihome.resourcebrowser.controller.online;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * In this task, a code is given which could be used to verify the payment result against the server.
 */
class VerifyPaymentTask extends AsyncTask<String, Void, String> {

    final PurchaseManager purchaseManager;

    private PurchaseManager$ProductType productType;
    private String orderId;

    public VerifyPaymentTask(PurchaseManager manager, PurchaseManager$ProductType productType, String orderId) {
        purchaseManager = manager;
        this.productType = productType;
        this.orderId = orderId;
    }

    @Override
    protected void onPreExecute() {
        purchaseManager.step = PurchaseManager$PurchaseStep.VERIFYING_PAYMENT;
        purchaseManager.notifyStepChanged();
    }

    @Override
    protected String doInBackground(String... phpCode) {
        // Only the first execute argument is used, so callers must pass at least one string.
        String code = phpCode[0];
        String result = null;
        // Network and read failures are logged and give a null result, which onPostExecute reports
        // as a failure.
        try {
            InputStream responseStream = NetworkHelper.fetch(OnlineUrlFactory.getPayResultUrl(orderId, code));
            result = CloudRequestUtils.readStreamToString(responseStream);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // If the hosting Activity is finishing, neither success nor failure is reported.
        if (((Activity) purchaseManager.mContext).isFinishing()) {
            return;
        }

        int code = -1;
        Bundle payInfo = new Bundle();
        try {
            // A null or malformed reply, or one without "apiCode", leaves code at -1 and reports
            // failure; only an apiCode of 0 counts as success.
            JSONObject responseJson = new JSONObject(result);
            code = responseJson.getInt("apiCode");

            if (productType == PurchaseManager$ProductType.EXCHANGE_CODE) {
                JSONObject exchangeJson = (JSONObject) responseJson.get("apiData");
                String codeValue = exchangeJson.optString("code", null);
                // A missing exchange code is only logged; with an apiCode of 0 the result still
                // reports success, with an empty bundle.
                if (codeValue == null) {
                    Log.e("Theme-SelteRix", "Exchange code returned by server is null: " + exchangeJson);
                } else {
                    payInfo.putString("code", codeValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (code != 0) {
            Log.e("Theme-SelteRix", "Fail to verify payment result: " + result);
            purchaseManager.notifyFailure(code, "fail to verify payment result");
        } else {
            Log.i("Theme-SelteRix", "Success to verify payment result.");
            purchaseManager.notifySuccess(payInfo);
        }
    }
}
