/*
 * Value entry with a type label, such as a typed contact field. It adds an optional type to
 * UnTypeData's required value. It converts to and from JSON with "type" and "value" keys, and it
 * takes part in equality and hashing.
 */
package com.miui.cloudservice.contacts;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public class TypeData extends UnTypeData{
    protected final String mType;

    /**
     * The super constructor throws IllegalArgumentException on an empty value; the type may be
     * null or empty.
     */
    public TypeData(long id, String type, String value) {
        super(id, value);
        mType = type;
    }

    public TypeData(String type, String value) {
        this(0, type, value);
    }

    public String getType() {
        return mType;
    }

    /**
     * Empty type or value keys are left out. Errors are logged, and the partly built object is
     * returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            if (!TextUtils.isEmpty(this.mType)) {
                json.put("type", this.mType);
            }
            if (!TextUtils.isEmpty(this.mValue)) {
                json.put("value", this.mValue);
            }
        } catch (Exception e) {
            Log.d("ContactsSyncAdapter.XXLL", new StringBuilder("Error converting data to JSONObject").append(e.toString()).toString());
        }
        return json;
    }

    /**
     * Returns null for a null object, a missing "value" or any error. An empty string passes the
     * null check below, but the super constructor then throws, the exception is caught, and null
     * is returned.
     */
    public static TypeData parseTypeData(JSONObject intPhone) {
        TypeData typeData = null;
        if (intPhone != null) {
            try {
                String dataType = null;
                if (!intPhone.isNull("type")) {
                    dataType = intPhone.getString("type");
                }
                String finalValue = null;
                if (!intPhone.isNull("value")) {
                    finalValue = intPhone.getString("value");
                }
                if (finalValue == null) {
                    ContactsSyncAdapter.logDebug("JSON data missing required 'value' fields");
                } else {
                    typeData = new TypeData(dataType, finalValue);
                }
            } catch (Exception e) {
                ContactsSyncAdapter.logDebug(new StringBuilder("Error parsing JSON data object").append(e.toString()).toString());
            }
        }
        return typeData;
    }

    /**
     * Requires both the inherited value check and an equal type; a null type equals only another
     * null type.
     */
    public boolean equals(Object obj) {
        return (obj instanceof TypeData)
                && super.equals(obj)
                && TextUtils.equals(this.mType, ((TypeData) obj).mType);
    }

    /**
     * Equals super.hashCode() * 31 + hash(type). Example: value "a" gives 527 + 97 = 624 from
     * super; with a null type that becomes 624 * 31 = 19344.
     */
    public int hashCode() {
        int hashCode;
        int hashCode2 = super.hashCode() * 31;
        if (this.mType == null) {
            hashCode = 0;
        } else {
            hashCode = this.mType.hashCode();
        }
        hashCode += hashCode2;
        return hashCode;
    }
}
