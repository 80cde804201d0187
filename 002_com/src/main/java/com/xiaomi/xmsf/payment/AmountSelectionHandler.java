/*
 * Connects an amount picker to a paytool screen. It writes the picked amount as decimal text into
 * the denomination field and then hides the soft keyboard.
 */
package com.xiaomi.xmsf.payment;

import com.xiaomi.xmsf.payment.data.PaymentUtils;

class AmountSelectionHandler implements AmountSelectionListener {
  final BasePaytoolActivity activity;

  AmountSelectionHandler(BasePaytoolActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAmountSelected(long amount) {
    this.activity.denominationEdit.setText("" + amount);
    PaymentUtils.hideSoftInput(this.activity, this.activity.denominationEdit);
  }
}
