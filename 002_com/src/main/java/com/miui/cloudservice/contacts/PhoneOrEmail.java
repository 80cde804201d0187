/*
 * Typed value for a phone number or email address that adds a primary flag to TypedData's row id,
 * type and value. Every constructor ends in the four-argument one; omitted arguments default rowId
 * to 0 and primary to false. toJson and fromJson use the same type, value and primary keys. equals
 * and hashCode extend the superclass versions with the flag.
 */
package com.miui.cloudservice.contacts;

import android.text.TextUtils;

import org.json.JSONObject;

public class PhoneOrEmail extends TypedData {
    private boolean primary;

    public PhoneOrEmail(long rowId, String type, String value) {
        this(rowId, type, value, false);
    }

    public PhoneOrEmail(String type, String value) {
        this(0, type, value);
    }

    public PhoneOrEmail(String type, String value, boolean primary) {
        this(0, type, value, primary);
    }

    public PhoneOrEmail(long rowId, String type, String value, boolean primary) {
        super(rowId, type, value);
        this.primary = primary;
    }

    public boolean isPrimary() {
        return this.primary;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(this.mType)) {
                json.put("type", this.mType);
            }
            if (!TextUtils.isEmpty(this.mValue)) {
                json.put("value", this.mValue);
            }
            if (this.primary) {
                json.put("primary", true);
            }
        } catch (Exception e) {
            ContactsCloudSyncAdapter.logDebug("Error converting Phone or mail to JSONObject" + e.toString());
        }
        return json;
    }

    /**
     * Only value is required: a missing value returns null, a missing type stays null and a
     * missing primary reads as false. The parsed object always has rowId 0, since no row id is
     * read.
     */
    public static PhoneOrEmail fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        PhoneOrEmail phone;
        try {
            String type;
            String value;
            boolean primary;
            if (json.isNull("type")) {
                type = null;
            } else {
                type = json.getString("type");
            }
            if (json.isNull("value")) {
                value = null;
            } else {
                value = json.getString("value");
            }
            if (json.isNull("primary")) {
                primary = false;
            } else {
                primary = json.getBoolean("primary");
            }
            if (value == null) {
                ContactsCloudSyncAdapter.logDebug("JSON phone or mail missing required 'value' fields");
                phone = null;
            } else {
                phone = new PhoneOrEmail(type, value, primary);
            }
            return phone;
        } catch (Exception e) {
            ContactsCloudSyncAdapter.logDebug("Error parsing JSON phone or mail object" + e.toString());
            phone = null;
        }
        return phone;
    }

    @Override
    public boolean equals(Object o) {
        // Two entries that TypedData counts as equal still differ when only one of them is
        // primary.
        return (o instanceof PhoneOrEmail) && super.equals(o) && this.primary == ((PhoneOrEmail) o).primary;
    }

    @Override
    public int hashCode() {
        // Multiplies the TypedData hash by 31 and adds 1 for a primary entry, so equal objects
        // keep equal hashes.
        return ((super.hashCode() * 31) + (this.primary ? 1 : 0));
    }
}
