/*
 * Selection callback for the prepaid screen. On every amount choice it rebuilds the HTML-formatted
 * hint from the denomination spinner's selected value and sets it on the hint text.
 */
package com.xiaomi.xmsf.payment;

import android.text.Html;
import android.text.Spanned;

class BalanceTextUpdater
  implements AmountSelectionListener
{
  final PrepaidActivity mActivity;

  BalanceTextUpdater(PrepaidActivity activity)
  {
    this.mActivity = activity;
  }

  @Override
  public void onAmountSelected(long newAmount)
  {
    Spanned hint = Html.fromHtml(this.mActivity.getString(2131496387, new Object[] { this.mActivity.denominationSpinner.getSelectedValue() }));
    this.mActivity.hintText.setText(hint);
  }
}
