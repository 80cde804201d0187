/*
 * Screen that lists five recharge methods. onCreate finds each method's view in the layout and
 * binds it to its own listener, each built with this activity. It titles the screen for paying or
 * for recharging depending on mQuick.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.view.View;

import com.miui.selterix.R;

public class RechargeActivity extends BasePaymentActivity {
  private View voucherButton;
  private View prepaidCardButton;
  private View alipayButton;
  private View tenpayButton;
  private View pcpayButton;
  private View.OnClickListener voucherListener = new VoucherClickListener(this);
  private View.OnClickListener prepaidCardListener = new PrepaidCardClickListener(this);
  private View.OnClickListener alipayListener = new AlipayClickListener(this);
  private View.OnClickListener tenpayListener = new TenpayClickListener(this);
  private View.OnClickListener pcpayListener = new PcpayClickListener(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.recharge);
    this.voucherButton = findViewById(R.id.voucher);
    this.prepaidCardButton = findViewById(R.id.prepaid_card);
    this.alipayButton = findViewById(R.id.alipay);
    this.tenpayButton = findViewById(R.id.tenpay);
    this.pcpayButton = findViewById(R.id.pcpay);
    this.voucherButton.setOnClickListener(this.voucherListener);
    this.prepaidCardButton.setOnClickListener(this.prepaidCardListener);
    this.alipayButton.setOnClickListener(this.alipayListener);
    this.tenpayButton.setOnClickListener(this.tenpayListener);
    this.pcpayButton.setOnClickListener(this.pcpayListener);
    setTitle(this.mQuick ? R.string.title_pay : R.string.title_recharge);
  }

  /**
   * Step recharge.1 and name recharge identify this screen. RechargeClickListener2 and
   * BaseRechargeTask use getName from paytool screens as the tracking parent.
   */
  @Override
  protected String getStep() {
    return "recharge.1";
  }

  @Override
  protected String getName() {
    return "recharge";
  }

  @Override
  protected String getProgressTitle() {
    return getString(this.mQuick ? R.string.title_pay : R.string.title_recharge);
  }

  @Override
  protected void onDestroy() {
    // Stops any countdown still running before the base class tears the activity down.
    cancelCountdown();
    super.onDestroy();
  }
}
