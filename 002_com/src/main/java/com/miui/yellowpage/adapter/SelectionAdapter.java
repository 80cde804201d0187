package com.miui.yellowpage.adapter;

import android.content.Context;

import com.miui.yellowpage.entry.OrderInfo;

import java.util.ArrayList;

/** The pending orders' rows: the recharge history's rows, an unpaid order with its pay button. */
public class SelectionAdapter extends RechargeHistoryAdapter {
    public SelectionAdapter(Context context) {
        super(context);
    }

    public void setItems(ArrayList<OrderInfo> items) {
        setData(items);
    }
}
