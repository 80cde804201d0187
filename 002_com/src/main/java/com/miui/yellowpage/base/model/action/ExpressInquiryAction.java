/*
 * Parses an express-inquiry action from JSON and turns it into an Intent whose extras mirror the
 * six parsed fields one for one, plus a fixed hot_cat_id. Only queryUrl is required; the other
 * five fields fall back to empty strings through optString.
 */
package com.miui.yellowpage.base.model.action;

import android.content.Intent;

import com.miui.yellowpage.base.model.Module$Action;
import com.miui.yellowpage.base.model.Module$Action$Name;
import com.miui.yellowpage.base.model.Module$Action$Type;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressInquiryAction extends Module$Action {
	private String dataOwner;
	private String dataOwnerSite;
	private String dataOwnerIcon;
	private String queryUrl;
	private String bizCode;	
	private String kuaidiList;
		
	private ExpressInquiryAction(String dataOwner, String dataOwnerSite, String dataOwnerIcon,
			String queryUrl, String bizCode, String kuaidiList) {
		super(Module$Action$Name.NATIVE, Module$Action$Type.EXPRESS_INQUIRY);
		this.dataOwner = dataOwner;
		this.dataOwnerSite = dataOwnerSite;
		this.dataOwnerIcon = dataOwnerIcon;
		this.queryUrl = queryUrl;
		this.bizCode = bizCode;
		this.kuaidiList = kuaidiList;
	}

	/**
	 * A missing queryUrl makes getString throw, so the method prints the trace and returns null;
	 * any other absent key gives an empty string instead, so these extras hold empty text rather
	 * than null.
	 */
	public static ExpressInquiryAction fromJson(JSONObject jsonObject) {
		ExpressInquiryAction ExpressInquiryAction;
		try {
			String dataOwner = jsonObject.optString("dataOwner");
			String dataOwnerSite = jsonObject.optString("dataOwnerSite");
			String dataOwnerIcon = jsonObject.optString("dataOwnerIcon");
			String queryUrl = jsonObject.getString("queryUrl");
			String bizCode = jsonObject.optString("bizCode");
			String kuaidiList = jsonObject.optString("kuaidiList");
			
			ExpressInquiryAction = new ExpressInquiryAction(dataOwner, dataOwnerSite, dataOwnerIcon, 
					queryUrl, bizCode, kuaidiList);
		} catch (JSONException e) {
			e.printStackTrace();
			ExpressInquiryAction = null;			
		}
		return ExpressInquiryAction;
	}
	
	@Override
	public Intent toIntent() {
		Intent intent = createIntent();
		intent.setAction("com.miui.yellowppage.express_inquiry");
		
		intent.putExtra("dataOwner", dataOwner);
		intent.putExtra("dataOwnerSite", dataOwnerSite);
		intent.putExtra("dataOwnerIcon", dataOwnerIcon);
		intent.putExtra("queryUrl", queryUrl);
		intent.putExtra("bizCode", bizCode);
		intent.putExtra("kuaidiList", kuaidiList);
		// hot_cat_id is put as an int, so a receiver must read it with getIntExtra rather than as
		// a string.
		intent.putExtra("hot_cat_id", 3);
		return intent;
	}
}
