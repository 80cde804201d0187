/*
 * Forwards every click on the view it is attached to to PCpayActivity.onPayClick, passing on no
 * view details.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class PCpayClickListener implements View.OnClickListener {
    final PCpayActivity activity;

    PCpayClickListener(PCpayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onPayClick();
    }
}
