/*
 * Turns a payment result message with what equal to 100 into either a charge check or an error on
 * the owner's tenpay activity. Success needs statusCode "0" and a pay_result of "0" inside the
 * result field. Anything else, including unparsable JSON or a missing key, shows the pay tool
 * error with code 11.
 */
package com.xiaomi.xmsf.payment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

class PaymentResultHandler extends Handler {
    private String orderNo;
    private long orderTime;
    final TenpayBindingTask owner;

    public PaymentResultHandler(TenpayBindingTask owner2, String orderNo2, long orderTime2) {
        this.owner = owner2;
        this.orderNo = orderNo2;
        this.orderTime = orderTime2;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages are ignored once the activity is finishing, so nothing starts on a closing
        // screen.
        if (!this.owner.tenpayActivity.isFinishing() && msg.what == 100) {
            String source = (String) msg.obj;
            try {
                JSONObject bodyJson = new JSONObject(source);
                String resultCode = null;
                String resultURL = null;
                if (bodyJson != null) {
                    resultCode = bodyJson.getString("statusCode");
                    bodyJson.getString("info");
                    resultURL = bodyJson.getString("result");
                }
                // An exception from parseResult also ends in the catch below, with the same error
                // as a failed payment.
                String payResult = parseResult(resultURL);
                if (TextUtils.equals(resultCode, "0") && TextUtils.equals(payResult, "0")) {
                    this.owner.tenpayActivity.checkChargeResult(this.orderNo, this.orderTime, true);
                    return;
                }
                this.owner.tenpayActivity.showError(this.owner.tenpayActivity.getString(2131496378, new Object[]{this.owner.tenpayActivity.payToolName}), 11);
            } catch (Exception e) {
                this.owner.tenpayActivity.showError(this.owner.tenpayActivity.getString(2131496378, new Object[]{this.owner.tenpayActivity.payToolName}), 11);
            }
        }
    }

    // Extracts the "pay_result" value from a URL-encoded query string
    private String parseResult(String source) throws UnsupportedEncodingException {
        if (!TextUtils.isEmpty(source)) {
            // The whole string is decoded and then split, e.g. a%3D1%26pay_result%3D0 becomes
            // a=1&pay_result=0 and gives 0; a pay_result pair with no value throws, which
            // handleMessage's catch handles.
            String[] vars = URLDecoder.decode(source, "UTF-8").split("&");
            for (int i = 0; i < vars.length; i++) {
                String[] keyValuePair = vars[i].split("=");
                if (TextUtils.equals(keyValuePair[0], "pay_result")) {
                    return keyValuePair[1];
                }
            }
        }
        // A null or empty source, or no pay_result key, gives an empty string, which never equals
        // "0".
        return "";
    }
}
