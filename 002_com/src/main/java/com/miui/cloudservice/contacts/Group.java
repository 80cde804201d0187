/*
 * Represents one contact group for cloud sync: identity and title fields, deleted, dirty and
 * visible flags, and two numeric ckey parts. toJson and fromJson convert it to and from a JSON
 * object, and fromJson reads its strings through getStringOrNull. The ckey parts come from the
 * constructor or are replaced later by parseCkey. The JSON form leaves out the dirty flag and the
 * ckey parts, so a round trip does not restore every field.
 */
package com.miui.cloudservice.contacts;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Group {
    private boolean mDeleted;

    private boolean mDirty;

    private String mId;

    private String mSystemId;

    private String mTag;

    private String mTitle;

    private boolean mVisible;

    /**
     * These defaults are used by the shorter constructor, which is also the one fromJson calls.
     */
    public static long DEFAULT_CKEY_FIRST = -1;
    public static long DEFAULT_CKEY_SECOND = -1;

    private long mCkeyFirst;
    private long mCkeySecond;

    public String getId() {
        return mId;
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

    public long getCkeySecond() {
        return mCkeySecond;
    }

    public long getCkeyFirst() {
        return mCkeyFirst;
    }

    /**
     * Expects "first-second" with two base-10 longs: "12-34" sets first to 12 and second to 34. A
     * null input, a string that does not split into exactly two pieces, or a piece that does not
     * parse is logged and leaves both parts unchanged. A negative piece such as "-5-7" splits into
     * three pieces and is rejected.
     */
    public void parseCkey(String ckey) {
        if (ckey == null) {
            ContactsCloudSyncAdapter.logDebug("error parse ckey");
            return;
        }
        String[] keys = ckey.split("-");
        if (keys.length != 2) {
            ContactsCloudSyncAdapter.logDebug("error parse ckey:" + ckey);
            return;
        } else {
            try {
                // First is held in a local and stored only after second parses, so a failure on
                // either piece never updates just one field.
                long first = Long.parseLong(keys[0]);
                mCkeySecond = Long.parseLong(keys[1]);
                mCkeyFirst = first;
            } catch (NumberFormatException e) {
                ContactsCloudSyncAdapter.logDebug("error parse ckey:" + ckey);
                return;
            }
        }
    }

    public Group(String id, String tag, String title, boolean deleted, boolean dirty,
            String systemId, boolean visible, long ckeyFirst, long ckeySecond) {
        mId = id;
        mTag = tag;
        mTitle = title;
        mDeleted = deleted;
        mDirty = dirty;
        mSystemId = systemId;
        mVisible = visible;
        mCkeyFirst = ckeyFirst;
        mCkeySecond = ckeySecond;
    }

    public Group(String id, String tag, String title, boolean deleted, boolean dirty,
            String systemId, boolean visible) {
        this(id, tag, title, deleted, dirty, systemId, visible, DEFAULT_CKEY_FIRST,
                DEFAULT_CKEY_SECOND);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Null or empty text fields are left out of the object rather than written as empty
            // strings.
            if (!TextUtils.isEmpty(mId)) {
                json.put("id", mId);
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
            // Written as the string "true" or "false".
            json.put("visible", Boolean.toString(mVisible));
            // A group that is not deleted gets no status key at all.
            if (mDeleted) {
                json.put("status", "deleted");
            }
        } catch (Exception ex) {
            ContactsCloudSyncAdapter.logDebug("Error converting RawContact to JSONObject"
                    + ex.toString());
        }
        return json;
    }

    public static Group fromJson(JSONObject json) {
        Group group = null;
        try {
            String id = getStringOrNull(json, "id");
            String tag = getStringOrNull(json, "tag");
            String title = getStringOrNull(json, "title");
            String systemId = getStringOrNull(json, "systemId");
            // Any status other than "deleted", or no status key, reads as not deleted.
            boolean deleted =
                    "deleted".equals(getStringOrNull(json,
                            "status"));
            // A missing or null visible key defaults to true, and getBoolean also accepts the
            // "true"/"false" strings that toJson writes.
            boolean visible = json.isNull("visible") ? true : json
                    .getBoolean("visible");
            // Parsed groups always start not dirty and get the default ckey parts.
            group = new Group(id, tag, title, deleted, false, systemId, visible);
        } catch (JSONException ex) {
            ContactsCloudSyncAdapter.logDebug("Error parsing JSON group object" + ex.toString());
            group = null;
        }
        return group;
    }

    public static Group create(String id, String tag, String title, boolean deleted, boolean dirty,
            String systemId, boolean visible, long ckeyFirst, long ckeySecond) {
        Group group = new Group(id, tag, title, deleted, dirty, systemId, visible, ckeyFirst,
                ckeySecond);
        return group;
    }

    /**
     * isNull is true both for an absent key and for a JSON null, so either case gives null.
     */
    private static String getStringOrNull(JSONObject json, String key) throws JSONException {
        String value = json.isNull(key) ? null : json.getString(key);
        return value;
    }
}
