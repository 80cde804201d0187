/*
 * Logs a recharge click event with the Mili center as its parent, then opens RechargeActivity for
 * a result with the activity's payment session attached.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.common.collect.Maps;

import java.util.Map;

class RechargeClickListener implements View.OnClickListener {
	final MiliCenterActivity activity;
	
	RechargeClickListener(MiliCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Map<String, String> eventMap = Maps.newHashMap();
		eventMap.put("type", "click");
		eventMap.put("name", "recharge");
		eventMap.put("parent", activity.getName());
		activity.paymentSession.trackEvent(eventMap);
		Intent forward = new Intent(activity, RechargeActivity.class);
		forward.putExtra("payment_session", activity.paymentSession);
		// The market type extra is added only when it is non-empty, and the result returns to the
		// activity with request code 0.
		if (!TextUtils.isEmpty(activity.marketType)) {
			forward.putExtra("payment_market_type", activity.marketType);
		}
		activity.startActivityForResult(forward, 0);
	}
}
