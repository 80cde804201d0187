/*
 * Screen where the user enters a voucher code. onCreate labels the submit button for paying or for
 * recharging depending on mQuick. It binds that button to SubmitClickListener and the
 * other-recharge button to OtherRechargeClickListener, both built with this activity. voucherEdit
 * and submitButton are package-visible.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.miui.selterix.R;

public class VoucherActivity extends BasePaymentActivity {
  EditText voucherEdit;
  Button submitButton;
  private Button otherRechargeButton;
  private View.OnClickListener submitListener = new SubmitClickListener(this);
  private View.OnClickListener otherRechargeListener = new OtherRechargeClickListener(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.voucher);
    this.voucherEdit = (EditText) findViewById(R.id.voucher_edit);
    this.submitButton = (Button) findViewById(R.id.button_recharge);
    this.otherRechargeButton = (Button) findViewById(R.id.button_recharge_other);
    this.submitButton.setText(this.mQuick ? R.string.btn_pay_large : R.string.btn_recharge_large);
    this.submitButton.setOnClickListener(this.submitListener);
    this.otherRechargeButton.setOnClickListener(this.otherRechargeListener);
  }

  @Override
  protected String getStep() {
    // Tracked as step recharge.2 under the name voucher. The progress title is the fixed voucher
    // title, not the pay or recharge title.
    return "recharge.2";
  }

  @Override
  protected String getName() {
    return "voucher";
  }

  @Override
  protected String getProgressTitle() {
    return getString(R.string.title_voucher);
  }

}
