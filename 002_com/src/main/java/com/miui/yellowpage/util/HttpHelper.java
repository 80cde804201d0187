package com.miui.yellowpage.util;

import android.content.Context;
import android.text.TextUtils;

import normerio.miui.provider.yellowpage.request.JSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The HTTP exchange of an ApiRequest: JSONRequest's, sent once on the first getStatus(), with the
 * status codes that ApiRequest reads (0 done, 4 no network, 1 server error, 2 any other failure)
 * and the answer as JSON.
 */
public class HttpHelper extends JSONRequest {
    private int mStatus = -1;

    public HttpHelper(String url, Context context) {
        super(context, url);
    }

    public void setMethod(String method) {
        setHttpMethod(method);
    }

    public void putParam(String key, String value) {
        addParam(key, value);
    }

    @Override
    public int getStatus() {
        if (this.mStatus < 0) {
            int status = super.getStatus();
            this.mStatus = status == 0 || status == 3 ? 0 : status == 2 ? 4 : status == 4 ? 1 : 2;
        }
        return this.mStatus;
    }

    /** The answer as a JSON object; null when it was empty or no JSON object. */
    public JSONObject getResponseJson() {
        String data = requestData();
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            return null;
        }
    }
}
