/*
 * A pending recharge order row that adds a pay button to the base row. bindWithPayAction records
 * the order and listener, attaches the listener to the button, and then fills the shared fields.
 */
package com.miui.yellowpage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.miui.selterix.R;
import com.miui.yellowpage.entry.OrderInfo;

public class RechargeOrderListPendingItem extends RechargeOrderListItem {

	private Button payButton;
	private OnClickListener payClickListener;
	private OrderInfo order;
	public RechargeOrderListPendingItem(Context mContext, AttributeSet set) {
		super(mContext, set);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		payButton = (Button) findViewById(R.id.pay_button);
	}

	/**
	 * Returns the order from the latest bindWithPayAction call, or null before the first one.
	 */
	public OrderInfo getOrder() {
		return order;
	}
	
    public void bindWithPayAction(OrderInfo order, OnClickListener payClickListener) {
    	this.order = order;
    	this.payClickListener = payClickListener;
    	// A null listener leaves the button with whatever listener it already had.
    	if (this.payClickListener != null) {
    		payButton.setOnClickListener(this.payClickListener);
    	}
    	// The base bindOrder fills price, phone, status and id.
    	super.bindOrder(order);
    }
}
