/*
 * Lists payment records for the market named in the intent extras, paging through
 * PayRecordListTask and showing rows with RechargeItemAdapter. The title includes the market
 * description when one is given.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.text.TextUtils;

public class PayRecordActivity extends BaseListActivity {

    RechargeItemAdapter recordAdapter;

    String marketType;

    private String marketTypeDesc;

    String marketVerify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        marketType = getIntent().getStringExtra("payment_market_type");
        marketTypeDesc = getIntent().getStringExtra("payment_market_type_desc");
        marketVerify = getIntent().getStringExtra("payment_market_verify");

        recordAdapter = new RechargeItemAdapter(this);
        mListView.setAdapter(recordAdapter);

        // A null or empty description falls back to the plain title, so the format string never
        // gets a missing argument.
        if (!TextUtils.isEmpty(marketTypeDesc)) {
            setTitle(getString(R.string.payment_record_title_with_market, marketTypeDesc));
        } else {
            setTitle(R.string.payment_record_title);
        }

        startQuery();
    }

    @Override
    protected PagedListTask createQueryTask() {
        return new PayRecordListTask(this);
    }
}
