/*
 * Holds one call log record and converts it between three forms: a provider cursor row read by
 * column position, the JSON entry exchanged with the server, and a request body wrapping that
 * entry. Int codes are mapped to names on the way out and back on the way in. Unknown names fall
 * to defaults, except type, where they cause rejection. The local row id doubles as the ckey sent
 * with a request, which is how updatePushCallLog finds the row again. A status of 1 means the
 * record is deleted.
 */
package com.miui.cloudservice.calllog;

import android.database.Cursor;
import android.provider.CallLog;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CallLogEntry {
    /**
     * Local _id, or -1 for entries built from server JSON; getCkey and setCkey expose it as a
     * string.
     */
    private long mId;
    private String mSourceId;
    /**
     * Stored in the sync_1 column; 0 when that column is null.
     */
    private long mTag;
    private int mStatus;
    /**
     * Parsed from the my_number column, or -1 when that column is null.
     */
    private long mBindId;
    private String mNumber;
    private int mType;
    private long mDate;
    private long mDuration;
    private int mFirewallType;
    private int mForwardedCall;
    
    public static CallLogEntry create(long id, String sourceId, long tag, int status, long bindId, String number, int type, long date, long duration, int firewallType, int forwardedCall) {
        CallLogEntry callLogEntry = new CallLogEntry();
        callLogEntry.mId = id;
        callLogEntry.mSourceId = sourceId;
        callLogEntry.mTag = tag;
        callLogEntry.mStatus = status;
        callLogEntry.mBindId = bindId;
        callLogEntry.mNumber = number;
        callLogEntry.mType = type;
        callLogEntry.mDate = date;
        callLogEntry.mDuration = duration;
        callLogEntry.mFirewallType = firewallType;
        callLogEntry.mForwardedCall = forwardedCall;
        return callLogEntry;
    }
    
    /**
     * Builds a deleted placeholder (status 1) that carries only the source id, with its id parsed
     * from ckey. If ckey is empty or not a number, the id stays -1.
     */
    public static CallLogEntry createWithCkey(String ckey, String sourceId) {
        CallLogEntry entry = create(-1, sourceId, 0, 1, -1, "", 1, -1, -1, -1, -1);
        entry.setCkey(ckey);
        return entry;
    }
    
    /**
     * Reads columns by position in CallLogDatabase.CALL_LOG_PROJECTION order. A number longer than
     * 1024 characters yields null, which getDirtyCallLogs skips. A null source id stays null, a
     * null tag becomes 0 and a null my_number becomes -1. my_number is read as text, hence the
     * string parse.
     */
    public static CallLogEntry fromCursor(Cursor cursor) {
        String number = cursor.getString(5);
        if (number.length() > 1024) {
            return null;
        }
        return create(cursor.getLong(0),
                cursor.isNull(1) ? null : cursor.getString(1),
                cursor.isNull(2) ? 0 : cursor.getLong(2),
                cursor.getInt(3),
                cursor.isNull(4) ? -1L : Long.valueOf(cursor.getString(4)),
                number,
                cursor.getInt(6),
                cursor.getLong(7),
                cursor.getLong(8),
                cursor.getInt(9),
                cursor.getInt(10));
    }
    
    /**
     * Returns null when the type has no name, so such records are never serialized. Optional keys
     * are written only when they carry information: id when the source id is non-empty, tag when
     * positive, status only for deleted records, firewallType only for 1 or 2, and forwardedCall
     * only when true. A JSONException is logged and the partly filled object is still returned.
     */
    public JSONObject toJsonObject() {
        String type = typeToString(mType);
        if ("typeUnknown".equals(type)) {
            Log.w("CallLogEntry", "Unknown call log type: " + type);
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(mSourceId)) {
                json.put("id", mSourceId);
            }
            if (mTag > 0) {
                json.put("tag", mTag);
            }
            if (isDeleted()) {
                json.put("status", statusToString(mStatus));
            }
            json.put("bindId", mBindId);
            json.put("number", mNumber);
            json.put("type", type);
            json.put("date", mDate);
            json.put("duration", mDuration);
            if (hasFirewallType(mFirewallType)) {
                json.put("firewallType", firewallTypeToString(mFirewallType));
            }
            if (isForwardedCall()) {
                json.put("forwardedCall", forwardedToString(mForwardedCall));
            }
        } catch (JSONException e) {
            Log.w("CallLogEntry", "Failed converting to JSONObject: " + e.toString());
        }
        return json;
    }
    
    /**
     * Produces {"params":{"entry":..., "ckey":...}, "path": path}, or null when toJsonObject
     * rejects the type. getCkey never returns an empty string, so ckey is always present, as "-1"
     * for entries without a local id. Any throwable, including a checked JSONException, is passed
     * on unchecked through rethrow.
     */
    public JSONObject toRequestJson(String path) {
        try {
            JSONObject json = toJsonObject();
            if (json == null) {
                return null;
            }
            
            JSONObject jsonObject = new JSONObject();
            JSONObject params = new JSONObject();
            if (json != null) {
                params.put("entry", json);
            }
            String ckey = getCkey();
            if (!TextUtils.isEmpty(ckey)) {
                params.put("ckey", ckey);
            }
            jsonObject.put("params", params);
            jsonObject.put("path", path);
            return jsonObject;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Both id and tag are required; JSONObject.isNull is true for missing keys as well as JSON
     * null. Missing optional fields fall back to the empty string from optString or 0 from
     * optLong, which map to status normal, firewall 0 and not forwarded. The id is -1 because the
     * entry has no local row yet.
     */
    public static CallLogEntry fromJsonObject(JSONObject json) {
        if (json.isNull("id") || json.isNull("tag")) {
            Log.e("CallLogEntry", "fromJsonObject() failed: no source id or source tag");
            return null;
        }
        int type = typeFromString(json.optString("type"));
        if (type == -1) {
            Log.e("CallLogEntry", "fromJsonObject() failed with type: " + json.optString("type"));
            return null;
        }
        return create(-1,
                json.optString("id"),
                json.optLong("tag"),
                statusFromString(json.optString("status")),
                json.optLong("bindId"),
                json.optString("number"),
                type,
                json.optLong("date"),
                json.optLong("duration"),
                firewallTypeFromString(json.optString("firewallType")),
                forwardedFromString(json.optString("forwardedCall")));
    }
    
    public long getId() {
        return mId;
    }
    
    public String getSourceId() {
        return mSourceId;
    }
    
    public long getTag() {
        return mTag;
    }
    
    public boolean isDeleted() {
        return mStatus == 1;
    }
    
    public long getBindId() {
        return mBindId;
    }
    
    public String getNumber() {
        return mNumber;
    }
    
    public int getType() {
        return mType;
    }
    
    public long getDate() {
        return mDate;
    }
    
    public long getDuration() {
        return mDuration;
    }
    
    public int getFirewallType() {
        return mFirewallType;
    }
    
    public boolean isForwardedCall() {
        return mForwardedCall == 1;
    }
    
    /**
     * Only called for deleted records, so it yields "deleted"; any non-zero status maps there.
     */
    private static String statusToString(int status) {
        return (status == 0) ? "normal" : "deleted";
    }
    
    private static int statusFromString(String str) {
        return "deleted".equals(str) ? 1 : 0;
    }
    
    /**
     * These codes are the types allowed by the filter in getDirtyCallLogs. typeFromString is the
     * inverse and returns -1 for unknown names.
     */
    private static String typeToString(int type) {
        return (type == CallLog.Calls.INCOMING_TYPE) ? "incoming"
                : (type == CallLog.Calls.OUTGOING_TYPE) ? "outgoing"
                        : (type == CallLog.Calls.MISSED_TYPE) ? "missed"
                                : (type == 10) ? "newContact"
                                        : (type == CallLog.Calls.VOICEMAIL_TYPE) ? "voiceMail"
                                                : "typeUnknown";
    }
    
    private static int typeFromString(String str) {
        return ("incoming".equals(str)) ? CallLog.Calls.INCOMING_TYPE
                : ("outgoing".equals(str)) ? CallLog.Calls.OUTGOING_TYPE
                        : ("missed".equals(str)) ? CallLog.Calls.MISSED_TYPE
                                : ("newContact".equals(str)) ? 10
                                        : ("voiceMail".equals(str)) ? CallLog.Calls.VOICEMAIL_TYPE
                                                : -1;
    }
    
    /**
     * Only 1 and 2 have names. Other values, including the 0 that firewallTypeFromString returns
     * for unknown names, are left out of the JSON.
     */
    private static boolean hasFirewallType(int firewallType) {
        return firewallType == 2 || firewallType == 1;
    }
    
    private static String firewallTypeToString(int firewallType) {
        return firewallType == 2 ? "mute" : "reject";
    }
    
    private static int firewallTypeFromString(String str) {
        return "mute".equals(str) ? 2 : "reject".equals(str) ? 1 : 0;
    }
    
    private static String forwardedToString(int forwarded) {
        return (forwarded == 1) ? "true" : "false";
    }
    
    private static int forwardedFromString(String str) {
        return "true".equals(str) ? 1 : 0;
    }
    
    /**
     * The ckey is just the row id as text, so id 42 gives "42".
     */
    public String getCkey() {
        return String.valueOf(mId);
    }
    
    /**
     * An empty or non-numeric ckey is logged and leaves mId unchanged.
     */
    public void setCkey(String ckey) {
        if (TextUtils.isEmpty(ckey)) {
            Log.w("CallLogEntry", "Empty ckey!");
            return;
        }
        try {
            mId = Long.parseLong(ckey);
        } catch (NumberFormatException e) {
            Log.w("CallLogEntry", "Error parse ckey: " + ckey);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as it is.
        // The RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
