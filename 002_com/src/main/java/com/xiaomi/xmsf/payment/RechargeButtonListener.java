/*
 * Click handler that opens the recharge flow from the prepaid screen by calling the activity's
 * startRechargeActivity.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class RechargeButtonListener
  implements View.OnClickListener
{
  final PrepaidActivity mActivity;

  RechargeButtonListener(PrepaidActivity activity)
  {
    this.mActivity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.mActivity.startRechargeActivity();
  }
}
