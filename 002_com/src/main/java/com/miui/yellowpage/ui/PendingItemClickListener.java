/*
 * Click handler for pending recharge orders. It takes the order from the item view that holds the
 * clicked view, puts the order's id and token into a new PaymentResult and runs the fragment's
 * order request for that id through mRequestLoader.
 */
package com.miui.yellowpage.ui;

import android.view.View;

import com.miui.yellowpage.entry.OrderInfo;

class PendingItemClickListener implements View.OnClickListener {
    final YellowPageListFragment2 fragment;

    PendingItemClickListener(YellowPageListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must sit exactly two levels inside a RechargeOrderListPendingItem, or
        // the cast throws.
        OrderInfo itemList = ((RechargeOrderListPendingItem) v.getParent().getParent()).getOrder();
        PaymentResult result = new PaymentResult(this.fragment);
        result.orderId = itemList.getOrderId();
        result.orderFee = itemList.getToken();
        this.fragment.mRequestLoader.execute(this.fragment.createOrderRequest(itemList.getOrderId()), result);
    }
}
