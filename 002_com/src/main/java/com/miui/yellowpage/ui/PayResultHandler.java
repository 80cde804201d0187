/*
 * Handles the payment result message for the shop payment fragment. It parses the result string
 * for its status and memo, then always opens the payment result page with the fragment's
 * arguments, whatever the parse outcome.
 */
package com.miui.yellowpage.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.miui.yellowpage.activity.BaseActivity;
import com.xiaomi.xmsf.payment.alipay.ContactQueryHandler;

class PayResultHandler extends Handler {
   final MiShopPayFragment owner;

   PayResultHandler(MiShopPayFragment miShopPayFragment) {
      this.owner = miShopPayFragment;
   }

   @Override
   public void handleMessage(Message msg) {
      // Messages that arrive after the activity is gone or finishing are dropped.
      if (owner.mActivity != null && !owner.mActivity.isFinishing())
         switch (msg.what) {
            // Only what 1 is handled, and msg.obj must be the result String.
            case 1:
               String result = (String)msg.obj;

               try {
                  int statusIdx = result.indexOf("resultStatus=");
                  int resultIdx = statusIdx + "resultStatus=".length();
                  int memoIdx = result.indexOf(";memo=");
                  String resultStatus = null;
                  // The status is the text between "resultStatus=" and ";memo="; for example,
                  // "resultStatus={9000};memo=..." gives "{9000}".
                  if (resultIdx > 0 && memoIdx > resultIdx && memoIdx < result.length()) {
                     resultStatus = result.substring(resultIdx, memoIdx);
                     ContactQueryHandler memo = new ContactQueryHandler(result);
                     String success = memo.getSuccess();
                     if (TextUtils.equals(resultStatus, "{9000}")) {
                        // The outcome is not used; the result page is shown either way
                        TextUtils.equals(success, "true");
                     }
                  }
               } catch (Exception e) {
                  // Parse failures, including a null result, are printed and do not stop the
                  // result page from opening.
                  e.printStackTrace();
               } finally {
                  ((BaseActivity)owner.mActivity).showFragment("PaymentResultFragment", null, owner.arguments, false);
               }
         }

   }
}
