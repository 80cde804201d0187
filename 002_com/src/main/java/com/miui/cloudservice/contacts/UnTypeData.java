/*
 * Single required string value with an id, used for untyped contact fields. The constructor
 * requires a non-empty value. The parser returns null instead of throwing. Equality and hashing
 * use only the value, so the id never affects comparison.
 */
package com.miui.cloudservice.contacts;

import android.text.TextUtils;

import org.json.JSONObject;

public class UnTypeData {
    protected final long mId;
    protected final String mValue;

    public UnTypeData(String value) {
        this(0, value);
    }

    /**
     * Throws IllegalArgumentException for a null or empty value. The id defaults to 0 through the
     * one-argument constructor.
     */
    public UnTypeData(long id, String value) {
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

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(this.mValue)) {
                json.put("value", this.mValue);
            }
        } catch (Exception e) {
            ContactsSyncAdapter.logDebug(new StringBuilder("Error converting UnTypeData to JSONObject").append(e.toString()).toString());
        }
        return json;
    }

    /**
     * Returns null for a null object, a missing, null or empty "value", or any parse error; it
     * never throws.
     */
    public static UnTypeData parseUnTypeData(JSONObject intPhone) {
        UnTypeData unTypeData = null;
        if (intPhone != null) {
            try {
                String finalValue = null;
                if (!intPhone.isNull("value")) {
                    finalValue = intPhone.getString("value");
                }
                if (TextUtils.isEmpty(finalValue)) {
                    ContactsSyncAdapter.logDebug("JSON data missing required 'value' fields");
                } else {
                    unTypeData = new UnTypeData(finalValue);
                }
            } catch (Exception e) {
                ContactsSyncAdapter.logDebug(new StringBuilder("Error parsing JSON data object").append(e.toString()).toString());
            }
        }
        return unTypeData;
    }

    /**
     * The id is ignored, so entries with the same text but different ids are equal.
     */
    public boolean equals(Object obj) {
        return (obj instanceof UnTypeData)
                && TextUtils.equals(this.mValue, ((UnTypeData) obj).mValue);
    }

    /**
     * Equals 527 + hash(value). For example, "a" (hash 97) gives 624.
     */
    public int hashCode() {
        int hashCode;
        int hashCode2 = 527;
        if (this.mValue == null) {
            hashCode = 0;
        } else {
            hashCode = this.mValue.hashCode();
        }
        hashCode += hashCode2;
        return hashCode;
    }

}
