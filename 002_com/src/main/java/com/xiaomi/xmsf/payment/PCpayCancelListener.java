/*
 * Cancel handler for the PC pay screen: it finishes the activity with RESULT_RETURN_TO_CALLER and
 * an intent whose mustReturnToCaller extra is true.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.view.View;

class PCpayCancelListener implements View.OnClickListener {
    final PCpayActivity activity;

    PCpayCancelListener(PCpayActivity pCpayActivity) {
        this.activity = pCpayActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("mustReturnToCaller", true);
        this.activity.setResult(BasePaymentActivity.RESULT_RETURN_TO_CALLER, intent);
        this.activity.finish();
    }
}
