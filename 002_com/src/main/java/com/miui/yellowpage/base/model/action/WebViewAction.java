/*
 * Wraps a URL from JSON and turns it into an Intent for one of two webview actions, chosen by
 * whether UrlUtils.isTrustedUrl accepts the URL; the URL itself travels in the web_url extra.
 */
package com.miui.yellowpage.base.model.action;

import android.content.Intent;
import android.text.TextUtils;

import com.miui.yellowpage.base.model.Module$Action;
import com.miui.yellowpage.base.model.Module$Action$Name;
import com.miui.yellowpage.base.model.Module$Action$Type;

import miui.provider.yellowpage.utils.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewAction extends Module$Action{
	private String mUrl;
	
	private WebViewAction(String url) {
		super(Module$Action$Name.WEBVIEW, Module$Action$Type.WEBVIEW);
		mUrl = url;
	}
	
	public String getUrl() {
		return mUrl;
	}
	
	/**
	 * Returns null both when url is missing and when it is empty, so any WebViewAction this method
	 * builds holds a non-empty URL.
	 */
	public static WebViewAction fromJson(JSONObject jsonObject) {
		WebViewAction webViewAction;
		try {
			String url = jsonObject.getString("url");			
			if (!TextUtils.isEmpty(url)) {
				webViewAction = new WebViewAction(url);
			} else {
				webViewAction = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			webViewAction = null;
		}
		return webViewAction;
	}

	@Override
	public Intent toIntent() {
		Intent intent = createIntent();
		if (UrlUtils.isTrustedUrl(mUrl)) {
			intent.setAction("com.miui.yellowppage.action.LOAD_WEBVIEW");
		} else {
			intent.setAction("com.miui.yellowpage.action.LOAD_OPEN_WEBVIEW");
		}
		intent.putExtra("web_url", mUrl);
		return intent;
	}	
}
