/*
 * Adapter for recharge records: newView inflates a record_item row, and bindView fills it with the
 * formatted amount, the description and the record time.
 */
package com.xiaomi.xmsf.payment;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;

import com.miui.selterix.R;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.BaseListAdapter;

public class RecordAdapter extends BaseListAdapter<RechargeRecordItem> {
    private LayoutInflater mInflater;

    public RecordAdapter(Context context) {
        super(context);
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public void bindView(View view, int position, RechargeRecordItem record) {
        TextView primaryText = (TextView) view.findViewById(R.id.primary);
        TextView secondaryText = (TextView) view.findViewById(R.id.secondary);
        TextView timeText = (TextView) view.findViewById(R.id.record_time);
        // The amount goes through formatAmount and then into the fee string resource.
        String amount = PaymentUtils.formatAmount(record.amount);
        primaryText.setText(this.mContext.getString(R.string.fee, amount));
        secondaryText.setText(record.description);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(record.time);
        // The record time is read as epoch milliseconds. In this pattern kk is the hour of the day
        // counted 1 to 24.
        timeText.setText(DateFormat.format("yyyy.MM.dd kk:mm", calendar).toString());
    }

    @Override
    public View newView(Context context, RechargeRecordItem record, ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the row its layout params without
        // adding it to the parent.
        return this.mInflater.inflate(R.layout.record_item, parent, false);
    }
}
