package com.xiaomi.xmsf.payment;

import android.view.View;

/**
 * Forwards every click to startRechargeActivity on the activity: back to the list of recharge methods.
 */
class ActionClickListener implements View.OnClickListener {
  final BasePaymentActivity activity;

  ActionClickListener(BasePaymentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.startRechargeActivity();
  }
}
