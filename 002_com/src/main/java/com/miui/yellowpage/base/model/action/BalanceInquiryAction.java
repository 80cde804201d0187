/*
 * Builds a native balance-inquiry action from a JSON object and turns it into an Intent that
 * carries the raw smsList string as an extra.
 */
package com.miui.yellowpage.base.model.action;

import android.content.Intent;

import com.miui.yellowpage.base.model.Module$Action;
import com.miui.yellowpage.base.model.Module$Action$Name;
import com.miui.yellowpage.base.model.Module$Action$Type;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceInquiryAction extends Module$Action {	
	private String smsList;	
	
	private BalanceInquiryAction(String smsList) {
		super(Module$Action$Name.NATIVE, Module$Action$Type.BALANCE_INQUIRY);
		this.smsList = smsList;
	}
	
	/**
	 * When the JSON has no smsList key, getString throws, so the method prints the stack trace and
	 * returns null; callers must check for null before calling toIntent.
	 */
	public static BalanceInquiryAction fromJson(JSONObject jsonObject) {
		BalanceInquiryAction balanceInquiryAction;
		try {
			String smsList = jsonObject.getString("smsList");
			
			balanceInquiryAction = new BalanceInquiryAction(smsList);
		} catch (JSONException e) {
			e.printStackTrace();
			balanceInquiryAction = null;			
		}
		return balanceInquiryAction;
	}
	
	@Override
	public Intent toIntent() {
		Intent intent = createIntent();
		intent.setAction("com.miui.yellowpage.balance_inquiry");
		
		intent.putExtra("smsList", smsList);
		return intent;
	}
}
