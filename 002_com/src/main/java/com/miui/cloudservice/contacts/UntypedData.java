/*
 * Holds one non-empty string value with an optional numeric id, and converts it to and from a JSON
 * object with a single "value" key. Equality and hashing depend on the value alone.
 */
package com.miui.cloudservice.contacts;

import android.text.TextUtils;

import org.json.JSONObject;

public class UntypedData {

    /**
     * The id is 0 when the object comes from fromJson or from the one-argument constructor.
     */
    protected final long mId;

    protected final String mValue;

    public UntypedData(String value) {
        this(0, value);
    }

    public UntypedData(long id, String value) {
        // Null and "" are both rejected, so every instance holds a non-empty value.
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("the value must not be empty");
        }
        mId = id;
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    public long getId() {
        return mId;
    }

    /**
     * Translate to JSON format
     */
    public JSONObject toJson() {
        JSONObject data = new JSONObject();
        try {
            if (!TextUtils.isEmpty(mValue)) {
                data.put("value", mValue);
            }
        } catch (Exception ex) {
            ContactsCloudSyncAdapter.logDebug("Error converting UnTypeData to JSONObject"
                    + ex.toString());
        }
        return data;
    }

    /**
     * Create a UntypedData from JSON format
     */
    public static UntypedData fromJson(JSONObject data) {
        // A null argument also returns null.
        UntypedData untypedData = null;
        if (data != null) {
            try {
                String value = data.isNull("value") ? null : data
                        .getString("value");
                // A missing, null or empty value returns null here instead of reaching the
                // constructor's exception.
                if (TextUtils.isEmpty(value)) {
                    ContactsCloudSyncAdapter.logDebug("JSON data missing required 'value' fields");
                    return untypedData;
                }
                untypedData = new UntypedData(value);
            } catch (Exception ex) {
                ContactsCloudSyncAdapter.logDebug("Error parsing JSON data object"
                        + ex.toString());
            }
        }
        return untypedData;
    }

    @Override
    public boolean equals(Object o) {
        // Compares values only; mId plays no part.
        if (o instanceof UntypedData) {
            UntypedData unttypedData = (UntypedData) o;
            return TextUtils.equals(mValue, unttypedData.mValue);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the usual 17/31 combination over the value alone, matching equals by ignoring the
        // id.
        int result = 17;
        result = 31 * result + (mValue == null ? 0 : mValue.hashCode());
        return result;
    }
}
