package com.xiaomi.xmsf.payment;

import android.os.Bundle;

import com.miui.selterix.R;

/**
 * Lists past recharges. Market type and verify token come from the intent and are sent by the
 * loader only when set.
 */
public class RechargeRecordActivity extends BaseRecordActivity {
  String marketType;
  String verifyToken;
  RecordAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.marketType = getIntent().getStringExtra("payment_market_type");
    this.verifyToken = getIntent().getStringExtra("payment_market_verify");
    this.adapter = new RecordAdapter(this);
    this.listView.setAdapter(this.adapter);
    setTitle(R.string.title_recharge_record);
    // Loading starts after the adapter is attached, because the loader writes into it.
    startLoading();
  }

  @Override
  protected ListLoadCallback createLoader() {
    return new RechargeRecordLoader(this);
  }
}
