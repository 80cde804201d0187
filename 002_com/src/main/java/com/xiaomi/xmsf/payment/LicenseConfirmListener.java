/*
 * Confirm handler for the license dialog. It launches the screen's stored payment intent, records
 * acceptance as a true "key_user_confirm" preference, and closes the license screen.
 */
package com.xiaomi.xmsf.payment;

import android.content.DialogInterface;

import com.xiaomi.xmsf.payment.data.PaymentUtils;

class LicenseConfirmListener
  implements DialogInterface.OnClickListener
{
  final MibiLicenseActivity mActivity;

  LicenseConfirmListener(MibiLicenseActivity activity)
  {
    this.mActivity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.mActivity.startActivity(this.mActivity.paymentIntent);
    PaymentUtils.setBooleanPreference(this.mActivity, "key_user_confirm", true);
    this.mActivity.finish();
  }
}
