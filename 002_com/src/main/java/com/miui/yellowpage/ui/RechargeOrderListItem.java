/*
 * A list row for a phone recharge order, showing original price, phone number, actual price,
 * status and order id. onFinishInflate finds the five views and bindOrder fills them. The fields
 * are protected so that RechargeOrderListPendingItem can extend the row.
 */
package com.miui.yellowpage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.selterix.R;
import com.miui.yellowpage.entry.OrderInfo;

public class RechargeOrderListItem extends RelativeLayout {

	protected TextView originalPriceView;
	protected TextView phoneView;
	protected TextView actualPriceView;
	protected TextView statusView;
	protected TextView orderIdView;
	/**
	 * This field is set in the constructor. Within this class and its subclasses it hides the View
	 * field of the same name.
	 */
	protected Context mContext;

	public RechargeOrderListItem(Context mContext, AttributeSet set) {
		super(mContext, set);
		this.mContext = mContext;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		originalPriceView = (TextView) findViewById(R.id.original_price);
		phoneView = (TextView) findViewById(R.id.phone_number);
		actualPriceView = (TextView) findViewById(R.id.actual_price);
		statusView = (TextView) findViewById(R.id.status_description);
		orderIdView = (TextView) findViewById(R.id.order_id);
	}

    public void bindOrder(OrderInfo order) {
    	// Both prices are passed as arguments to format string resources. Phone, status and id are
    	// set as they are.
    	originalPriceView.setText(mContext.getResources().getString(R.string.recharge_order_original_price, order.getOriginalPrice()));
    	phoneView.setText(order.getPhoneNumber());
    	actualPriceView.setText(mContext.getResources().getString(R.string.recharge_order_actual_price, order.getActualPrice()));
    	statusView.setText(order.getStatusDescription());
    	orderIdView.setText(order.getOrderId());
    }
}
