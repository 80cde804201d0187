/*
 * Reads the Tenpay result as a JSON string on the handler's thread and picks the outcome. Success
 * needs statusCode "0" and a pay_result of "0" inside the URL-encoded result field, and then
 * starts recharge progress. Any other value or parse failure shows the payment-tool error with
 * code 11. Messages that arrive once the activity is finishing are dropped.
 */
package com.xiaomi.xmsf.payment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.miui.selterix.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

class TenpayResultHandler extends Handler {
    final TenpayBindingTask tenpayRechargeTask;
    private long denomination;
    private String rechargeId;

    public TenpayResultHandler(TenpayBindingTask tenpayRechargeTask,String rechargeId,long denomination) {
        this.tenpayRechargeTask = tenpayRechargeTask;
        this.rechargeId=rechargeId;
        this.denomination = denomination;
    }
    public void handleMessage(Message message) {
        if (!tenpayRechargeTask.activity.isFinishing()) {
            switch (message.what){
                // Only what == 100 is handled.
                case 100:
                    String payResult=null;
                    String result=(String)message.obj;
                    try {
                        JSONObject json= new JSONObject(result);
                        String statusCode=null;
                        if (json != null) {
                            // getString throws when a key is missing, so an absent statusCode,
                            // info or result ends in the error branch.
                            statusCode = json.getString("statusCode");
                            json.getString("info");
                            payResult=json.getString("result");
                        }
                        payResult=parsePayResult(payResult);
                        // Example: result "a%3D1%26pay_result%3D0" decodes to "a=1&pay_result=0",
                        // giving pay_result "0"; with statusCode "0" that counts as paid.
                        if (TextUtils.equals(statusCode, "0") && (TextUtils.equals(payResult, "0"))) {
                            tenpayRechargeTask.activity.startProgressForRecharge(rechargeId, denomination, true);
                        } else {
                            tenpayRechargeTask.activity.startProgressWithError(tenpayRechargeTask.activity.getString(R.string.paytool_error_msp, new Object[]{tenpayRechargeTask.activity.payTitle}), 11);
                        }
                    } catch (Exception localException) {
                        tenpayRechargeTask.activity.startProgressWithError(tenpayRechargeTask.activity.getString(R.string.paytool_error_msp, new Object[]{tenpayRechargeTask.activity.payTitle}), 11);
                    }
                    break;
            }
        }
    }

    // reads "pay_result" from the URL-encoded query string, or "" when absent
    private String parsePayResult(String result) throws UnsupportedEncodingException {
        if(!TextUtils.isEmpty(result)){
            // The whole string is decoded before splitting, so encoded & and = turn into real
            // separators.
            String uriEncodeResult=URLDecoder.decode(result, "UTF-8");
            String[] allPar=uriEncodeResult.split("&");
            String[] par;
            for(int i=0;i< allPar.length;i++){
                par=allPar[i].split("=");
                // The first pay_result pair wins; any later duplicates are ignored.
                if(TextUtils.equals(par[0],"pay_result")){
                    return par[1];
                }
            }
            return "";
        }else{
            return "";
        }
    }

}
