/*
 * Opens the Alipay recharge screen on click, passing the intent through
 * RechargeActivity.startProgressActivity rather than starting it directly.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.view.View;

class AlipayClickListener implements View.OnClickListener {
    final RechargeActivity rechargeActivity;

    AlipayClickListener(RechargeActivity rechargeActivity) {
        this.rechargeActivity=rechargeActivity;
    }
    public void onClick(View paramView) {
        Intent localIntent = new Intent(rechargeActivity, AlipayActivity.class);
        rechargeActivity.startProgressActivity(localIntent);
    }
}
