/*
 * Callback that is given an amount once the user picks one.
 */
package com.xiaomi.xmsf.payment;

public interface AmountSelectionListener {

  void onAmountSelected(long amount);

}
