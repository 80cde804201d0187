/*
 * Parses an SMS action from JSON and builds an ACTION_SENDTO Intent addressed to the number, with
 * the message body prefilled. fromJson returns the SmsWithOpsAction subclass when the optional ops
 * field is non-empty, so callers can test the returned type to read the ops list.
 */
package com.miui.yellowpage.base.model.action;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.yellowpage.base.model.Module$Action;
import com.miui.yellowpage.base.model.Module$Action$Name;
import com.miui.yellowpage.base.model.Module$Action$Type;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsAction extends Module$Action {
	private String number;
	private String content;
	
	public SmsAction(String number, String content) {
		super(Module$Action$Name.NATIVE, Module$Action$Type.SMS);
		this.number = number;
		this.content = content;
	}
	
	public String getNumber() {
		return number;
	}
	
	public String getContent() {
		return content;
	}

	public static SmsAction fromJson(JSONObject jsonObject) {
		SmsAction sms;
		try {
			String number = jsonObject.getString("smsPhone");
			String content = jsonObject.getString("smsContent");
			String opsStr = jsonObject.optString("ops");
			List<String> opsList = new LinkedList<String>();
			// Example: ops "a,b" yields a SmsWithOpsAction holding ["a", "b"]; a missing or empty
			// ops yields a plain SmsAction.
			if (!TextUtils.isEmpty(opsStr)) {
				String[] ops = opsStr.split(",");
				for(String op : ops) {
					opsList.add(op);
				}
				
				sms = new SmsWithOpsAction(number, content, opsList);
			} else {
				sms = new SmsAction(number, content);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sms = null;
		}
		return sms;
	}
	
	@Override
	public Intent toIntent() {
		Intent intent;
		// Returns null rather than an Intent when either field is empty, so callers must check the
		// result before starting it.
		if (TextUtils.isEmpty(number) || TextUtils.isEmpty(content)) {
			intent = null;
		} else {
			intent = createIntent();
			
			intent.putExtra("sms_body", content);
			intent.putExtra("phone", number);
			intent.setAction(Intent.ACTION_SENDTO);
			intent.setData(Uri.fromParts("smsto", number, null));			
		}
		return intent;	
	}	
}
