/*
 * Opens PrepaidActivity from the recharge screen on click, routing the intent through
 * RechargeActivity.startProgressActivity like the other payment-method listeners here.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.view.View;

class PrepaidCardClickListener implements View.OnClickListener {
    final RechargeActivity rechargeActivity;

    PrepaidCardClickListener(RechargeActivity rechargeActivity) {
        this.rechargeActivity=rechargeActivity;
    }
    public void onClick(View paramView) {
        Intent localIntent = new Intent(rechargeActivity, PrepaidActivity.class);
        rechargeActivity.startProgressActivity(localIntent);
    }
}
