package com.xiaomi.xmsf.payment;

import android.os.Bundle;

import com.miui.selterix.R;

/**
 * Lists past recharges. Market type and verify code come from the intent and are sent by the
 * query task only when set.
 */
public class RechargeRecordActivity extends BaseListActivity {
  String marketType;
  String verifyCode;
  ChargeRecordAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.marketType = getIntent().getStringExtra("payment_market_type");
    this.verifyCode = getIntent().getStringExtra("payment_market_verify");
    this.adapter = new ChargeRecordAdapter(this);
    this.mListView.setAdapter(this.adapter);
    setTitle(R.string.title_recharge_record);
    // Loading starts after the adapter is attached, because the loader writes into it.
    startQuery();
  }

  @Override
  protected PagedListTask createQueryTask() {
    return new RechargeRecordTask(this);
  }
}
