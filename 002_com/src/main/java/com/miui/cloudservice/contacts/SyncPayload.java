/*
 * Pairs a non-empty type and JSON content with an optional ckey. toJson puts type and content
 * under a data key and ckey at the top level. fromJson reads all three keys from one flat object
 * and returns null on any failure.
 */
package com.miui.cloudservice.contacts;

import com.miui.cloudservice.mms.MmsLog;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncPayload {
    public String getType() {
        return mType;
    }

    public JSONObject getContent() {
        return content;
    }

    public String getCkey() {
        return ckey;
    }

    private String mType;
    private JSONObject content;
    private String ckey;

    public SyncPayload(String type, JSONObject content) {
        // Both constructors run this check, so every instance has a non-empty type and non-null
        // content.
        if (TextUtils.isEmpty(type) || (content == null))
            throw new IllegalArgumentException(
                "the type and content must not be empty");
        mType = type;
        this.content = content;
    }

    public SyncPayload(String type, JSONObject content, String ckey) {
        this(type, content);
        // The ckey may be null or empty, and toJson then leaves it out.
        this.ckey = ckey;
    }

    public JSONObject toJson() {
        JSONObject ret = new JSONObject();
        try {
            JSONObject encodedSyncPayload = new JSONObject();
            if (!TextUtils.isEmpty(mType))
                encodedSyncPayload.put("type", mType);
            if (content != null)
                encodedSyncPayload.put("content", content);
            if (!TextUtils.isEmpty(ckey))
                ret.put("ckey", ckey);
            // For example, type "contact", content {} and ckey "k" give
            // {"ckey":"k","data":{"type":"contact","content":{}}}.
            ret.put("data", encodedSyncPayload);
        } catch (Exception e) {
            MmsLog.logDebug("Error converting http post to JSONObject" + e.toString());
        }
        return ret;
    }

    public static SyncPayload fromJson(JSONObject encodedSyncPayload) {
        SyncPayload ret = null;
        try {
            String type = null;
            // A null argument throws NullPointerException here, which the catch below turns into a
            // null result.
            if (!encodedSyncPayload.isNull("type"))
                type = encodedSyncPayload.getString("type");
            JSONObject content = null;
            if (!encodedSyncPayload.isNull("content"))
                content = encodedSyncPayload.getJSONObject("content");
            String ckey = null;
            if (!encodedSyncPayload.isNull("ckey"))
                ckey = encodedSyncPayload.getString("ckey");
            // Missing type or content goes through the catch like any other parse error. An empty
            // type passes this check, but the constructor then throws IllegalArgumentException,
            // which is caught in the same way.
            if ((content != null) && (type != null)) {
                ret = new SyncPayload(type, content, ckey);
            } else {
                throw new JSONException(
                    "JSON data missing required 'content' fields");
            }
        } catch (Exception e) {
            MmsLog.logDebug("Error parsing JSON data object" + e.toString());
        }
        return ret;
    }
}
