/*
 * Selection callback for the recharge screen. It writes the chosen amount as plain decimal text
 * into the amount field and then hides the soft keyboard.
 */
package com.xiaomi.xmsf.payment;

import com.xiaomi.xmsf.payment.data.PaymentUtils;

class AmountTextUpdater
  implements AmountSelectionListener
{
  final RechargeActivity2 mConfig;

  AmountTextUpdater(RechargeActivity2 config)
  {
    this.mConfig = config;
  }

  @Override
  public void onAmountSelected(long amount)
  {
    this.mConfig.amountInput.setText(amount + "");
    PaymentUtils.hideSoftInput(this.mConfig, this.mConfig.amountInput);
  }
}
