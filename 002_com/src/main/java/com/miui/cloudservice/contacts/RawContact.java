package com.miui.cloudservice.contacts;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RawContact {
    /**
     * -1 marks a group or entry id that is not known, as with the seven-argument constructor and
     * parseRawContact.
     */
    public static long DEFAULT_ENTRY_ID = -1;
    public static long DEFAULT_GROUP_ID = -1;

    private boolean mDeleted;
    private boolean mDirty;
    private long mEntryId;
    private long mGroupId;
    private String mSourceId;
    private String mSystemId;
    private String mTag;
    private String mTitle;
    private boolean mVisible;

    public String getSourceId() {
        return mSourceId;
    }

    public String getTag() {
        return mTag;
    }

    public boolean isDeleted() {
        return mDeleted;
    }

    public boolean isDirty() {
        return mDirty;
    }

    public String getSystemId() {
        return mSystemId;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public String getTitle() {
        return mTitle;
    }

    public long getEntryId() {
        return mEntryId;
    }

    public long getGroupId() {
        return mGroupId;
    }

    /**
     * ckey has the form "<groupId>-<entryId>", e.g. "12-345" sets group 12 and entry 345. Null or
     * anything not splitting into exactly two parts, such as "-1-2", changes nothing. For "12-x"
     * the group is already set to 12 before the entry fails to parse.
     */
    public void parseCkey(String ckey) {
        if (ckey == null) {
            ContactsSyncAdapter.logDebug("error parse ckey");
            return;
        }
        String[] datas = ckey.split("-");
        if (datas.length != 2) {
            ContactsSyncAdapter.logDebug("error parse ckey:" + ckey);
            return;
        }
        try {
            this.mGroupId = Long.parseLong(datas[0]);
            this.mEntryId = Long.parseLong(datas[1]);
        } catch (NumberFormatException e) {
            ContactsSyncAdapter.logDebug("error parse ckey:" + ckey);
        }
    }

    public RawContact(String sourceId, String tag, String title, boolean deleted, boolean dirty, String systemId, boolean visible, long groupId, long entryId) {
        mSourceId = sourceId;
        mTag = tag;
        mTitle = title;
        mDeleted = deleted;
        mDirty = dirty;
        mSystemId = systemId;
        mVisible = visible;
        mGroupId = groupId;
        mEntryId = entryId;
    }

    public RawContact(String sourceId, String tag, String title, boolean deleted, boolean dirty, String systemId, boolean visible) {
        this(sourceId, tag, title, deleted, dirty, systemId, visible, DEFAULT_GROUP_ID, DEFAULT_ENTRY_ID);
    }

    /**
     * Empty strings are omitted. visible is always written, as the string "true" or "false".
     * status is written only for deleted contacts.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(mSourceId)) {
                json.put("id", mSourceId);
            }
            if (!TextUtils.isEmpty(mTag)) {
                json.put("tag", mTag);
            }
            if (!TextUtils.isEmpty(mTitle)) {
                json.put("title", mTitle);
            }
            if (!TextUtils.isEmpty(mSystemId)) {
                json.put("systemId", mSystemId);
            }
            json.put("visible", Boolean.toString(mVisible));
            if (mDeleted) {
                json.put("status", "deleted");
            }
        } catch (Exception e) {
            ContactsSyncAdapter.logDebug("Error converting RawContact to JSONObject" + e.toString());
        }
        return json;
    }

    /**
     * deleted is true only for status exactly "deleted". visible defaults to true when absent.
     * dirty is always false, and both ids stay -1. Returns null when a field has the wrong type.
     */
    public static RawContact parseRawContact(JSONObject data) {
        RawContact group = null;
        try {
            String sourceId = getStringOrNull(data, "id");
            String tag = getStringOrNull(data, "tag");
            String title = getStringOrNull(data, "title");
            String systemId = getStringOrNull(data, "systemId");
            boolean deleted = "deleted".equals(getStringOrNull(data, "status"));
            boolean visibale = true;
            if (!data.isNull("visible")) {
                // getBoolean also accepts the strings "true"/"false" that toJson writes.
                visibale = data.getBoolean("visible");
            }
            group = new RawContact(sourceId, tag, title, deleted, false, systemId, visibale);
        } catch (JSONException e) {
            ContactsSyncAdapter.logDebug("Error parsing JSON group object" + e.toString());
        }
        return group;
    }

    public static RawContact create(String sourceId, String tag, String title, boolean deleted, boolean dirty, String systemId, boolean visible, long groupId, long entryId) {
        return new RawContact(sourceId, tag, title, deleted, dirty, systemId, visible, groupId, entryId);
    }

    /**
     * A missing field and JSON null both give null.
     */
    private static String getStringOrNull(JSONObject jsonObject, String fieldName) throws JSONException {
        return !jsonObject.isNull(fieldName) ? jsonObject.getString(fieldName) : null;
    }
}
