package com.miui.yellowpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.miui.selterix.R;
import com.miui.yellowpage.entry.OrderInfo;
import com.miui.yellowpage.ui.RechargeOrderListItem;
import com.miui.yellowpage.ui.RechargeOrderListPendingItem;

import java.util.ArrayList;

/** The recharge history's rows: an order not paid yet gets the row with the pay button. */
public class RechargeHistoryAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private ArrayList<OrderInfo> orders;
    private View.OnClickListener payClickListener;

    public RechargeHistoryAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<OrderInfo> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.payClickListener = listener;
    }

    @Override
    public int getCount() {
        return this.orders == null ? 0 : this.orders.size();
    }

    @Override
    public OrderInfo getItem(int position) {
        return this.orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).isPending() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderInfo order = getItem(position);
        if (order.isPending()) {
            RechargeOrderListPendingItem item = (RechargeOrderListPendingItem) (convertView != null ? convertView
                    : this.inflater.inflate(R.layout.recharge_order_list_pending_item, parent, false));
            item.bindWithPayAction(order, this.payClickListener);
            return item;
        }
        RechargeOrderListItem item = (RechargeOrderListItem) (convertView != null ? convertView
                : this.inflater.inflate(R.layout.recharge_order_list_item, parent, false));
        item.bindOrder(order);
        return item;
    }
}
