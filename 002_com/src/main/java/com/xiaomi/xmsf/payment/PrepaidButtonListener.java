package com.xiaomi.xmsf.payment;

import android.view.View;

/**
 * Forwards clicks to startRechargeActivity on the activity and keeps no state of its own.
 */
class PrepaidButtonListener implements View.OnClickListener {
    final PrepaidActivity prepaidActivity;

    PrepaidButtonListener(PrepaidActivity prepaidActivity) {
        this.prepaidActivity = prepaidActivity;
    }

    @Override
    public void onClick(View view) {
        this.prepaidActivity.startRechargeActivity();
    }
}
