/*
 * Holds a typed JSON payload with an optional ckey and converts it to and from JSON. The
 * constructors require a non-empty type and non-null content, so every instance has both. toJson
 * nests type and content under a data object and puts ckey beside that object at the top level.
 * fromJson reads type, content and ckey all from the single object it is given.
 */
package com.miui.cloudservice.contacts;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpPost2 {
    private JSONObject content;
    private String ckey;
    private String type;

    public String getType() {
        return this.type;
    }

    public JSONObject getContent() {
        return this.content;
    }

    public String getCkey() {
        return this.ckey;
    }

    public HttpPost2(String type, JSONObject content) {
        if (TextUtils.isEmpty(type) || content == null) {
            throw new IllegalArgumentException("the type and content must not be empty");
        }
        this.type = type;
        this.content = content;
    }

    public HttpPost2(String type, JSONObject content, String ckey) {
        this(type, content);
        this.ckey = ckey;
    }

    /**
     * Errors are logged and whatever was built so far is returned, so the result is never null.
     * Example: type "a" with content {} and no ckey gives {"data":{"type":"a","content":{}}}.
     */
    public JSONObject toJson() {
        JSONObject root = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            if (!TextUtils.isEmpty(this.type)) {
                data.put("type", this.type);
            }
            if (this.content != null) {
                data.put("content", this.content);
            }
            if (!TextUtils.isEmpty(this.ckey)) {
                root.put("ckey", this.ckey);
            }
            root.put("data", data);
        } catch (Exception e) {
            ContactsCloudSyncAdapter.logDebug("Error converting http post to JSONObject" + e.toString());
        }
        return root;
    }

    /**
     * Returns null when type or content is missing or JSON null, or when content is not an object.
     * A null json also gives null, because the exception it causes is caught and logged.
     */
    public static HttpPost2 fromJson(JSONObject json) {
        try {
            String type;
            JSONObject content;
            String ckey;
            if (json.isNull("type")) {
                type = null;
            } else {
                type = json.getString("type");
            }
            if (json.isNull("content")) {
                content = null;
            } else {
                content = json.getJSONObject("content");
            }
            if (json.isNull("ckey")) {
                ckey = null;
            } else {
                ckey = json.getString("ckey");
            }
            if (content == null || type == null) {
                throw new JSONException("JSON data missing required 'content' fields");
            }
            return new HttpPost2(type, content, ckey);
        } catch (Exception e) {
            ContactsCloudSyncAdapter.logDebug("Error parsing JSON data object" + e.toString());
            return null;
        }
    }
}
