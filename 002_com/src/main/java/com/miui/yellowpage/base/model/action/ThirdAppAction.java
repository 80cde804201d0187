/*
 * Describes a launch of another app, parsed from JSON, and rebuilds it as an explicit or implicit
 * Intent. Only action is required; the other fields default to empty strings, and toIntent applies
 * each one only when it is non-empty.
 */
package com.miui.yellowpage.base.model.action;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.yellowpage.base.model.Module$Action;
import com.miui.yellowpage.base.model.Module$Action$Name;
import com.miui.yellowpage.base.model.Module$Action$Type;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdAppAction extends Module$Action{
	private String action;
	private String packageName;
	private String packageClass;
	private String data;
	private String extra;
	private String downloadPackage;
	
	private ThirdAppAction(String action, String packageName,
			String packageClass, String data, String extra, String downloadPackage) {
		super(Module$Action$Name.THIRD_APP, Module$Action$Type.THIRD_APP);
		this.action = action;
		this.packageName = packageName;
		this.packageClass = packageClass;
		this.data = data;
		this.extra = extra;
		this.downloadPackage = downloadPackage;
	}
	
	public String getDownloadPackage() {
		return downloadPackage;
	}
	
	public static ThirdAppAction fromJson(JSONObject jsonObject) {
		ThirdAppAction thirdAppAction;
		try {
			String action = jsonObject.getString("action");
			String packageName = jsonObject.optString("packageName");
			String packageClass = jsonObject.optString("packageClass");
			String data = jsonObject.optString("data");
			String extra = jsonObject.optString("extra");
			String downloadPackage = jsonObject.optString("downloadPackage");
			
			// When the target class is this yellow-page activity, the package name from the JSON
			// is replaced with a fixed package name before the action is built.
			if ("com.miui.yellowpage.activity.GeneralYellowPageActivity".equals(packageClass)) {
				packageName = "com.miui.selterix";
			}
			
			thirdAppAction = new ThirdAppAction(action, packageName, packageClass, data, extra, downloadPackage);
		} catch (JSONException e) {
			e.printStackTrace();
			thirdAppAction = null;
		}
		return thirdAppAction;
	}

	@Override
	public Intent toIntent() {
		Intent intent = createIntent();
		intent.setAction(action);
		
		// A component is set only when both package and class are present; if either is missing
		// the Intent stays implicit and resolves by action and data.
		if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(packageClass)) {
			intent.setComponent(new ComponentName(packageName, packageClass));
		}
		
		if (!TextUtils.isEmpty(data)) {
			intent.setData(Uri.parse(data));
		}
		
		// extra的格式是This:is:extras;InEx1:ExVal1;InEx2:ExVal2;...
		if (!TextUtils.isEmpty(extra)) {
			// Example: "k1:v1;k2:v2" adds extras k1=v1 and k2=v2; an entry without a colon is
			// skipped, and "a:b:c" keeps only a=b because parts after the second are ignored. All
			// values are added as strings.
			String[] keyValues = extra.split(";");
			for (String keyValue : keyValues) {
				String[] KeyValuePair = keyValue.split(":");
				if (KeyValuePair.length < 2) {
					continue;
				}
				intent.putExtra(KeyValuePair[0], KeyValuePair[1]);
			}
		}
		
		if (!TextUtils.isEmpty(downloadPackage)) {
			intent.putExtra("downloadPackage", downloadPackage);
		}
		
		return intent;
	}
}
