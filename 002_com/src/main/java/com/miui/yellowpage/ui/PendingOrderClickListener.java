/*
 * Click listener that re-queries a pending recharge order. It runs the owner's order request for
 * that order's code, with a KeyedResult carrying the code and token.
 */
package com.miui.yellowpage.ui;

import android.view.View;

import com.miui.yellowpage.entry.OrderInfo;

class PendingOrderClickListener implements View.OnClickListener {
    final RechargeHistoryFragment owner;

    PendingOrderClickListener(RechargeHistoryFragment historyFragment) {
        this.owner = historyFragment;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must sit two levels inside a RechargeOrderListPendingItem. Any other
        // layout throws ClassCastException here.
        OrderInfo order = ((RechargeOrderListPendingItem) v.getParent().getParent()).getOrder();
        KeyedResult r = new KeyedResult(this.owner);
        r.code = order.getCode();
        r.token = order.getToken();
        this.owner.mRequestLoader.execute(this.owner.buildOrderRequest(order.getCode()), r);
    }
}
