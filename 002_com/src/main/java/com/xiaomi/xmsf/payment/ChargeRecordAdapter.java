/*
 * List adapter that inflates one payment_recharge_item row for each OrderInfo and fills the row's
 * three text views from that record.
 */
package com.xiaomi.xmsf.payment;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.xmsf.payment.data.BaseListAdapter;
import com.xiaomi.xmsf.payment.data.PaymentUtils;

import java.util.Calendar;

public class ChargeRecordAdapter extends BaseListAdapter<OrderInfo> {
    private LayoutInflater mInflater;

    public ChargeRecordAdapter(Context context) {
        super(context);
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, OrderInfo object, ViewGroup parent) {
        // Passing false inflates against the parent for layout parameters but leaves adding the
        // row to the list.
        return this.mInflater.inflate(R.layout.payment_recharge_item, parent, false);
    }

    @Override
    public void bindView(View view, int position, OrderInfo object) {
        TextView codeText = (TextView) view.findViewById(R.id.recharge_code);
        TextView amountText = (TextView) view.findViewById(R.id.recharge_price);
        TextView dateText = (TextView) view.findViewById(R.id.recharge_date);
        // RechargeRecordTask stores chargeFee in expireTime and chargeTypeDesc in payUrl, so the
        // code view shows the formatted fee and the price view shows the type description.
        codeText.setText(this.mContext.getString(R.string.payment_milicoin_amount, PaymentUtils.formatAmount(object.expireTime)));
        amountText.setText(object.payUrl);
        Calendar recordDate = Calendar.getInstance();
        // mTime is read as epoch milliseconds.
        recordDate.setTimeInMillis(object.mTime);
        dateText.setText(DateFormat.format("yyyy.MM.dd kk:mm", recordDate).toString());
    }
}
