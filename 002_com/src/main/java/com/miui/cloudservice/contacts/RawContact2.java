/*
 * Holds one raw contact as a flat set of optional fields and converts it among three forms: a
 * JSONObject through toJson, back from one through fromJson, and the per-field row form built by
 * toRawContact. fromJson reads each key through small helpers that turn a missing, JSON-null or
 * empty section into null, and toJson writes a key only when its value is present and non-empty,
 * except starred, which is always written. The row id and version come from constructor arguments
 * (-1 by default) or from parseCkey, which splits a two-part key. fromJson sets neither of them
 * and always sets dirty to false.
 */
package com.miui.cloudservice.contacts;

import com.miui.cloudservice.mms.MmsLog;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RawContact2 {
	/**
	 * Written to and read from the JSON key "id". toJson leaves out an empty string, so an empty
	 * id and a null id give the same JSON.
	 */
	private String mSourceId;
	private String mTag;
	/**
	 * Set by the full constructor, by create or by parseCkey. The shorter constructor, and so
	 * fromJson, leaves it at -1; the no-arg constructor leaves it at 0.
	 */
	private long mRawContactId;
	private long version;
	/**
	 * getPhotos turns an empty list into null in this field, so after the first call "no photos"
	 * is always held as null.
	 */
	private ArrayList<ContactPhoto> photos;
	private String mDisplayName;
	private StructuredName name;
	/**
	 * Serialized only as status "deleted"; false writes no status key at all, and fromJson reads
	 * any other status, or none, as false.
	 */
	private boolean mDeleted;
	/**
	 * toJson never writes this flag and fromJson always passes false, so it survives only through
	 * the constructors, create and toRawContact.
	 */
	private boolean mDirty;
	private boolean mStarred;
	private ArrayList<UnTypeData> xiaomiIds;
	private ArrayList<ContactValue> phoneNumbers;
	private ArrayList<ContactValue> emails;
	private ArrayList<Organization> organizations;
	private ArrayList<PostalAddress> addresses;
	private ArrayList<TypeData> urls;
	private ArrayList<TypeData> ims;
	private ArrayList<TypeData> events;
	private ArrayList<UnTypeData> sipPhones;
	private ArrayList<TypeData> relations;
	/**
	 * The single-value fields below travel in JSON as plain strings taken from getValue. The
	 * UnTypeData id is not written, so a value read back by fromJson comes without the id it had
	 * before.
	 */
	private UnTypeData note;
	private UnTypeData nickName;
	private ArrayList<UnTypeData> mGroups;
	private UnTypeData gender;
	/**
	 * A bare String, unlike the other single-value fields, and written only when it is non-empty.
	 */
	private String ringtone;
	private UnTypeData bloodType;
	private UnTypeData constellation;
	private UnTypeData animalSign;
	private UnTypeData emotionStatus;
	private UnTypeData interest;
	private UnTypeData hobby;
	private UnTypeData degree;
	private ArrayList<TypeData> schools;
	private UnTypeData characteristic;
	private UnTypeData lunar;

	/**
	 * These are the id and version that the shorter constructor fills in. Both are static and not
	 * final, so assigning either one changes the value used by every later instance built that
	 * way, fromJson results included.
	 */
	public static long defaultRawContactId = -1;
	public static long defaultVersion = -1;

    public String getSourceId() {
		return mSourceId;
	}
    public long getRawContactId() {
		return mRawContactId;
	}
    public String getTag() {
		return mTag;
	}
    public long getVersion() {
		return version;
	}
    /**
     * This getter normalizes the list as well as returning it. toRawContact calls it for that
     * reason, so an empty photo list reaches RawContact as null.
     */
    public ArrayList<ContactPhoto> getPhotos() {
		if (photos != null && photos.size() == 0) {
			photos = null;
		}
		return photos;
	}
    public String getDisplayName() {
		return mDisplayName;
	}
    public StructuredName getName() {
		return name;
	}
    public boolean isDeleted() {
		return mDeleted;
	}
    public boolean isDirty() {
		return mDirty;
	}
    public boolean isStarred() {
		return mStarred;
	}
    public ArrayList<UnTypeData> getXiaomiIds() {
		return xiaomiIds;
	}
    public ArrayList<ContactValue> getPhoneNumbers() {
		return phoneNumbers;
	}
    public ArrayList<ContactValue> getEmails() {
		return emails;
	}
    public ArrayList<Organization> getOrganizations() {
		return organizations;
	}
    public ArrayList<PostalAddress> getAddresses() {
		return addresses;
	}
    public ArrayList<TypeData> getUrls() {
		return urls;
	}
    public ArrayList<TypeData> getIms() {
		return ims;
	}
    public ArrayList<TypeData> getEvents() {
		return events;
	}
    public ArrayList<UnTypeData> getSipPhones() {
		return sipPhones;
	}
    public ArrayList<TypeData> getRelations() {
		return relations;
	}
    public UnTypeData getNote() {
		return note;
	}
    public UnTypeData getNickName() {
		return nickName;
	}
    public ArrayList<UnTypeData> getGroups() {
		return mGroups;
	}
    public UnTypeData getGender() {
		return gender;
	}
    public String getRingtone() {
		return ringtone;
	}
    public UnTypeData getBloodType() {
		return bloodType;
	}
    public UnTypeData getConstellation() {
		return constellation;
	}
    public UnTypeData getAnimalSign() {
		return animalSign;
	}
    public UnTypeData getEmotionStatus() {
		return emotionStatus;
	}
    public UnTypeData getInterest() {
		return interest;
	}
    public UnTypeData getHobby() {
		return hobby;
	}
    public UnTypeData getDegree() {
		return degree;
	}
    public ArrayList<TypeData> getSchools() {
		return schools;
	}
    public UnTypeData getCharacteristic() {
		return characteristic;
	}
    public UnTypeData getLunar() {
		return lunar;
	}
    
    /**
     * Expects a key of the form id-version. For example, "42-7" splits into ["42", "7"] and sets
     * id 42 and version 7. A null key, or any other number of parts, is logged and leaves both
     * fields unchanged.
     */
    public void parseCkey(String mCkey) {
		if (mCkey == null) {
			MmsLog.logDebug("error parse ckey");
			return;
		}

		// String.split drops trailing empty parts, so "42-" gives ["42"] and is rejected. A
		// leading minus sign adds a part: "-5-3" gives ["", "5", "3"], so negative ids never pass
		// the length check.
		String[] keys = mCkey.split("-");
		if (keys.length != 2) {
			MmsLog.logDebug("error parse ckey:" + mCkey);
			return;
		}
        // get raw contact id and version from the ckey
        try {
        	// The id is assigned before the version is parsed. With "42-x", the id becomes 42, the
        	// second parse throws, and the version keeps its old value.
        	mRawContactId = Long.parseLong(keys[0]);
        	version = Long.parseLong(keys[1]);
        } catch (NumberFormatException e) {
        	MmsLog.logDebug("error parse ckey:" + mCkey);
        }
	}

    /**
     * Leaves every field at its Java default: nulls, false, and 0 for the id and version, not the
     * -1 defaults. Callers fill in the id and version afterwards through parseCkey.
     */
    public RawContact2() {
	}
    
    /**
     * Assigns every argument straight to its field. The lists are kept by reference, so changes
     * the caller makes to them later show through in this object.
     */
    public RawContact2(String sourceId, String tag, ArrayList<ContactPhoto> photos, String displayName,
			StructuredName name, boolean deleted, boolean dirty, boolean starred, ArrayList<UnTypeData> xiaomiIds,
			ArrayList<ContactValue> phoneNumbers, ArrayList<ContactValue> emails, ArrayList<Organization> organizations,
			ArrayList<PostalAddress> addresses, ArrayList<TypeData> urls, ArrayList<TypeData> ims,
			ArrayList<TypeData> events, ArrayList<UnTypeData> sipPhones, ArrayList<TypeData> relations,
			UnTypeData note, UnTypeData nickName, ArrayList<UnTypeData> groups, UnTypeData gender, String ringtone,
			UnTypeData bloodType, UnTypeData constellation, UnTypeData animalSign, UnTypeData emotionStatus,
			UnTypeData interest, UnTypeData hobby, UnTypeData degree, ArrayList<TypeData> schools,
			UnTypeData characteristic, UnTypeData lunar, long rawContactId, long version) {
		super();
		this.mSourceId = sourceId;
		this.mTag = tag;
		this.photos = photos;
		this.mDisplayName = displayName;
		this.name = name;
		this.mDeleted = deleted;
		this.mDirty = dirty;
		this.mStarred = starred;
		this.xiaomiIds = xiaomiIds;
		this.phoneNumbers = phoneNumbers;
		this.emails = emails;
		this.organizations = organizations;
		this.addresses = addresses;
		this.urls = urls;
		this.ims = ims;
		this.events = events;
		this.sipPhones = sipPhones;
		this.relations = relations;
		this.note = note;
		this.nickName = nickName;
		this.mGroups = groups;
		this.gender = gender;
		this.ringtone = ringtone;
		this.bloodType = bloodType;
		this.constellation = constellation;
		this.animalSign = animalSign;
		this.emotionStatus = emotionStatus;
		this.interest = interest;
		this.hobby = hobby;
		this.degree = degree;
		this.schools = schools;
		this.characteristic = characteristic;
		this.lunar = lunar;
		this.mRawContactId = rawContactId;
		this.version = version;
	}

	/**
	 * Same as the full constructor, but fills in the id and version from defaultRawContactId and
	 * defaultVersion at the time of the call.
	 */
	public RawContact2(String sourceId, String tag, ArrayList<ContactPhoto> photos, String displayName, StructuredName name, boolean deleted, boolean dirty, boolean starred, ArrayList<UnTypeData> xiaomiIds, ArrayList<ContactValue> phoneNumbers, ArrayList<ContactValue> emails, ArrayList<Organization> organizations, ArrayList<PostalAddress> addresses, ArrayList<TypeData> urls, ArrayList<TypeData> ims, ArrayList<TypeData> events, ArrayList<UnTypeData> sipPhones, ArrayList<TypeData> relations, UnTypeData note, UnTypeData nickName, ArrayList<UnTypeData> groups, UnTypeData gender, String ringtone, UnTypeData bloodType, UnTypeData constellation, UnTypeData animalSign, UnTypeData emotionStatus, UnTypeData interest, UnTypeData hobby, UnTypeData degree, ArrayList<TypeData> schools, UnTypeData characteristic, UnTypeData lunar) {
		this(sourceId, tag, photos, displayName, name, deleted, dirty, starred, xiaomiIds, phoneNumbers, emails, organizations, addresses, urls, ims, events, sipPhones, relations, note, nickName, groups, gender, ringtone, bloodType, constellation, animalSign, emotionStatus, interest, hobby, degree, schools, characteristic, lunar, defaultRawContactId, defaultVersion);
	}
	
	/**
	 * Each section is written only when its field holds something. Any exception thrown while a
	 * section is being built is logged, and the object is returned with whatever sections were
	 * already put, so a caller never gets null here.
	 */
	public JSONObject toJson() {
        final JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(mSourceId)) {
                json.put("id", mSourceId);
            }
            if (!TextUtils.isEmpty(mTag)) {
                json.put("tag", mTag);
            }
            // Photos whose value is null are skipped one by one. If every photo is skipped, an
            // empty "photos" array is still written, and fromJson later reads that back as null.
            if (photos != null && photos.size() > 0) {
                final JSONArray items = new JSONArray();
                for (ContactPhoto item : photos) {
                	if (item.getValue() != null) {
                		items.put(item.toJson());
                	}
                }
                json.put("photos", items);
            }
            if (!TextUtils.isEmpty(mDisplayName)) {
                json.put("displayName", mDisplayName);
            }
            if (name != null) {
            	json.put("name", name.toJson());
            }
            if (mDeleted) {
                json.put("status", "deleted");
            }
            // Written whether it is true or false. fromJson treats a missing or null starred key
            // as false, so both sides agree on the default.
            json.put("starred", mStarred);

            // The JSON key is the singular "xiaomiId", while the field name is plural. fromJson
            // reads the same singular key.
            if (xiaomiIds != null && xiaomiIds.size() > 0) {
                final JSONArray items = new JSONArray();
                for (UnTypeData item : xiaomiIds) {
                    items.put(item.toJson());
                }
                json.put("xiaomiId", items);
            }
            if (phoneNumbers != null && phoneNumbers.size() > 0) {
                final JSONArray items = new JSONArray();
                for (ContactValue item : phoneNumbers) {
                    items.put(item.toJson());
                }
                json.put("phoneNumbers", items);
            }
            if (emails != null && emails.size() > 0) {
                final JSONArray items = new JSONArray();
                for (ContactValue item : emails) {
                    items.put(item.toJson());
                }
                json.put("emails", items);
            }
            if (organizations != null && organizations.size() > 0) {
                final JSONArray items = new JSONArray();
                for (Organization item : organizations) {
                    items.put(item.toJson());
                }
                json.put("organizations", items);
            }
            if (addresses != null && addresses.size() > 0) {
                final JSONArray items = new JSONArray();
                for (PostalAddress item : addresses) {
                    items.put(item.toJson());
                }
                json.put("addresses", items);
            }
            if (urls != null && urls.size() > 0) {
                final JSONArray items = new JSONArray();
                for (TypeData item : urls) {
                    items.put(item.toJson());
                }
                json.put("urls", items);
            }
            if (ims != null && ims.size() > 0) {
                final JSONArray items = new JSONArray();
                for (TypeData item : ims) {
                    items.put(item.toJson());
                }
                json.put("ims", items);
            }
            if (events != null && events.size() > 0) {
                final JSONArray items = new JSONArray();
                for (TypeData item : events) {
                    items.put(item.toJson());
                }
                json.put("events", items);
            }
            if (sipPhones != null && sipPhones.size() > 0) {
                final JSONArray items = new JSONArray();
                for (UnTypeData item : sipPhones) {
                    items.put(item.toJson());
                }
                json.put("sipPhones", items);
            }
            if (relations != null && relations.size() > 0) {
                final JSONArray items = new JSONArray();
                for (TypeData item : relations) {
                    items.put(item.toJson());
                }
                json.put("relations", items);
            }
            // With org.json, putting a null value removes the key, so a note whose value is null
            // ends up missing from the JSON, not written as null.
            if (note != null) {
            	json.put("note", note.getValue());
            }
            if (nickName != null) {
            	json.put("nickName", nickName.getValue());
            }
            if (mGroups != null && mGroups.size() > 0) {
                final JSONArray items = new JSONArray();
                for (UnTypeData item : mGroups) {
                    items.put(item.toJson());
                }
                json.put("groups", items);
            }
            // Like the other single-value fields, gender is written as its bare value, and
            // parseTextField on the reading side expects a string under this key.
            if (gender != null) {
            	json.put("gender", gender.getValue());
            }
            if (!TextUtils.isEmpty(ringtone)) {
            	json.put("ringtone", ringtone);
            }
            if (bloodType != null) {
            	json.put("bloodType", bloodType.getValue());
            }
            if (constellation != null) {
            	json.put("constellation", constellation.getValue());
            }
            if (animalSign != null) {
            	json.put("animalSign", animalSign.getValue());
            }
            if (emotionStatus != null) {
            	json.put("emotionStatus", emotionStatus.getValue());
            }
            if (interest != null) {
            	json.put("interest", interest.getValue());
            }
            if (hobby != null) {
            	json.put("hobby", hobby.getValue());
            }
            if (degree != null) {
            	json.put("degree", degree.getValue());
            }
            // Schools use the same array-of-items layout as urls, ims, events and relations, and
            // fromJson reads them back with parseLabeledItems.
            if (schools != null && schools.size() > 0) {
                final JSONArray items = new JSONArray();
                for (TypeData item : schools) {
                    items.put(item.toJson());
                }
                json.put("schools", items);
            }
            if (characteristic != null) {
            	json.put("characteristic", characteristic.getValue());
            }
            if (lunar != null) {
            	json.put("lunar", lunar.getValue());
            }
        } catch (Exception e) {
        	MmsLog.logDebug("Error converting RawContact to JSONObject" + e.toString());
        }
        return json;
    }
    
	/**
	 * Returns null when a helper that throws finds a key holding the wrong type, for example an
	 * object where an array is expected. Single-value fields go through parseTextField, which
	 * catches its own errors, so a bad value there only drops that one field.
	 */
	public static RawContact2 fromJson(JSONObject json) {
        try {
            String id = getStringOrNull(json, "id");
            String tag = getStringOrNull(json, "tag");
            ArrayList<ContactPhoto> photos = parsePhotos(json, "photos");
            ArrayList<ContactValue> phoneNumbers = parseContactMethods(json, "phoneNumbers");
            String displayName = getStringOrNull(json, "displayName");
            // Passes null to StructuredName.fromJson when the "name" key is missing or JSON null.
            StructuredName name = StructuredName.fromJson(getJsonObject(json, "name"));
            // Only the exact string "deleted" marks the contact deleted; any other status value is
            // read as not deleted.
            boolean deleted = "deleted".equals(getStringOrNull(json, "status"));
            // The isNull check comes first, so a missing key gives false and does not throw.
            // org.json getBoolean also accepts the strings "true" and "false".
            boolean starred = (!json.isNull("starred") && json.getBoolean("starred"));
            ArrayList<UnTypeData> xiaomiIds = parseTextFields(json, "xiaomiId");
            ArrayList<ContactValue> emails = parseContactMethods(json, "emails");
            ArrayList<Organization> organizations = parseOrganizations(json);
            ArrayList<PostalAddress> addresses = parseAddresses(json);
            ArrayList<TypeData> urls = parseLabeledItems(json, "urls");
            ArrayList<TypeData> ims = parseLabeledItems(json, "ims");
            ArrayList<TypeData> events = parseLabeledItems(json, "events");
            ArrayList<UnTypeData> sipPhones = parseTextFields(json, "sipPhones");
            ArrayList<TypeData> relations = parseLabeledItems(json, "relations");
            UnTypeData note = parseTextField(json, "note");
            UnTypeData nickName = parseTextField(json, "nickName");
            ArrayList<UnTypeData> groups = parseTextFields(json, "groups");
            UnTypeData gender = parseTextField(json, "gender");
            String ringtone = getStringOrNull(json, "ringtone");
            UnTypeData bloodType = parseTextField(json, "bloodType");
            UnTypeData constellation = parseTextField(json, "constellation");
            UnTypeData animalSign = parseTextField(json, "animalSign");
            UnTypeData emotionStatus = parseTextField(json, "emotionStatus");
            UnTypeData interest = parseTextField(json, "interest");
            UnTypeData hobby = parseTextField(json, "hobby");
            UnTypeData degree = parseTextField(json, "degree");
            ArrayList<TypeData> schools = parseLabeledItems(json, "schools");
            UnTypeData characteristic = parseTextField(json, "characteristic");
            UnTypeData lunar = parseTextField(json, "lunar");

            // Goes through the constructor without id and version, so the result carries the
            // default id and version. dirty is fixed at false here.
            return new RawContact2(id, tag, photos, displayName, name, deleted, false,
            		starred, xiaomiIds, phoneNumbers, emails, organizations,
            		addresses, urls, ims, events, sipPhones, relations, note,
            		nickName, groups, gender, ringtone, bloodType, constellation,
            		animalSign, emotionStatus, interest, hobby, degree, schools, characteristic, lunar);
        } catch (JSONException e) {
            MmsLog.logDebug("Error parsing JSON raw contact object" + e.toString());
        }
        return null;
	}

    /**
     * Same fields as the full constructor, but rawContactId comes right after sourceId and version
     * right after tag. The call below moves both to the end, where the full constructor expects
     * them.
     */
    public static RawContact2 create(String sourceId, long rawContactId, String tag, long version, ArrayList<ContactPhoto> photos, String displayName,
			StructuredName name, boolean deleted, boolean dirty, boolean starred, ArrayList<UnTypeData> xiaomiIds,
			ArrayList<ContactValue> phoneNumbers, ArrayList<ContactValue> emails, ArrayList<Organization> organizations,
			ArrayList<PostalAddress> addresses, ArrayList<TypeData> urls, ArrayList<TypeData> ims,
			ArrayList<TypeData> events, ArrayList<UnTypeData> sipPhones, ArrayList<TypeData> relations,
			UnTypeData note, UnTypeData nickName, ArrayList<UnTypeData> groups, UnTypeData gender, String ringtone,
			UnTypeData bloodType, UnTypeData constellation, UnTypeData animalSign, UnTypeData emotionStatus,
			UnTypeData interest, UnTypeData hobby, UnTypeData degree, ArrayList<TypeData> schools,
			UnTypeData characteristic, UnTypeData lunar) {
    	
    	return new RawContact2(sourceId, tag, photos, displayName, name, deleted, dirty, starred, xiaomiIds, phoneNumbers, emails, organizations, addresses, urls, ims, events, sipPhones, relations, note, nickName, groups, gender, ringtone, bloodType, constellation, animalSign, emotionStatus, interest, hobby, degree, schools, characteristic, lunar, rawContactId, version);
    }

	/**
	 * isNull is true both for a missing key and for an explicit JSON null, so either one gives
	 * null here. A non-object value still throws JSONException.
	 */
	private static JSONObject getJsonObject(JSONObject json, String name) throws JSONException {
        return json.isNull(name) ? null : json.getJSONObject(name);
    }

    /**
     * org.json getString turns numbers and booleans into their text, so a numeric id such as 12
     * comes back as "12".
     */
    private static String getStringOrNull(JSONObject json, String name) throws JSONException {
        return json.isNull(name) ? null : json.getString(name);
    }

    /**
     * Missing, JSON-null and empty strings all give null, so an empty value is never wrapped in a
     * UnTypeData. Errors are swallowed here instead of aborting the whole fromJson.
     */
    private static UnTypeData parseTextField(JSONObject json, String name) {
        try {
			// Reads the key twice: first to test for emptiness, then to build the UnTypeData.
			return json.isNull(name) || TextUtils.isEmpty(json.getString(name)) ? null : new UnTypeData(json.getString(name));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
    }

    /**
     * Returns null for a missing, null or empty array. Entries that Organization.parseOrganization
     * turns into null are dropped, so the list can be non-null but empty. An element that is not
     * an object throws, and fromJson then returns null.
     */
    private static ArrayList<Organization> parseOrganizations(JSONObject json) throws JSONException {
        ArrayList<Organization> organizations = null;
        JSONArray array = json.isNull("organizations") ? null : json.getJSONArray("organizations");
        if (array != null && array.length() > 0) {
        	organizations = new ArrayList<Organization>();
            for (int j = 0; j < array.length(); j++) {
                Organization organization = Organization.parseOrganization(array.getJSONObject(j));
                if (organization != null) organizations.add(organization);
            }
        }
        return organizations;
    }

    /**
     * Works the same way as parseOrganizations, for the "addresses" key and
     * PostalAddress.fromJson.
     */
    private static ArrayList<PostalAddress> parseAddresses(JSONObject json) throws JSONException {
    	ArrayList<PostalAddress> addresses = null;
        JSONArray array = json.isNull("addresses") ? null : json.getJSONArray("addresses");
        if (array != null && array.length() > 0) {
        	addresses = new ArrayList<PostalAddress>();
            for (int j = 0; j < array.length(); j++) {
                PostalAddress address = PostalAddress.fromJson(array.getJSONObject(j));
                if (address != null) addresses.add(address);
            }
        }
        return addresses;
    }

    /**
     * Shared by phoneNumbers and emails, which use the same item layout. Entries for which
     * ContactValue.fromJson gives null are left out.
     */
    private static ArrayList<ContactValue> parseContactMethods(JSONObject json, String name) throws JSONException {
        ArrayList<ContactValue> contacts = null;
        JSONArray array = json.isNull(name) ? null : json.getJSONArray(name);
        if (array != null && array.length() > 0) {
        	contacts = new ArrayList<ContactValue>();
            for (int j = 0; j < array.length(); j++) {
                ContactValue contact = ContactValue.fromJson(array.getJSONObject(j));
                if (contact != null) contacts.add(contact);
            }
        }
        return contacts;
    }

    /**
     * Returns null for a missing, null or empty array, the same as getPhotos would give for an
     * empty list.
     */
    private static ArrayList<ContactPhoto> parsePhotos(JSONObject json, String name) throws JSONException {
    	ArrayList<ContactPhoto> photos = null;
        JSONArray array = json.isNull(name) ? null : json.getJSONArray(name);
        if (array != null && array.length() > 0) {
            photos = new ArrayList<ContactPhoto>();
            for (int j = 0; j < array.length(); j++) {
            	ContactPhoto photo = ContactPhoto.fromJson(array.getJSONObject(j));
                if (photo != null) photos.add(photo);
            }
        }
        return photos;
    }

    /**
     * Used for urls, ims, events, relations and schools, each parsed with TypeData.parseTypeData.
     */
    private static ArrayList<TypeData> parseLabeledItems(JSONObject json, String name) throws JSONException {
    	ArrayList<TypeData> items = null;
        JSONArray array = json.isNull(name) ? null : json.getJSONArray(name);
        if (array != null && array.length() > 0) {
        	items = new ArrayList<TypeData>();
            for (int j = 0; j < array.length(); j++) {
                TypeData item = TypeData.parseTypeData(array.getJSONObject(j));
                if (item != null) items.add(item);
            }
        }
        return items;
    }

    /**
     * Used for the xiaomiId, sipPhones and groups arrays. Unlike parseTextField, each element here
     * must be a JSON object, and it is parsed by UnTypeData.parseUnTypeData.
     */
    private static ArrayList<UnTypeData> parseTextFields(JSONObject json, String name) throws JSONException {
    	ArrayList<UnTypeData> fields = null;
        JSONArray array = json.isNull(name) ? null : json.getJSONArray(name);
        if (array != null && array.length() > 0) {
        	fields = new ArrayList<UnTypeData>();
            for (int j = 0; j < array.length(); j++) {
            	UnTypeData field = UnTypeData.parseUnTypeData(array.getJSONObject(j));
                if (field != null) fields.add(field);
            }
        }
        return fields;
    }
   

    /**
     * The same contact in the form that ContactOperations writes (RawContact's contact form):
     * the fields one by one, each value with its row id.
     */
    public RawContact toRawContact() {
        // Organizations and addresses are passed on as the same list objects, while the other
        // lists are copied into new lists of the RawContact element types. An edit made through
        // the result to those two lists therefore also shows in this object.
        return RawContact.create(mSourceId, mRawContactId, mTag, version, getPhotos(), mDisplayName, name, mDeleted,
                mDirty, mStarred, untyped(xiaomiIds), phoneOrEmails(phoneNumbers), phoneOrEmails(emails),
                organizations, addresses, typed(urls), typed(ims), typed(events), untyped(sipPhones),
                typed(relations), untyped(note), untyped(nickName), untyped(mGroups), untyped(gender), ringtone,
                untyped(bloodType), untyped(constellation), untyped(animalSign), untyped(emotionStatus),
                untyped(interest), untyped(hobby), untyped(degree), typed(schools), untyped(characteristic),
                untyped(lunar));
    }

    /**
     * Copies the id and the value into a new UntypedData. A null input stays null, so an absent
     * field stays absent.
     */
    private static UntypedData untyped(UnTypeData data) {
        return data == null ? null : new UntypedData(data.getId(), data.getValue());
    }

    /**
     * Null stays null and an empty list stays empty. The result has one entry per input entry, in
     * the same order.
     */
    private static ArrayList<UntypedData> untyped(ArrayList<UnTypeData> list) {
        if (list == null) {
            return null;
        }
        ArrayList<UntypedData> result = new ArrayList<UntypedData>();
        for (UnTypeData data : list) {
            result.add(untyped(data));
        }
        return result;
    }

    /**
     * Copies id, type and value for each entry, keeping the order. A null list gives null.
     */
    private static ArrayList<TypedData> typed(ArrayList<TypeData> list) {
        if (list == null) {
            return null;
        }
        ArrayList<TypedData> result = new ArrayList<TypedData>();
        for (TypeData data : list) {
            result.add(new TypedData(data.getId(), data.getType(), data.getValue()));
        }
        return result;
    }

    /**
     * Copies id, type, value and the primary flag for each phone number or email, in order. A null
     * list gives null.
     */
    private static ArrayList<PhoneOrEmail> phoneOrEmails(ArrayList<ContactValue> list) {
        if (list == null) {
            return null;
        }
        ArrayList<PhoneOrEmail> result = new ArrayList<PhoneOrEmail>();
        for (ContactValue data : list) {
            result.add(new PhoneOrEmail(data.getId(), data.getType(), data.getValue(), data.isPrimary()));
        }
        return result;
    }
}
