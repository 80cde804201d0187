/*
 * Holds one contact photo reference as an id, type, value, optional raw bytes and hash, and
 * converts the type/value pair to and from JSON. Only type and value travel through JSON, so id,
 * bytes and hash are lost in a round trip, and a parsed photo always has id 0.
 */
package com.miui.cloudservice.contacts;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public class ContactPhoto {
	
	private long mId;
	
	private String mType;
	
	private String mValue;
	
	private byte[] mData;
	
	private String hash;
	
	public long getId() {
		return mId;
	}
	
	public String getType() {
		return mType;
	}
	
	public String getValue() {
		return mValue;
	}
	
	public byte[] getData() {
		return mData;
	}
	
	public String getHash() {
		return hash;
	}
	
	public ContactPhoto(long id, String type, String value, byte[] data, String hash) {
		this(id, type, value);
		mData = data;
		this.hash = hash;
	}
	
	public ContactPhoto(long id, String type, String value) {
		mId = id;
		mType = type;
		mValue = value;
	}
	
	public ContactPhoto(String type, String value) {
		this(0, type, value);
	}
	
	/**
	 * Null or empty strings are left out entirely, so a photo with neither type nor value yields
	 * an empty object.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			if (!TextUtils.isEmpty(mType)) {
				json.put("type", mType);
			}
			if (!TextUtils.isEmpty(mValue)) {
				json.put("value", mValue);
			}
		} catch (Exception e) {
			Log.d("ContactsSyncAdapter", "Error converting data to JSONObject" + e.toString());
		}
		return json;
	}
	
	public static ContactPhoto fromJson(JSONObject json) {
		if (json == null) {
            return null;
        }

        ContactPhoto photo = null;
        try {
            String type = !json.isNull("type") ? json.getString("type") : null;
            String value = !json.isNull("value") ? json.getString("value") : null;

            // Type may be absent, but a photo without a value is rejected; a JSON null counts as
            // absent because isNull is checked before reading.
            if (value == null) {
            	ContactsCloudSyncAdapter.logDebug("JSON photo missing required 'value' fields");
                return null;
            }

            photo = new ContactPhoto(type, value);
        } catch (Exception e) {
        	ContactsCloudSyncAdapter.logDebug("Error parsing JSON photo object" + e.toString());
        }
        return photo;
	}
	
}
