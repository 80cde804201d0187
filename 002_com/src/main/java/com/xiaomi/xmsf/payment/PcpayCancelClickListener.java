/*
 * Cancels the PC-pay screen by setting RESULT_CANCELED with a true "mustReturnToCaller" extra and
 * then finishing; setResult has to come before finish for the result to reach the launcher.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.view.View;

class PcpayCancelClickListener implements View.OnClickListener {
    final PCpayActivity pcpayActivity;

    PcpayCancelClickListener(PCpayActivity pcpayActivity) {
        this.pcpayActivity=pcpayActivity;
    }
    public void onClick(View paramView) {
        Intent localIntent = new Intent();
        localIntent.putExtra("mustReturnToCaller", true);
        pcpayActivity.setResult(BasePaymentActivity.RESULT_CANCELED, localIntent);
        pcpayActivity.finish();
    }
}
