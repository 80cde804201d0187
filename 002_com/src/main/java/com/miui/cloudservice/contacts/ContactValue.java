/*
 * Converts a typed value with a primary flag to and from a JSON object with the keys type, value
 * and primary. fromJson rebuilds what toJson writes, except the id, which is not written and comes
 * back as 0.
 */
package com.miui.cloudservice.contacts;

import com.miui.cloudservice.mms.MmsLog;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Adds a primary flag to TypeData; equals and hashCode both include it, so the two stay
 * consistent.
 */
public class ContactValue extends TypeData {
    private boolean primary;

    public boolean isPrimary() {
        return primary;
    }

    public ContactValue(long id, String type, String value, boolean primary) {
        super(id, type, value);
        this.primary = primary;
    }

    public ContactValue(String type, String value, boolean primary) {
        // The id defaults to 0, which is the id every value built by fromJson gets.
        this(0, type, value, primary);
    }

    public ContactValue(String type, String value) {
        // Goes through the id constructor, so primary defaults to false.
        this(0, type, value);
    }

    public ContactValue(long id, String type, String value) {
        this(id, type, value, false);
    }

    @Override
    public JSONObject toJson() {
        JSONObject ret = new JSONObject();
        try {
            // A null or empty type or value is left out of the JSON. Primary is written only when
            // true, and fromJson reads a missing primary key as false.
            if (!TextUtils.isEmpty(mType))
                ret.put("type", mType);
            if (!TextUtils.isEmpty(mValue))
                ret.put("value", mValue);
            if (primary)
                ret.put("primary", true);
        } catch (Exception e) {
            // Errors are only logged, and the partly filled object is still returned, so the
            // result is never null.
            MmsLog.logDebug("Error converting Phone or mail to JSONObject" + e.toString());
        }
        return ret;
    }

    public static ContactValue fromJson(JSONObject json) {
        ContactValue ret = null;
        if (json != null) {
            try {
                String type = null;
                if (!json.isNull("type"))
                    type = json.getString("type");
                String value = null;
                if (!json.isNull("value"))
                    value = json.getString("value");
                boolean primary = false;
                if (!json.isNull("primary"))
                    primary = json.getBoolean("primary");
                // Only value is required, and type may stay null. For example, {"type":"home"}
                // gives null, while {"value":"x"} gives a value with a null type that is not
                // primary.
                if (value != null) {
                    ret = new ContactValue(type, value, primary);
                } else {
                    MmsLog.logDebug("JSON phone or mail missing required 'value' fields");
                }
            } catch (Exception e) {
                // A parse error, such as a field of the wrong type, is logged and leaves the
                // result null.
                MmsLog.logDebug("Error parsing JSON phone or mail object" + e.toString());
            }
        }
        return ret;
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof ContactValue)
               && super.equals(other)
               && (primary == ((ContactValue)other).primary);
    }

    @Override
    public int hashCode() {
        int ret = super.hashCode();
        // For example, a superclass hash of 7 with primary true gives 7 * 31 + 1 = 218.
        return ret * 31 + (primary ? 1 : 0);
    }
}
