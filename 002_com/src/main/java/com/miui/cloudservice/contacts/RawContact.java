/*
 * Holds one synced record in either of two forms. The group form carries tag, title, systemId and
 * visible, plus group and entry ids parsed from a ckey. The contact form is built by the long
 * create and fromJson, sets mContact and carries the full set of contact data rows. toJson writes
 * the group keys for both forms. For the contact form it then drops "visible" and adds the contact
 * fields under the same keys fromJson reads, so the two are meant to round-trip. Parsing never
 * fills the local row id, the version or the dirty flag.
 */
package com.miui.cloudservice.contacts;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class RawContact {
    /**
     * Sentinel -1 used for both ids until parseCkey or a caller sets them.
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

    public void parseCkey(String ckey) {
        if (ckey == null) {
            ContactsCloudSyncAdapter.logDebug("error parse ckey");
            return;
        }
        // A ckey must split on '-' into exactly two parts. "12-345" gives group 12 and entry 345.
        // "12-345-6" has three parts and is ignored.
        String[] datas = ckey.split("-");
        if (datas.length != 2) {
            ContactsCloudSyncAdapter.logDebug("error parse ckey:" + ckey);
            return;
        }
        // Both numbers are parsed before mGroupId is written, so a bad part leaves both fields
        // unchanged. For example, "-5" splits into "" and "5", and parsing "" throws.
        try {
            long groupId = Long.parseLong(datas[0]);
            this.mEntryId = Long.parseLong(datas[1]);
            this.mGroupId = groupId;
        } catch (NumberFormatException e) {
            ContactsCloudSyncAdapter.logDebug("error parse ckey:" + ckey);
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
     * Any JSON error is logged and the partly filled object is still returned.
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
            // visible is written as the string "true" or "false", not as a JSON boolean.
            json.put("visible", Boolean.toString(mVisible));
            if (mDeleted) {
                json.put("status", "deleted");
            }
            if (mContact) {
                putContactFields(json);
            }
        } catch (Exception e) {
            ContactsCloudSyncAdapter.logDebug("Error converting RawContact to JSONObject" + e.toString());
        }
        return json;
    }

    /**
     * Reads the group form. Missing string keys become null, a missing "visible" defaults to true,
     * and only status "deleted" marks the record deleted. Returns null on a JSONException.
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
            // getBoolean also accepts the strings "true" and "false", so the string form that
            // toJson writes parses back.
            if (!data.isNull("visible")) {
                visibale = data.getBoolean("visible");
            }
            // A record read from JSON is never dirty, and its group and entry ids stay at -1.
            group = new RawContact(sourceId, tag, title, deleted, false, systemId, visibale);
        } catch (JSONException e) {
            ContactsCloudSyncAdapter.logDebug("Error parsing JSON group object" + e.toString());
        }
        return group;
    }

    public static RawContact create(String sourceId, String tag, String title, boolean deleted, boolean dirty, String systemId, boolean visible, long groupId, long entryId) {
        return new RawContact(sourceId, tag, title, deleted, dirty, systemId, visible, groupId, entryId);
    }

    // The contact form (ContactSyncHelper.parseContact, fromJson): one raw contact and its data rows.
    private long mRawContactId = DEFAULT_ENTRY_ID;
    /**
     * Like mRawContactId, this stays -1 for contacts built by fromJson.
     */
    private long mVersion = DEFAULT_ENTRY_ID;
    private ArrayList<ContactPhoto> mPhotos;
    private String mDisplayName;
    private StructuredName mStructuredName;
    private boolean mStarred;
    private ArrayList<UntypedData> mXiaomiIds;
    private ArrayList<PhoneOrEmail> mPhones;
    private ArrayList<PhoneOrEmail> mEmails;
    private ArrayList<Organization> mOrganizations;
    private ArrayList<PostalAddress> mPostalAddresses;
    private ArrayList<TypedData> mWebsites;
    private ArrayList<TypedData> mIms;
    private ArrayList<TypedData> mEvents;
    private ArrayList<UntypedData> mSipAddresses;
    private ArrayList<TypedData> mRelations;
    private UntypedData mNote;
    private UntypedData mNickname;
    private ArrayList<UntypedData> mGroupMemberships;
    private UntypedData mGender;
    private String mCustomRingtone;
    private UntypedData mBloodType;
    private UntypedData mConstellation;
    private UntypedData mAnimalSign;
    private UntypedData mEmotionStatus;
    private UntypedData mInterest;
    private UntypedData mHobby;
    private UntypedData mDegree;
    private ArrayList<TypedData> mSchools;
    private UntypedData mCharacteristic;
    private UntypedData mLunarBirthday;

    /** Set for the contact form, whose wire form carries the contact fields too. */
    private boolean mContact;

    /**
     * Used only by the contact-form create, which fills every field itself.
     */
    private RawContact() {
    }

    /** The contact fields, under the keys fromJson reads; empty ones are left out. */
    private void putContactFields(JSONObject json) throws JSONException {
        // The contact form omits "visible" even though toJson has just put it.
        json.remove("visible");
        // Photos with a null value are skipped. The key is still written when the list is
        // non-empty, even if every photo was skipped.
        if (mPhotos != null && !mPhotos.isEmpty()) {
            JSONArray items = new JSONArray();
            for (ContactPhoto item : mPhotos) {
                if (item.getValue() != null) {
                    items.put(item.toJson());
                }
            }
            json.put("photos", items);
        }
        if (!TextUtils.isEmpty(mDisplayName)) {
            json.put("displayName", mDisplayName);
        }
        if (mStructuredName != null) {
            json.put("name", mStructuredName.toJson());
        }
        // starred is always written, as a real JSON boolean.
        json.put("starred", mStarred);
        putList(json, "xiaomiId", mXiaomiIds);
        putList(json, "phoneNumbers", mPhones);
        putList(json, "emails", mEmails);
        putList(json, "organizations", mOrganizations);
        putList(json, "addresses", mPostalAddresses);
        putList(json, "urls", mWebsites);
        putList(json, "ims", mIms);
        putList(json, "events", mEvents);
        putList(json, "sipPhones", mSipAddresses);
        putList(json, "relations", mRelations);
        putValue(json, "note", mNote);
        putValue(json, "nickName", mNickname);
        putList(json, "groups", mGroupMemberships);
        putValue(json, "gender", mGender);
        if (!TextUtils.isEmpty(mCustomRingtone)) {
            json.put("ringtone", mCustomRingtone);
        }
        putValue(json, "bloodType", mBloodType);
        putValue(json, "constellation", mConstellation);
        putValue(json, "animalSign", mAnimalSign);
        putValue(json, "emotionStatus", mEmotionStatus);
        putValue(json, "interest", mInterest);
        putValue(json, "hobby", mHobby);
        putValue(json, "degree", mDegree);
        putList(json, "schools", mSchools);
        putValue(json, "characteristic", mCharacteristic);
        putValue(json, "lunar", mLunarBirthday);
    }

    /**
     * Writes the bare value string, not an object, so note, nickName and the like are plain
     * strings on the wire. This is what untyped reads back.
     */
    private static void putValue(JSONObject json, String key, UntypedData item) throws JSONException {
        if (item != null) {
            json.put(key, item.getValue());
        }
    }

    /**
     * Null or empty lists write no key at all. fromJson then reads a missing key back as an empty
     * list.
     */
    private static void putList(JSONObject json, String key, ArrayList<?> items) throws JSONException {
        if (items != null && !items.isEmpty()) {
            JSONArray array = new JSONArray();
            for (Object item : items) {
                // Organization and PostalAddress use their own toJson. Every other element is cast
                // to UntypedData and serialized with its toJson.
                array.put(item instanceof Organization ? ((Organization) item).toJson()
                        : item instanceof PostalAddress ? ((PostalAddress) item).toJson()
                        : ((UntypedData) item).toJson());
            }
            json.put(key, array);
        }
    }

    /** A contact: rawContactId and version are the local row's, -1 when it came from the server. */
    public static RawContact create(String sourceId, long rawContactId, String tag, long version,
            ArrayList<ContactPhoto> photos, String displayName, StructuredName name, boolean deleted,
            boolean dirty, boolean starred, ArrayList<UntypedData> xiaomiIds, ArrayList<PhoneOrEmail> phones,
            ArrayList<PhoneOrEmail> emails, ArrayList<Organization> organizations,
            ArrayList<PostalAddress> addresses, ArrayList<TypedData> websites, ArrayList<TypedData> ims,
            ArrayList<TypedData> events, ArrayList<UntypedData> sipAddresses, ArrayList<TypedData> relations,
            UntypedData note, UntypedData nickname, ArrayList<UntypedData> groups, UntypedData gender,
            String ringtone, UntypedData bloodType, UntypedData constellation, UntypedData animalSign,
            UntypedData emotionStatus, UntypedData interest, UntypedData hobby, UntypedData degree,
            ArrayList<TypedData> schools, UntypedData characteristic, UntypedData lunarBirthday) {
        // The argument references are stored as given.
        RawContact c = new RawContact();
        c.mContact = true;
        c.mSourceId = sourceId;
        c.mRawContactId = rawContactId;
        c.mTag = tag;
        c.mVersion = version;
        c.mPhotos = photos;
        c.mDisplayName = displayName;
        c.mStructuredName = name;
        c.mDeleted = deleted;
        c.mDirty = dirty;
        c.mStarred = starred;
        // Contacts are always visible; the flag is not read from or written to the contact wire
        // form.
        c.mVisible = true;
        c.mXiaomiIds = xiaomiIds;
        c.mPhones = phones;
        c.mEmails = emails;
        c.mOrganizations = organizations;
        c.mPostalAddresses = addresses;
        c.mWebsites = websites;
        c.mIms = ims;
        c.mEvents = events;
        c.mSipAddresses = sipAddresses;
        c.mRelations = relations;
        c.mNote = note;
        c.mNickname = nickname;
        c.mGroupMemberships = groups;
        c.mGender = gender;
        c.mCustomRingtone = ringtone;
        c.mBloodType = bloodType;
        c.mConstellation = constellation;
        c.mAnimalSign = animalSign;
        c.mEmotionStatus = emotionStatus;
        c.mInterest = interest;
        c.mHobby = hobby;
        c.mDegree = degree;
        c.mSchools = schools;
        c.mCharacteristic = characteristic;
        c.mLunarBirthday = lunarBirthday;
        return c;
    }

    /**
     * A contact from its wire form (the keys RawContact2 writes). dirty is false and the id and
     * version are -1; null when a field has the wrong type.
     */
    public static RawContact fromJson(JSONObject json) {
        try {
            // A missing or null "starred" reads as false.
            boolean starred = !json.isNull("starred") && json.getBoolean("starred");
            JSONObject name = json.isNull("name") ? null : json.getJSONObject("name");
            ArrayList<ContactPhoto> photos = new ArrayList<ContactPhoto>();
            ArrayList<PhoneOrEmail> phones = new ArrayList<PhoneOrEmail>();
            ArrayList<PhoneOrEmail> emails = new ArrayList<PhoneOrEmail>();
            ArrayList<Organization> organizations = new ArrayList<Organization>();
            ArrayList<PostalAddress> addresses = new ArrayList<PostalAddress>();
            JSONArray a;
            // optJSONArray returns null for a missing key or a non-array value, so these five
            // lists are skipped instead of failing. The typedList and untypedList keys throw on a
            // wrong type, and the whole parse then returns null.
            if ((a = json.optJSONArray("photos")) != null) {
                for (int i = 0; i < a.length(); i++) addIfNotNull(photos, ContactPhoto.fromJson(a.getJSONObject(i)));
            }
            if ((a = json.optJSONArray("phoneNumbers")) != null) {
                for (int i = 0; i < a.length(); i++) addIfNotNull(phones, PhoneOrEmail.fromJson(a.getJSONObject(i)));
            }
            if ((a = json.optJSONArray("emails")) != null) {
                for (int i = 0; i < a.length(); i++) addIfNotNull(emails, PhoneOrEmail.fromJson(a.getJSONObject(i)));
            }
            if ((a = json.optJSONArray("organizations")) != null) {
                for (int i = 0; i < a.length(); i++) addIfNotNull(organizations, Organization.parseOrganization(a.getJSONObject(i)));
            }
            if ((a = json.optJSONArray("addresses")) != null) {
                for (int i = 0; i < a.length(); i++) addIfNotNull(addresses, PostalAddress.fromJson(a.getJSONObject(i)));
            }
            // The row id and version are -1 and dirty is false, marking the contact as coming from
            // the server rather than from a local row.
            return create(getStringOrNull(json, "id"), DEFAULT_ENTRY_ID, getStringOrNull(json, "tag"), DEFAULT_ENTRY_ID,
                    photos, getStringOrNull(json, "displayName"), StructuredName.fromJson(name),
                    "deleted".equals(getStringOrNull(json, "status")), false, starred,
                    untypedList(json, "xiaomiId"), phones, emails, organizations, addresses,
                    typedList(json, "urls"), typedList(json, "ims"), typedList(json, "events"),
                    untypedList(json, "sipPhones"), typedList(json, "relations"), untyped(json, "note"),
                    untyped(json, "nickName"), untypedList(json, "groups"), untyped(json, "gender"),
                    getStringOrNull(json, "ringtone"), untyped(json, "bloodType"), untyped(json, "constellation"),
                    untyped(json, "animalSign"), untyped(json, "emotionStatus"), untyped(json, "interest"),
                    untyped(json, "hobby"), untyped(json, "degree"), typedList(json, "schools"),
                    untyped(json, "characteristic"), untyped(json, "lunar"));
        } catch (JSONException e) {
            ContactsCloudSyncAdapter.logDebug("Error parsing JSON raw contact object" + e.toString());
        }
        return null;
    }

    private static <T> void addIfNotNull(ArrayList<T> list, T item) {
        if (item != null) {
            list.add(item);
        }
    }

    /**
     * A missing, null or empty string gives null, so the field is treated as absent.
     */
    private static UntypedData untyped(JSONObject json, String key) throws JSONException {
        String value = getStringOrNull(json, key);
        return TextUtils.isEmpty(value) ? null : new UntypedData(value);
    }

    /**
     * Always returns a list, which is empty when the key is missing or null. Elements that
     * UntypedData.fromJson rejects are dropped.
     */
    private static ArrayList<UntypedData> untypedList(JSONObject json, String key) throws JSONException {
        ArrayList<UntypedData> list = new ArrayList<UntypedData>();
        JSONArray a = json.isNull(key) ? null : json.getJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) {
            addIfNotNull(list, UntypedData.fromJson(a.getJSONObject(i)));
        }
        return list;
    }

    private static ArrayList<TypedData> typedList(JSONObject json, String key) throws JSONException {
        ArrayList<TypedData> list = new ArrayList<TypedData>();
        JSONArray a = json.isNull(key) ? null : json.getJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) {
            addIfNotNull(list, TypedData.fromJsonTyped(a.getJSONObject(i)));
        }
        return list;
    }

    /**
     * These return the stored references. Fields the group form never sets stay null.
     */
    public long getRawContactId() { return mRawContactId; }
    public long getVersion() { return mVersion; }
    public ArrayList<ContactPhoto> getPhotos() { return mPhotos; }
    public String getDisplayName() { return mDisplayName; }
    public StructuredName getStructuredName() { return mStructuredName; }
    public boolean isStarred() { return mStarred; }
    public ArrayList<UntypedData> getXiaomiIds() { return mXiaomiIds; }
    public ArrayList<PhoneOrEmail> getPhones() { return mPhones; }
    public ArrayList<PhoneOrEmail> getEmails() { return mEmails; }
    public ArrayList<Organization> getOrganizations() { return mOrganizations; }
    public ArrayList<PostalAddress> getPostalAddresses() { return mPostalAddresses; }
    public ArrayList<TypedData> getWebsites() { return mWebsites; }
    public ArrayList<TypedData> getIms() { return mIms; }
    public ArrayList<TypedData> getEvents() { return mEvents; }
    public ArrayList<UntypedData> getSipAddresses() { return mSipAddresses; }
    public ArrayList<TypedData> getRelations() { return mRelations; }
    public UntypedData getNote() { return mNote; }
    public UntypedData getNickname() { return mNickname; }
    public ArrayList<UntypedData> getGroupMemberships() { return mGroupMemberships; }
    public UntypedData getGender() { return mGender; }
    public String getCustomRingtone() { return mCustomRingtone; }
    public UntypedData getBloodType() { return mBloodType; }
    public UntypedData getConstellation() { return mConstellation; }
    public UntypedData getAnimalSign() { return mAnimalSign; }
    public UntypedData getEmotionStatus() { return mEmotionStatus; }
    public UntypedData getInterest() { return mInterest; }
    public UntypedData getHobby() { return mHobby; }
    public UntypedData getDegree() { return mDegree; }
    public ArrayList<TypedData> getSchools() { return mSchools; }
    public UntypedData getCharacteristic() { return mCharacteristic; }
    public UntypedData getLunarBirthday() { return mLunarBirthday; }

    /**
     * Returns null for a missing key or an explicit JSON null.
     */
    private static String getStringOrNull(JSONObject jsonObject, String fieldName) throws JSONException {
        return !jsonObject.isNull(fieldName) ? jsonObject.getString(fieldName) : null;
    }
}
