/*
 * Payment data for a YellowPageListFragment2: a key, an order id and a fee. hasData is true only
 * when all three are non-null, even if empty. copy builds a new holder for the same fragment with
 * the same three strings.
 */
package com.miui.yellowpage.ui;

import com.miui.yellowpage.request.BaseResult;

public class PaymentResult extends BaseResult {
    final YellowPageListFragment2 fragment;

    public PaymentResult(YellowPageListFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean hasData() {
        return key != null && orderId != null && orderFee != null;
    }

    @Override
    public BaseResult copy() {
        PaymentResult result = new PaymentResult(fragment);
        result.key = key;
        result.orderId = orderId;
        result.orderFee = orderFee;
        return result;
    }

    public String key;
    public String orderId;
    public String orderFee;
}
