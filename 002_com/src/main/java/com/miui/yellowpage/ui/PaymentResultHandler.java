/*
 * Handles payment result messages. For what 1, it cuts the resultStatus value out of the result
 * string and then shows PaymentResultFragment with the owner's arguments, whether or not parsing
 * succeeded.
 */
package com.miui.yellowpage.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.miui.yellowpage.activity.BaseActivity;
import com.xiaomi.xmsf.payment.alipay.ContactQueryHandler;

class PaymentResultHandler extends Handler {
    final PaymentResultFragment owner;

    PaymentResultHandler(PaymentResultFragment paymentresultfragment) {
        owner = paymentresultfragment;
    }

    @Override
    public void handleMessage(Message message) {
        // 检查上下文环境
        if (owner.mActivity == null || owner.mActivity.isFinishing() == true) {
            return;
        }

        if (message.what == 1) {
            String s = (String) message.obj;
            try {
                int i = s.indexOf("resultStatus=");
                int j = i + "resultStatus=".length();
                int k = s.indexOf(";memo=");
                // For "resultStatus={9000};memo=x", i is 0, j is 13, k is 19, and s1 becomes
                // "{9000}".
                if (j > 0 && k > j && k < s.length()) {
                    String s1 = s.substring(j, k);
                    String resultFlag = new ContactQueryHandler(s).getSuccess();
                    if (TextUtils.equals(s1, "{9000}")) {
                        TextUtils.equals(resultFlag, "true");
                    }
                }
            } catch (Exception e) {
                // Errors such as a null obj are printed, and the finally block still shows the
                // result fragment.
                e.printStackTrace();
            } finally {
                ((BaseActivity) owner.mActivity).showFragment("PaymentResultFragment", null, owner.getArguments(), false);
            }
        }
    }
}
