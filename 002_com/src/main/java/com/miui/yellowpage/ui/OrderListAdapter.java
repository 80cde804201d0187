package com.miui.yellowpage.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.miui.selterix.R;
import com.miui.yellowpage.entry.OrderInfo2;

import java.util.ArrayList;

/** The rows of OrderFragment: one OrderListItem per order. */
class OrderListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private ArrayList<OrderInfo2> orders = new ArrayList<OrderInfo2>();

    OrderListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    void updateOrders(ArrayList<OrderInfo2> orders) {
        this.orders = orders == null ? new ArrayList<OrderInfo2>() : orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.orders.size();
    }

    @Override
    public OrderInfo2 getItem(int position) {
        return this.orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderListItem item = convertView != null ? (OrderListItem) convertView
                : (OrderListItem) this.inflater.inflate(R.layout.order_list_item, parent, false);
        item.bindOrder(getItem(position));
        return item;
    }
}
