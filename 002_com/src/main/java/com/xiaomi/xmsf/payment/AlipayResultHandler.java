/*
 * Reads the Alipay result string on the handler's thread and picks the next step. A confirmed
 * success starts recharge progress for the stored id and amount; anything else shows the
 * payment-tool error with code 11. Messages that arrive once the activity is finishing are
 * ignored.
 */
package com.xiaomi.xmsf.payment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.miui.selterix.R;
import com.xiaomi.xmsf.payment.alipay.ContactQueryHandler;

class AlipayResultHandler extends Handler {
    final AlipayRechargeTask rechargeTask;
    private long denomination;
    private String rechargeId;

    public AlipayResultHandler(AlipayRechargeTask alipayRechargeTask,String rechargeId,long denomination) {
        rechargeTask = alipayRechargeTask;
        this.rechargeId=rechargeId;
        this.denomination = denomination;
    }

    public void handleMessage(Message message) {
        if (!rechargeTask.activity.isFinishing()) {
            switch (message.what){
                // Only what == 1 is handled; other message codes do nothing.
                case 1:
                    String result=(String)message.obj;
                    try {
                        // the status sits between "resultStatus=" and ";memo="
                        int indexof=result.indexOf("resultStatus=");
                        // Example: for "resultStatus={9000};memo=..." this yields "{9000}" with
                        // its braces, which is why the check below compares against the braced
                        // form.
                        String resultStatus = result.substring("resultStatus=".length() + indexof, result.indexOf(";memo="));
                        String payResult=new ContactQueryHandler(result).getSuccess();
                        // The status code and ContactQueryHandler's success flag must both match
                        // before the recharge counts as paid.
                        if (TextUtils.equals(resultStatus, "{9000}") && (TextUtils.equals(payResult, "true"))) {
                            rechargeTask.activity.startProgressForRecharge(rechargeId, denomination, true);
                        } else {
                            rechargeTask.activity.startProgressWithError(rechargeTask.activity.getString(R.string.paytool_error_msp, new Object[]{rechargeTask.activity.payTitle}), 11);
                        }
                    } catch (Exception localException) {
                        rechargeTask.activity.startProgressWithError(rechargeTask.activity.getString(R.string.paytool_error_msp, new Object[]{rechargeTask.activity.payTitle}), 11);
                    }
                    break;
            }
        }
    }
}
