/*
 * Paytool screen for one payment channel. It takes its title from paytool_tenpay, tracks under the
 * name tenpay and builds its orders with TenpayBindingTask. canSubmit, which sets the MSP flag,
 * asks the pay service helper whether service 9 is available.
 */
package com.xiaomi.xmsf.payment;

import com.miui.selterix.R;
import com.mobilepay.sdk.service.PayServiceHelper;

public class TenpayActivity extends BasePaytoolActivity {
  @Override
  protected String getTitleArg() {
    return getString(R.string.paytool_tenpay);
  }

  @Override
  protected BaseRechargeTask createSelection(long denomination, boolean useMsp) {
    return new TenpayBindingTask(this, denomination, useMsp);
  }

  @Override
  protected boolean canSubmit() {
    return new PayServiceHelper(this).isServiceAvailable(9);
  }

  @Override
  protected String getName() {
    return "tenpay";
  }
}
