/*
 * Adds a type label to the value held by UntypedData. It extends the JSON form with a "type" key
 * and adds a type comparison to equality. fromJsonTyped is the reader for this form; the inherited
 * fromJson returns a plain UntypedData and drops the type.
 */
package com.miui.cloudservice.contacts;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public class TypedData extends UntypedData {
    protected final String mType;

    /**
     * The id defaults to 0.
     */
    public TypedData(String type, String value) {
        this(0, type, value);
    }

    public TypedData(long id, String type, String value) {
        super(id, value);
        mType = type;
    }

    public String getType() {
        return mType;
    }

    /**
     * Translate to JSON format
     */
    @Override
    public JSONObject toJson() {
        JSONObject data = new JSONObject();
        try {
            // A null or empty type is omitted, so such data serializes exactly like UntypedData.
            if (!TextUtils.isEmpty(mType)) {
                data.put("type", mType);
            }
            if (!TextUtils.isEmpty(mValue)) {
                data.put("value", mValue);
            }
        } catch (Exception ex) {
            Log.d("ContactsSyncAdapter", "Error converting data to JSONObject" + ex.toString());
        }
        return data;
    }

    /**
     * Create a data from JSON format
     */
    public static TypedData fromJsonTyped(JSONObject data) {
        TypedData typedData = null;
        if (data != null) {
            try {
                String type = data.isNull("type") ? null : data
                        .getString("type");
                String value = data.isNull("value") ? null : data
                        .getString("value");
                // A missing or null value returns null here. An empty value passes this check, but
                // the superclass constructor then throws, and the catch below logs that and
                // returns null. The type may still be null.
                if (value == null) {
                    ContactsCloudSyncAdapter.logDebug("JSON data missing required 'value' fields");
                    return typedData;
                }
                typedData = new TypedData(type, value);
            } catch (Exception ex) {
                ContactsCloudSyncAdapter.logDebug("Error parsing JSON data object"
                        + ex.toString());
            }
        }
        return typedData;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof TypedData) {
            TypedData typedData = (TypedData) o;
            // Matches on value and type only; the id is never compared, so two entries that differ
            // only in id are equal.
            return super.equals(o) && TextUtils.equals(mType, typedData.mType);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Builds on the superclass hash of the value, so objects equal under equals also hash
        // alike.
        result = 31 * result + (mType == null ? 0 : mType.hashCode());
        return result;
    }
}
