/*
 * List adapter that inflates one payment_recharge_item row for each OrderRecord and fills the
 * code, price and date views from it.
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

public class RechargeItemAdapter extends BaseListAdapter<OrderRecord> {
    private LayoutInflater mInflater;

    public RechargeItemAdapter(Context context) {
        super(context);
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, OrderRecord object, ViewGroup parent) {
        return this.mInflater.inflate(R.layout.payment_recharge_item, parent, false);
    }

    @Override
    public void bindView(View view, int position, OrderRecord object) {
        TextView codeText = (TextView) view.findViewById(R.id.recharge_code);
        TextView amountText = (TextView) view.findViewById(R.id.recharge_price);
        TextView dateText = (TextView) view.findViewById(R.id.recharge_date);
        // The code view shows verifyCode, and the price view shows expireTime formatted as an
        // amount inside the payment_milicoin_amount string.
        codeText.setText(object.verifyCode);
        amountText.setText(this.mContext.getString(R.string.payment_milicoin_amount, PaymentUtils.formatAmount(object.expireTime)));
        Calendar rechargeDate = Calendar.getInstance();
        // mTime is read as epoch milliseconds and shown in the "yyyy.MM.dd kk:mm" pattern through
        // a Calendar in the default time zone.
        rechargeDate.setTimeInMillis(object.mTime);
        dateText.setText(DateFormat.format("yyyy.MM.dd kk:mm", rechargeDate).toString());
    }
}
