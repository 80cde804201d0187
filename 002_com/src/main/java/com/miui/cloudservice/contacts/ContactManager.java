package com.miui.cloudservice.contacts;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Entity;
import android.content.Entity.NamedContentValues;
import android.content.EntityIterator;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;

import com.miui.sync.contacts.SelteRixContactOperations;
import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.common.library.debug.DebugException;

import callatra.com.google.android.collects.Lists;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import lombok.SneakyThrows;

import ming.annotation.MiuiLiteHook;
import ming.annotation.MiuiLiteHook.SelteRixHookType;

import normerio.miui.provider.BatchOperation;
import normerio.miui.provider.ContactsContract.Data;
import normerio.miui.provider.ContactsContract.Groups;
import normerio.miui.provider.ContactsContract.RawContacts;
import normerio.miui.provider.ContactsContract.RawContactsEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields: all state lives in the contacts provider and in the BatchOperation objects that
 * the methods create and pass along.
 */
public class ContactManager {
    /**
     * The caller supplies the selection and its arguments; the account is only checked for null
     * and is not added to the query. Returns null for a null account or a null cursor, otherwise a
     * list, which may be empty.
     */
    public static synchronized ArrayList<RawContact2> getDirtyRawContacts(Context context, Account account, String str, String[] strArr) {
        ContactsSyncAdapter.logDebug("Looking for local dirty contacts");
        if (account == null) {
            ContactsSyncAdapter.logDebug("account should not be null");
            return null;
        }

        // The URI passes through addCallerIsSyncAdapterParameter, like the other sync-side reads
        // and writes in this class.
        Cursor query = context.getContentResolver().query(ContactDataUtils.addCallerIsSyncAdapterParameter(RawContactsEntity.CONTENT_URI), null, str, strArr, null);
        if (query == null) {
            return null;
        }
        // The entity iterator groups the per-data-item rows of RawContactsEntity into one Entity
        // per raw contact, and closing the iterator closes the cursor underneath.
        EntityIterator newEntityIterator = RawContacts.newEntityIterator(query);
        ArrayList<RawContact2> parseDirtyRawContactCursor = new ArrayList();
        try {
            while (newEntityIterator.hasNext()) {
                parseDirtyRawContactCursor.add(RawContactFromEntity(newEntityIterator.next()));
            }
        } finally {
            // Closing in finally releases the cursor even when parsing an entity throws, for
            // example when a required column is null.
            newEntityIterator.close();
        }
        return parseDirtyRawContactCursor;
    }

    /**
     * An id of zero or less returns null without querying. Only the first entity is used, and this
     * read does not add the sync adapter parameter.
     */
    private static RawContact2 getRawContactById(Context context, long rawContactId) {
        if (rawContactId > 0) {
            Cursor query = context.getContentResolver().query(RawContactsEntity.CONTENT_URI, null, "_id=?", new String[]{Long.toString(rawContactId)}, null);
            if (query != null) {
                EntityIterator newEntityIterator = RawContacts.newEntityIterator(query);
                try {
                    if (newEntityIterator.hasNext()) {
                        return RawContactFromEntity(newEntityIterator.next());
                    }
                } finally {
                    newEntityIterator.close();
                }
            }
        }
        return null;
    }

    /**
     * A null or empty source id returns null. If several raw contacts share the source id, only
     * the first one returned is parsed.
     */
    private static RawContact2 getRawContactBySourceId(Context context, String sourceId) {
        if (TextUtils.isEmpty(sourceId)) {
            return null;
        }
        Cursor query = context.getContentResolver().query(RawContactsEntity.CONTENT_URI, null, "sourceid=?", new String[]{sourceId}, null);
        if (query != null) {
            EntityIterator newEntityIterator = RawContacts.newEntityIterator(query);
            try {
                if (newEntityIterator.hasNext()) {
                    return RawContactFromEntity(newEntityIterator.next());
                }
            } finally {
                newEntityIterator.close();
            }
        }
        return null;
    }

    /**
     * Reads the raw contact's own columns first, then sends each data row to a list or a single
     * slot according to its mimetype. For single-valued kinds (name, note, nickname, gender and
     * the like), a later row replaces an earlier one. The _id, version and starred columns are
     * unboxed directly, so each must be present.
     */
    public static RawContact2 RawContactFromEntity(Entity entity) {
        ContentValues contentValues = entity.getEntityValues();
        long aslong = contentValues.getAsLong("_id").longValue();
        String asString = contentValues.getAsString("sourceid");
        String asString2 = contentValues.getAsString("sync1");
        long longValue = contentValues.getAsLong("version").longValue();
        // deleted and dirty are read as strings and compared with "1"; an integer column value of
        // 1 becomes "1" and yields true, and any other value or a missing column yields false.
        boolean equals = TextUtils.equals(contentValues.getAsString("deleted"), "1");
        boolean equals2 = TextUtils.equals(contentValues.getAsString("dirty"), "1");
        boolean booleanValue = contentValues.getAsBoolean("starred").booleanValue();
        String asString3 = contentValues.getAsString("custom_ringtone");
        ArrayList<ContactPhoto> photoItems = new ArrayList<>();
        ArrayList<UnTypeData> xiaomiIdItems = new ArrayList<>();
        ArrayList<ContactValue> phoneItems = new ArrayList<>();
        ArrayList<ContactValue> emailItems = new ArrayList<>();
        StructuredName structuredName = null;
        ArrayList<Organization> organizationItems = new ArrayList<>();
        ArrayList<PostalAddress> addressItems = new ArrayList<>();
        ArrayList<TypeData> webSiteItems = new ArrayList<>();
        ArrayList<TypeData> imItems = new ArrayList<>();
        ArrayList<TypeData> eventItems = new ArrayList<>();
        ArrayList<UnTypeData> sipAddressItems = new ArrayList<>();
        ArrayList<TypeData> relationItems = new ArrayList<>();
        ArrayList<UnTypeData> groupItems = new ArrayList<>();
        UnTypeData noteItem = null;
        UnTypeData nicknameItem = null;
        UnTypeData genderItem = null;
        UnTypeData bloodTypeItem = null;
        UnTypeData constellationItem = null;
        UnTypeData animalSignItem = null;
        UnTypeData emotionStatusItem = null;
        UnTypeData interestItem = null;
        UnTypeData hobbyItem = null;
        UnTypeData degreeItem = null;
        UnTypeData lunarBirthdayItem = null;
        ArrayList<TypeData> schoolItems = new ArrayList<>();
        UnTypeData characteristicItem = null;
        // Each sub-value is one data row of this raw contact, carrying its own _id and mimetype.
        for (NamedContentValues namedContentValues : entity.getSubValues()) {
            ContentValues contentValues2 = namedContentValues.values;
            String asString4 = contentValues2.getAsString("mimetype");
            if (TextUtils.equals(asString4, "vnd.android.cursor.item/phone_v2")) {
                addPhones(phoneItems, contentValues2);
            } else if (TextUtils.equals(asString4, "vnd.android.cursor.item/email_v2")) {
                addEmails(emailItems, contentValues2);
            } else if (TextUtils.equals(asString4, "vnd.android.cursor.item/name")) {
                // The structured name is parsed whole by ContactDataUtils and also supplies the
                // display name further down.
                structuredName = ContactDataUtils.parseStructuredName(contentValues2);
            } else if (TextUtils.equals(asString4, "vnd.android.cursor.item/organization")) {
                ContactDataUtils.addOrganization(organizationItems, contentValues2);
            } else if (TextUtils.equals(asString4, "vnd.android.cursor.item/postal-address_v2")) {
                ContactDataUtils.addPostalAddress(addressItems, contentValues2);
            } else if (TextUtils.equals(asString4, "vnd.android.cursor.item/website")) {
                addWebsites(webSiteItems, contentValues2);
            } else if (TextUtils.equals(asString4, "vnd.android.cursor.item/im")) {
                addIms(imItems, contentValues2);
            } else if (TextUtils.equals(asString4, "vnd.android.cursor.item/contact_event")) {
                addEvents(eventItems, contentValues2);
            } else if (TextUtils.equals(asString4, "vnd.android.cursor.item/sip_address")) {
                addSipAddresses(sipAddressItems, contentValues2);
            } else if (TextUtils.equals(asString4, "vnd.android.cursor.item/relation")) {
                addRelations(relationItems, contentValues2);
            } else if (TextUtils.equals(asString4, "vnd.android.cursor.item/group_membership")) {
                addGroups(groupItems, contentValues2);
            } else if (TextUtils.equals(asString4, "vnd.android.cursor.item/note")) {
                noteItem = getValueItem(contentValues2, "data1");
            } else if (TextUtils.equals(asString4, "vnd.android.cursor.item/nickname")) {
                nicknameItem = getValueItem(contentValues2, "data1");
            } else {
                // One photo row can yield two items: a full photo keyed by data14 or the sync
                // columns, and a thumbnail built from the data15 bytes.
                if (TextUtils.equals(asString4, "vnd.android.cursor.item/photo")) {
                    boolean z;
                    String asString5 = contentValues2.getAsString("data_sync3");
                    String asString6 = contentValues2.getAsString("data14");
                    String asString7 = contentValues2.getAsString("data_sync4");
                    // z is true only when data_sync3 is set and data_sync4 is empty. For example,
                    // data_sync3 "a" with data_sync4 null gives true, and data_sync3 "a" with
                    // data_sync4 "b" gives false.
                    if (TextUtils.isEmpty(asString5) || !TextUtils.isEmpty(asString7)) {
                        z = false;
                    } else {
                        z = true;
                    }
                    long longValue2 = contentValues2.getAsLong("_id").longValue();
                    // The full-photo item is added when data14 is non-empty or z is true; with
                    // data14 empty and z false, only the thumbnail can be added.
                    if (!(TextUtils.isEmpty(asString6) && !z)) {
                        // Unlike the thumbnail, this item also records the owning raw contact id.
                        photoItems.add(new RawContactPhoto(longValue2, aslong, "photo", asString5, asString7));
                    }
                    // The string variables are reused: for the thumbnail, data_sync1 and
                    // data_sync2 take the place of data_sync3 and data_sync4.
                    asString5 = contentValues2.getAsString("data_sync1");
                    byte[] asByteArray = contentValues2.getAsByteArray("data15");
                    // A row without data15 bytes adds no thumbnail, even when its sync columns are
                    // set.
                    if (asByteArray != null) {
                        asString7 = contentValues2.getAsString("data_sync2");
                        photoItems.add(new ContactPhoto(longValue2, "thumbnail", asString5, asByteArray, asString7));
                    }
                } else if (TextUtils.equals(asString4, "vnd.com.miui.cursor.item/gender")) {
                    // These kinds are parsed by ContactDataUtils first; newValueItem turns an
                    // empty parse result into null, so the slot stays unset.
                    genderItem = newValueItem(contentValues2, ContactDataUtils.parseGender(contentValues2));
                } else if (TextUtils.equals(asString4, "vnd.com.miui.cursor.item/bloodType")) {
                    bloodTypeItem = newValueItem(contentValues2, ContactDataUtils.parseBloodType(contentValues2));
                } else if (TextUtils.equals(asString4, "vnd.com.miui.cursor.item/constellation")) {
                    constellationItem = newValueItem(contentValues2, ContactDataUtils.parseConstellation(contentValues2));
                } else if (TextUtils.equals(asString4, "vnd.com.miui.cursor.item/animalSign")) {
                    animalSignItem = newValueItem(contentValues2, ContactDataUtils.parseAnimalSign(contentValues2));
                } else if (TextUtils.equals(asString4, "vnd.com.miui.cursor.item/emotionStatus")) {
                    emotionStatusItem = newValueItem(contentValues2, ContactDataUtils.parseEmotionStatus(contentValues2));
                } else if (TextUtils.equals(asString4, "vnd.com.miui.cursor.item/interest")) {
                    interestItem = newValueItem(contentValues2, ContactDataUtils.parseInterest(contentValues2));
                } else if (TextUtils.equals(asString4, "vnd.com.miui.cursor.item/hobby")) {
                    // Hobby, degree, characteristic and lunar birthday are read straight from
                    // data1, with no parsing step.
                    hobbyItem = getValueItem(contentValues2, "data1");
                } else if (TextUtils.equals(asString4, "vnd.com.miui.cursor.item/degree")) {
                    degreeItem = getValueItem(contentValues2, "data1");
                } else if (TextUtils.equals(asString4, "vnd.com.miui.cursor.item/schools")) {
                    addSchools(schoolItems, contentValues2);
                } else if (TextUtils.equals(asString4, "vnd.com.miui.cursor.item/characteristic")) {
                    characteristicItem = getValueItem(contentValues2, "data1");
                } else if (TextUtils.equals(asString4, "vnd.com.miui.cursor.item/xiaomiId")) {
                    // There can be several of these rows, so they are collected into a list rather
                    // than a single slot.
                    addXiaomiIds(xiaomiIdItems, contentValues2);
                } else if (TextUtils.equals(asString4, "vnd.com.miui.cursor.item/lunarBirthday")) {
                    lunarBirthdayItem = getValueItem(contentValues2, "data1");
                } else {
                    // Unknown kinds are logged and dropped. A null mimetype is printed as "null",
                    // so the log line is still built.
                    StringBuilder append = new StringBuilder().append("unknown mimeType is ");
                    if (asString4 == null) {
                        asString4 = "null";
                    }
                    ContactsSyncAdapter.logDebug(append.append(asString4).toString());
                }
            }
        }
        // The formatted name exists only when a name row was present; otherwise it is null.
        String formatted = structuredName != null ? structuredName.getFormatted() : null;
        // RawContact2.create takes its arguments by position, so this order must match its
        // parameter list exactly; swapping two lists of the same type would compile but put data
        // in the wrong field.
        return RawContact2.create(asString, aslong, asString2, longValue, photoItems, formatted, structuredName, equals, equals2, booleanValue,
                xiaomiIdItems, phoneItems, emailItems, organizationItems, addressItems, webSiteItems, imItems, eventItems, sipAddressItems,
                relationItems, noteItem, nicknameItem, groupItems, genderItem, asString3, bloodTypeItem, constellationItem, animalSignItem,
                emotionStatusItem, interestItem, hobbyItem, degreeItem, schoolItems, characteristicItem, lunarBirthdayItem);
    }

    @MiuiLiteHook(SelteRixHookType.CHANGE_CODE)
    public static UnTypeData getValueItem(ContentValues contentValues, String dataKey) {
        return newValueItem(contentValues, contentValues.getAsString(dataKey));
    }

    /**
     * A null or empty value returns null without reading _id. Otherwise _id must be present,
     * because it is unboxed.
     */
    private static UnTypeData newValueItem(ContentValues contentValues, String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return new UnTypeData(contentValues.getAsLong("_id").longValue(), value);
    }

    /**
     * Selects groups of the given account that have dirty=1 and a null data_set, so groups
     * belonging to another data set of the same account are left out.
     */
    public static synchronized ArrayList<RawContact> getDirtyGroups(Context context, Account account) {
        ArrayList<RawContact> arrayList = new ArrayList();
        Cursor query = context.getContentResolver().query(ContactDataUtils.addCallerIsSyncAdapterParameter(Groups.CONTENT_URI), null, "dirty=1 AND account_name=? AND account_type=? AND data_set IS NULL ", new String[]{account.name, account.type}, null);
        EntityIterator newEntityIterator = Groups.newEntityIterator(query);
        try {
            while (newEntityIterator.hasNext()) {
                arrayList.add(groupFromValues(newEntityIterator.next().getEntityValues()));
            }
        } finally {
            newEntityIterator.close();
        }
        return arrayList;
    }

    /**
     * Appending the id to the Groups URI targets a single row; the method returns its values, or
     * null when the row is absent.
     */
    public static RawContact getGroupById(Context context, long j) {
        Uri build = ContentUris.appendId(Groups.CONTENT_URI.buildUpon(), j).build();
        Cursor query = context.getContentResolver().query(build, null, null, null, null);
        EntityIterator newEntityIterator = Groups.newEntityIterator(query);
        try {
            if (newEntityIterator.hasNext()) {
                return groupFromValues(newEntityIterator.next().getEntityValues());
            }
        } finally {
            newEntityIterator.close();
        }
        return null;
    }

    /**
     * Returns the first group with this source id, or null when none matches or the cursor is
     * null.
     */
    public static RawContact getGroupBySourceId(Context context, String str) {
        Cursor query = context.getContentResolver().query(Groups.CONTENT_URI, null, "sourceid=?", new String[]{str}, null);
        if (query != null) {
            EntityIterator newEntityIterator = Groups.newEntityIterator(query);
            try {
                if (newEntityIterator.hasNext()) {
                    return groupFromValues(newEntityIterator.next().getEntityValues());
                }
            } finally {
                newEntityIterator.close();
            }
        }
        return null;
    }

    /**
     * Builds the group model from column values by position. deleted, dirty and group_visible go
     * through getAsBoolean, which maps numeric column values to false for 0 and true otherwise;
     * those three, plus _id and version, must be present because they are unboxed.
     */
    public static RawContact groupFromValues(ContentValues contentValues) {
        return RawContact.create(contentValues.getAsString("sourceid"), contentValues.getAsString("sync1"), contentValues.getAsString("title"), contentValues.getAsBoolean("deleted").booleanValue(), contentValues.getAsBoolean("dirty").booleanValue(), contentValues.getAsString("system_id"), contentValues.getAsBoolean("group_visible").booleanValue(), contentValues.getAsLong("_id").longValue(), contentValues.getAsLong("version").longValue());
    }

    @SneakyThrows
    public static synchronized void applyServerChanges(Context context, Account account, JSONArray jSONArray, ContactsSyncAdapter contactsSyncAdapter) {
        // In debug builds, the attached exception makes the log record the stack trace of whoever
        // started this sync.
        if (CommonConstants.IS_DEBUG) {
            Log.i("ContactsSyncAdapter.ContactManager", "syncContact", new DebugException());
        }
        BatchOperation batchOperation = new BatchOperation(context.getContentResolver(), "com.selterix.contacts");
        for (int i = 0; i < jSONArray.length(); i++) {
            RawContact2 rawContact2;
            RawContact2 localRawContact;
            JSONObject jSONObject = jSONArray.getJSONObject(i);
            // Each array element is an envelope: its type selects contact or group handling, and
            // its content holds the entity's JSON.
            HttpPost2 jsonEntry = HttpPost2.fromJson(jSONObject);
            String type = jsonEntry.getType();
            if (TextUtils.equals(type, "contact")) {
                rawContact2 = RawContact2.fromJson(jsonEntry.getContent());
                // A server contact is matched to a local one only by source id; contacts without
                // one are handled in syncSingleRawContact.
                localRawContact = getRawContactBySourceId(context, rawContact2.getSourceId());
                // With no local match, a deleted server entry is ignored, and a live one goes to
                // syncSingleRawContact, which either links it to a local duplicate or queues an
                // insert.
                if (localRawContact == null) {
                    if (!rawContact2.isDeleted()) {
                        syncSingleRawContact(context, account, batchOperation, rawContact2);
                    }
                } else if (rawContact2.isDeleted()) {
                    ContactOperations.delete(batchOperation, localRawContact.getRawContactId());
                    ContactsSyncAdapter.logDebug("delete contact contactId is :" + localRawContact.getRawContactId());
                } else if (localRawContact.getRawContactId() > 0) {
                    // Local edits that are pending upload win: the server update is skipped, and
                    // continue also skips the batch-size check for this entry.
                    if (localRawContact.isDirty()) {
                        ContactsSyncAdapter.logDebug("sync contact from server, local contact is dirty, ignore this update, raw_contact_id is " + localRawContact.getRawContactId());
                        continue;
                    }
                    // Both flags are false here, whereas the upload path in syncDirtyRawContacts
                    // passes the missing-source-id flag and true.
                    ContactOperations.update(batchOperation, localRawContact.toRawContact(), rawContact2.toRawContact(), false, false, account);
                    ContactsSyncAdapter.logDebug("update contact contactId is :" + localRawContact.getRawContactId());
                } else {
                    ContactsSyncAdapter.logDebug("error raw_contact_id, raw_contact_id should be > 0");
                }
            } else if (TextUtils.equals(type, "group")) {
                RawContact rawContact = RawContact.parseRawContact(jsonEntry.getContent());
                RawContact group = getGroupBySourceId(context, rawContact.getSourceId());
                if (group == null) {
                    if (!rawContact.isDeleted()) {
                        // Group changes run at once through the resolver rather than the batch, so
                        // they can take effect before contact operations that were queued earlier
                        // and are still waiting in the batch.
                        GroupOperations.addGroup(context.getContentResolver(), rawContact, account);
                        ContactsSyncAdapter.logDebug("add groups id is " + rawContact.getSourceId());
                    }
                } else if (rawContact.isDeleted()) {
                    GroupOperations.deleteGroup(context.getContentResolver(), group.getGroupId());
                    ContactsSyncAdapter.logDebug("delete groups id is " + group.getGroupId());
                } else if (group.getGroupId() > 0) {
                    if (group.isDirty()) {
                        ContactsSyncAdapter.logDebug("sync group from server, local group is dirty, ignore this update, group id is " + group.getGroupId());
                        continue;
                    }
                    GroupOperations.updateGroup(context.getContentResolver(), group.getGroupId(), rawContact, false, false);
                    ContactsSyncAdapter.logDebug("update groups id is " + group.getGroupId());
                } else {
                    ContactsSyncAdapter.logDebug("error group id, group id should be > 0");
                }
            } else {
                ContactsSyncAdapter.logDebug("error unknown entity type");
            }
            // The check runs after the whole entry is queued, so the operations of one entry stay
            // together. A batch is flushed once it holds 101 or more operations and can go past
            // 100 by what the last entry added.
            if (batchOperation.size() > 100) {
                batchOperation.execute();
            }
        }
        // Flushes what remains after the loop, including a batch that was just flushed and is now
        // empty.
        batchOperation.execute();
        // After every entry is applied, groups with a null title are deleted. The selection has no
        // account filter, and the URI has no sync adapter parameter.
        context.getContentResolver().delete(Groups.CONTENT_URI, "title is null", null);
    }

    /**
     * Looks for an existing local raw contact that equals the server contact on every compared
     * field, searching only among non-deleted raw contacts with the exact same display name, in
     * any account. The first full match is linked; otherwise an insert is queued on the batch.
     */
    private static void syncSingleRawContact(Context context, Account account, BatchOperation batchOperation, RawContact2 rawContact2) {
        RawContact2 findTheSameRawContactById = null;
        ContentResolver contentResolver = context.getContentResolver();
        List<Long> arrayList = new ArrayList();
        Cursor query1;
        // An empty display name produces no candidates, so the contact goes straight to the insert
        // branch.
        if (!TextUtils.isEmpty(rawContact2.getDisplayName())) {
            query1 = contentResolver.query(RawContacts.CONTENT_URI, new String[]{"display_name", "_id"}, "deleted=0 AND display_name=?", new String[]{rawContact2.getDisplayName()}, null);
            if (query1 != null) {
                try {
                    while (query1.moveToNext()) {
                        // Column index 1 is _id in the two-column projection used above.
                        arrayList.add(Long.valueOf(query1.getLong(1)));
                    }
                } finally {
                    query1.close();
                }
            }
        }

        if (arrayList.size() > 0) {
            // All candidates are loaded in one IN query and rebuilt with RawContactFromEntity, so
            // each one is compared on freshly parsed lists.
            EntityIterator queryRawContactEntities = queryRawContactEntities(contentResolver, arrayList);
            try {
                while (queryRawContactEntities.hasNext()) {
                    RawContact2 RawContactFromEntity = RawContactFromEntity(queryRawContactEntities.next());
                    // The checks run in a fixed order, and the first difference logs the field
                    // name and moves on to the next candidate. The list matchers remove entries
                    // from the list they are given for the local side while comparing.
                    if (!matchesEmails(RawContactFromEntity.getEmails(), rawContact2.getEmails())) {
                        ContactsSyncAdapter.logDebug("emails");
                    } else if (!matchesWebsites(RawContactFromEntity.getIms(), rawContact2.getIms())) {
                        ContactsSyncAdapter.logDebug("IM");
                    } else if (!matchesStructuredNames(RawContactFromEntity.getName(), rawContact2.getName())) {
                        ContactsSyncAdapter.logDebug("name");
                    } else if (!matchesValueItems(RawContactFromEntity.getNickName(), rawContact2.getNickName())) {
                        ContactsSyncAdapter.logDebug("nickName");
                    } else if (!matchesValueItems(RawContactFromEntity.getNote(), rawContact2.getNote())) {
                        ContactsSyncAdapter.logDebug("note");
                    } else if (!matchesOrganizations(rawContact2.getOrganizations(), RawContactFromEntity.getOrganizations())) {
                        ContactsSyncAdapter.logDebug("Organizations");
                    } else if (!matchesPhoneNumbers(RawContactFromEntity.getPhoneNumbers(), rawContact2.getPhoneNumbers())) {
                        ContactsSyncAdapter.logDebug("phones");
                    } else if (!matchesPostalAddresses(rawContact2.getAddresses(), RawContactFromEntity.getAddresses())) {
                        ContactsSyncAdapter.logDebug("postal");
                    } else if (!matchesWebsites(RawContactFromEntity.getRelations(), rawContact2.getRelations())) {
                        ContactsSyncAdapter.logDebug("relation");
                    } else if (!matchesSipAddresses(RawContactFromEntity.getSipPhones(), rawContact2.getSipPhones())) {
                        ContactsSyncAdapter.logDebug("SIP phone");
                    } else if (!matchesWebsites(RawContactFromEntity.getUrls(), rawContact2.getUrls())) {
                        ContactsSyncAdapter.logDebug("webpage");
                    } else if (rawContact2.isStarred() == RawContactFromEntity.isStarred()) {
                        insertNewContactEvents(contentResolver, RawContactFromEntity, rawContact2);
                        findTheSameRawContactById = RawContactFromEntity;
                        break;
                    } else {
                        ContactsSyncAdapter.logDebug("star");
                    }
                }
            } finally {
                queryRawContactEntities.close();
            }
        }

        // Only a match without a source id is linked. A match that already has a source id takes
        // the else branch, and a new contact is inserted.
        if (findTheSameRawContactById != null && TextUtils.isEmpty(findTheSameRawContactById.getSourceId())) {
            if (TextUtils.isEmpty(findTheSameRawContactById.getSourceId()) && !TextUtils.isEmpty(rawContact2.getSourceId())) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("sourceid", rawContact2.getSourceId());
                // The source id is written at once through the resolver, not through the batch,
                // and the update targets the matched row by its _id.
                contentResolver.update(ContactDataUtils.addCallerIsSyncAdapterParameter(uriNoSyncOrigin(RawContacts.CONTENT_URI)), contentValues, "_id=?", new String[]{String.valueOf(findTheSameRawContactById.getRawContactId())});
            }
        } else {
            // The insert is only queued; it reaches the provider at the next flush in
            // applyServerChanges.
            ContactOperations.insert(batchOperation, rawContact2.toRawContact(), account);
            ContactsSyncAdapter.logDebug("add contact sourceId is :" + rawContact2.getSourceId());
        }
    }

    /**
     * Inserts every server event that is missing from the local raw contact as a new contact_event
     * data row, one immediate insert per event.
     */
    private static void insertNewContactEvents(ContentResolver contentResolver, RawContact2 rawContact2, RawContact2 rawContact22) {
        List<TypeData> diffTypedItems = diffTypedItems(rawContact2 == null ? null : rawContact2.getEvents(), rawContact22.getEvents());
        if (diffTypedItems != null) {
            for (TypeData typeData : diffTypedItems) {
                // The event's type label is turned back into the integer type code stored in
                // data2.
                int typeCode = ContactDataUtils.getTypeValue("vnd.android.cursor.item/contact_event", typeData.getType());
                ContentValues contentValues = new ContentValues();
                contentValues.put("data2", Integer.valueOf(typeCode));
                contentValues.put("mimetype", "vnd.android.cursor.item/contact_event");
                contentValues.put("data1", typeData.getValue());
                // The row is attached to the local raw contact's id, not to the server entry's id.
                contentValues.put("raw_contact_id", Long.valueOf(rawContact2.getRawContactId()));
                contentResolver.insert(ContactDataUtils.addCallerIsSyncAdapterParameter(uriNoSyncOrigin(Data.CONTENT_URI)), contentValues);
            }
        }
    }

    /**
     * Returns the items of the second list that the first does not hold, or null when there are
     * none. An empty first list returns the second list itself, and an empty second list returns
     * null. Matched items are removed from the first list, so duplicates count: first [A], second
     * [A, A] gives [A].
     */
    private static List<TypeData> diffTypedItems(ArrayList<TypeData> arrayList, ArrayList<TypeData> arrayList2) {
        List<TypeData> list = null;
        if (arrayList == null || arrayList.size() == 0) {
            return arrayList2;
        }
        if (arrayList2 == null || arrayList2.size() == 0) {
            return list;
        }
        for (TypeData typeData : arrayList2) {
            if (arrayList.contains(typeData)) {
                arrayList.remove(typeData);
            } else {
                if (list == null) {
                    list = Lists.newArrayList();
                }
                list.add(typeData);
            }
        }
        return list;
    }

    /**
     * Compares two lists as multisets using PostalAddress.equals: each item of the first must be
     * found in the second, where it is removed, and the second must end up empty. [X, Y] against
     * [Y, X] gives true; [X] against [X, X] leaves one X and gives false. Two empty or null lists
     * match.
     */
    private static boolean matchesPostalAddresses(List<PostalAddress> arrayList, List<PostalAddress> arrayList2) {
        if (arrayList == null || arrayList.size() == 0) {
            return arrayList2 == null || arrayList2.size() == 0;
        } else {
            if (arrayList2 == null || arrayList2.size() == 0) {
                return false;
            }
            // The second list is changed in place, so a caller must not reuse it after the
            // comparison.
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                PostalAddress postalAddress = null;
                PostalAddress postalAddress2 = (PostalAddress) it.next();
                Iterator it2 = arrayList2.iterator();
                while (it2.hasNext()) {
                    PostalAddress postalAddress3 = (PostalAddress) it2.next();
                    if (postalAddress2.equals(postalAddress3)) {
                        postalAddress = postalAddress3;
                        break;
                    }
                }
                if (postalAddress == null) {
                    return false;
                }
                arrayList2.remove(postalAddress);
            }
            return arrayList2.size() <= 0;
        }
    }

    /**
     * Two null names match and a single null never does; the last line runs only when both are
     * non-null.
     */
    private static boolean matchesStructuredNames(StructuredName structuredName, StructuredName structuredName2) {
        if (structuredName2 == null && structuredName == null) {
            return true;
        }
        if (structuredName == null && structuredName2 != null) {
            return false;
        }
        if (structuredName != null && structuredName2 == null) {
            return false;
        }
        return structuredName2.equals(structuredName);
    }

    /**
     * Uses the same multiset rule as postal addresses, with equals called on the second list's
     * item. The second list is changed in place.
     */
    private static boolean matchesOrganizations(List<Organization> arrayList, List<Organization> arrayList2) {
        if (arrayList == null || arrayList.size() == 0) {
            return arrayList2 == null || arrayList2.size() == 0;
        } else {
            if (arrayList2 == null || arrayList2.size() == 0) {
                return false;
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Organization organization = null;
                Organization organization2 = (Organization) it.next();
                Iterator it2 = arrayList2.iterator();
                while (it2.hasNext()) {
                    Organization organization3 = (Organization) it2.next();
                    if (organization3.equals(organization2)) {
                        organization = organization3;
                        break;
                    }
                }
                if (organization == null) {
                    return false;
                }
                arrayList2.remove(organization);
            }
            return arrayList2.size() <= 0;
        }
    }

    /**
     * Both null match, one null does not, and otherwise UnTypeData.equals decides.
     */
    private static boolean matchesValueItems(UnTypeData valueItem, UnTypeData valueItem2) {
        if (valueItem == null) {
            return valueItem2 == null;
        } else {
            if (valueItem2 == null) {
                return false;
            }
            return valueItem2.equals(valueItem);
        }
    }

    /**
     * Each item of the second list must be contained in the first and is removed from it, and the
     * first must end up empty, so the comparison is a multiset equality. The first list is changed
     * in place.
     */
    private static boolean matchesSipAddresses(ArrayList<UnTypeData> arrayList, ArrayList<UnTypeData> arrayList2) {
        if (arrayList == null || arrayList.size() == 0) {
            return arrayList2 == null || arrayList2.size() == 0;
        } else {
            if (arrayList2 == null || arrayList2.size() == 0) {
                return false;
            }
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                UnTypeData valueItem = (UnTypeData) it.next();
                if (!arrayList.contains(valueItem)) {
                    return false;
                }
                arrayList.remove(valueItem);
            }
            return arrayList.size() <= 0;
        }
    }

    /**
     * Multiset comparison by value string alone: each item of the second list must match an item
     * of the first with the same getValue, which is then removed. Types and labels are ignored, so
     * "a.com" as home and "a.com" as work match.
     */
    private static boolean matchesWebsites(ArrayList<TypeData> arrayList, ArrayList<TypeData> arrayList2) {
        if (arrayList == null || arrayList.size() == 0) {
            return arrayList2 == null || arrayList2.size() == 0;
        } else {
            if (arrayList2 == null || arrayList2.size() == 0) {
                return false;
            }
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                TypeData typeData = null;
                TypeData typeData2 = (TypeData) it.next();
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    TypeData typeData3 = (TypeData) it2.next();
                    if (TextUtils.equals(typeData3.getValue(), typeData2.getValue())) {
                        typeData = typeData3;
                        break;
                    }
                }
                if (typeData == null) {
                    return false;
                }
                arrayList.remove(typeData);
            }
            // After every item of the second list has been matched, any entries left in the first
            // list mean it had extra values, and the lists do not match.
            return arrayList.size() <= 0;
        }
    }

    /**
     * Numbers are stripped of separators and put into sets, so duplicates collapse and the input
     * lists are not changed. Each number from the second list must loosely match some number from
     * the first; numbers found only in the first list are not checked. For example, first
     * ["555-1234", "555-9999"] and second ["5551234"] gives true.
     */
    private static boolean matchesPhoneNumbers(ArrayList<ContactValue> arrayList, ArrayList<ContactValue> arrayList2) {
        if (arrayList == null || arrayList.size() == 0) {
            return arrayList2 == null || arrayList2.size() == 0;
        } else if (arrayList2 == null || arrayList2.size() == 0) {
            return false;
        } else {
            HashSet hashSet = new HashSet();
            HashSet hashSet2 = new HashSet();
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                hashSet.add(PhoneNumberUtils.stripSeparators(((ContactValue) it.next()).getValue()));
            }
            it = arrayList.iterator();
            while (it.hasNext()) {
                hashSet2.add(PhoneNumberUtils.stripSeparators(((ContactValue) it.next()).getValue()));
            }
            Iterator it2 = hashSet.iterator();
            while (it2.hasNext()) {
                String str = (String) it2.next();
                boolean z = false;
                Iterator it3 = hashSet2.iterator();
                while (it3.hasNext()) {
                    // compareLoosely is the platform's lenient phone comparison, which tolerates
                    // differences such as a country prefix. A single loose match anywhere in the
                    // first set is enough to accept this number.
                    if (PhoneNumberUtils.compareLoosely(str, (String) it3.next())) {
                        z = true;
                    }
                }
                if (!z) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Same rule as SIP addresses, using ContactValue equality. The first list is modified.
     */
    private static boolean matchesEmails(ArrayList<ContactValue> arrayList, ArrayList<ContactValue> arrayList2) {
        if (arrayList == null || arrayList.size() == 0) {
            return arrayList2 == null || arrayList2.size() == 0;
        } else {
            if (arrayList2 == null || arrayList2.size() == 0) {
                return false;
            }
            // Example: first [a, b] and second [b, a] gives true, while first [a, a] and second
            // [a] leaves one a and gives false.
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                ContactValue contactDetail = (ContactValue) it.next();
                if (!arrayList.contains(contactDetail)) {
                    return false;
                }
                arrayList.remove(contactDetail);
            }
            return arrayList.size() <= 0;
        }
    }

    /**
     * The ids are Longs joined into the IN list, so the clause holds only numbers. Returns null
     * when the cursor is null; the caller closes the iterator it receives.
     */
    private static EntityIterator queryRawContactEntities(ContentResolver contentResolver, List<Long> list) {
        Cursor query = contentResolver.query(RawContactsEntity.CONTENT_URI, null, "_id IN (" + TextUtils.join(",", list) + ")", null, null);
        if (query != null) {
            return RawContacts.newEntityIterator(query);
        }
        return null;
    }

    /**
     * A null list returns null; otherwise returns the tags of the entries for which an operation
     * was queued and executed. Deleted entries queue a delete of their raw contact id. Live
     * entries are compared against a fresh local read and updated only while the versions agree.
     */
    public static synchronized Set<String> syncDirtyRawContacts(Context context, Account account, ArrayList<RawContact2> arrayList) {
        HashSet hashSet;
        if (arrayList == null) {
            hashSet = null;
        } else {
            BatchOperation batchOperation = new BatchOperation(context.getContentResolver(), "com.selterix.contacts");
            HashSet hashSet2 = new HashSet();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                RawContact2 rawContact2 = (RawContact2) it.next();
                if (rawContact2.isDeleted()) {
                    ContactOperations.delete(batchOperation, rawContact2.getRawContactId());
                    // The tag is recorded for a delete without checking whether the local row
                    // still exists.
                    hashSet2.add(rawContact2.getTag());
                } else {
                    RawContact2 rawContactById = getRawContactById(context, rawContact2.getRawContactId());
                    if (rawContactById != null) {
                        long entryId = rawContactById.getVersion();
                        // z is true while the local raw contact has no source id yet, and it is
                        // passed to the update as its first flag.
                        boolean z = rawContactById.getSourceId() == null;
                        // An update is queued only while the local version still equals the given
                        // entry's (the contact was not edited since it was read). Otherwise nothing
                        // is queued and the tag is left out of the result.
                        if (entryId == rawContact2.getVersion()) {
                            ContactOperations.update(batchOperation, rawContactById.toRawContact(), rawContact2.toRawContact(), z, true, account);
                            hashSet2.add(rawContact2.getTag());
                        }
                    } else {
                        // When the local row is gone, nothing is queued and the tag is left out of
                        // the result.
                        ContactsSyncAdapter.logDebug("can not find local entity, raw contact id :" + rawContact2.getRawContactId());
                    }
                }
                // Flushes once more than 100 operations are pending; the final execute below sends
                // the rest before the tags are returned.
                if (batchOperation.size() > 100) {
                    batchOperation.execute();
                }
            }
            batchOperation.execute();
            hashSet = hashSet2;
        }

        return hashSet;
    }

    /**
     * A null list returns null. Entries with a group id of zero or less are skipped with no tag.
     * Deletes and updates run at once through the resolver, and no batch is used.
     */
    public static synchronized Set<String> syncDirtyGroups(Context context, ArrayList<RawContact> arrayList, Account account) {
        HashSet hashSet;
        if (arrayList == null) {
            hashSet = null;
        } else {
            HashSet hashSet2 = new HashSet();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                RawContact rawContact = (RawContact) it.next();
                long groupId = rawContact.getGroupId();
                if (groupId > 0) {
                    ContactsSyncAdapter.logDebug("update local dirty groups");
                    if (rawContact.isDeleted()) {
                        GroupOperations.deleteGroup(context.getContentResolver(), groupId);
                        ContactsSyncAdapter.logDebug("Deleting group id is " + groupId + " and title is " + rawContact.getTitle());
                        hashSet2.add(rawContact.getTag());
                    } else {
                        // The group is read again by id, so the comparison uses its current state
                        // rather than the state at the time it was collected.
                        RawContact groupById = getGroupById(context, groupId);
                        if (groupById == null) {
                            ContactsSyncAdapter.logDebug("can not find local group, group id :" + groupId);
                            continue;
                        }
                        // z is true while the local group has no source id yet, and it is passed
                        // to updateGroup as its first flag.
                        boolean z = groupById.getSourceId() == null;
                        // The update happens only while the local entry id still equals the given
                        // entry's, in the same way as the version check for contacts. Otherwise
                        // nothing is written and the tag is left out.
                        if (groupById.getEntryId() == rawContact.getEntryId()) {
                            GroupOperations.updateGroup(context.getContentResolver(), groupId, rawContact, z, true);
                            hashSet2.add(rawContact.getTag());
                        }
                    }
                }
            }
            hashSet = hashSet2;
        }
        return hashSet;
    }

    /**
     * In two passes, covering raw contacts and then groups of this account that have a null source
     * id and a null data_set, clears each row's source id and sync1–sync4 columns and sets dirty
     * to 1. For raw contacts it also clears data_sync1–data_sync4 on their photo rows. A null
     * account only logs and returns.
     */
    public static synchronized void clearNoSourceIdEntries(Context context, Account account) {
        ContactsSyncAdapter.logDebug("start clear no sourceId rawcontacts syncTag");
        if (account == null) {
            ContactsSyncAdapter.logDebug("account should not be null");
        } else {
            Cursor query = context.getContentResolver().query(ContactDataUtils.addCallerIsSyncAdapterParameter(RawContacts.CONTENT_URI), new String[]{"_id"}, "sourceid IS NULL AND account_name=? AND account_type=? AND data_set IS NULL ", new String[]{account.name, account.type}, null);
            // One batch serves both passes; each pass flushes it at more than 100 operations and
            // once more at its end.
            BatchOperation batchOperation = new BatchOperation(context.getContentResolver(), "com.selterix.contacts");
            if (query != null) {
                try {
                    while (query.moveToNext()) {
                        clearRawContactSyncInfo(batchOperation, query.getLong(0));
                        if (batchOperation.size() > 100) {
                            batchOperation.execute();
                        }
                    }
                    // An empty batch is not executed, so a pass that matched no rows sends
                    // nothing.
                    if (batchOperation.size() > 0) {
                        batchOperation.execute();
                    }
                } finally {
                    query.close();
                }
            }
            query = context.getContentResolver().query(ContactDataUtils.addCallerIsSyncAdapterParameter(Groups.CONTENT_URI), new String[]{"_id"}, "sourceid IS NULL AND account_name=? AND account_type=? AND data_set IS NULL ", new String[]{account.name, account.type}, null);
            if (query != null) {
                try {
                    while (query.moveToNext()) {
                        clearGroupSyncInfo(batchOperation, query.getLong(0));
                        if (batchOperation.size() > 100) {
                            batchOperation.execute();
                        }
                    }
                    if (batchOperation.size() > 0) {
                        batchOperation.execute();
                    }
                } finally {
                    query.close();
                }
            }
            ContactsSyncAdapter.logDebug("end clear sync tag");
        }
    }

    /**
     * Queues one update on the group row addressed by id; it takes effect only when the batch is
     * executed.
     */
    public static void clearGroupSyncInfo(BatchOperation batchOperation, long groupId) {
        Builder newUpdate = ContentProviderOperation.newUpdate(ContentUris.appendId(ContactDataUtils.addCallerIsSyncAdapterParameter(uriNoSyncOrigin(Groups.CONTENT_URI)).buildUpon(), groupId).build());
        newUpdate.withValue("sourceid", null);
        newUpdate.withValue("dirty", Integer.valueOf(1));
        newUpdate.withValue("sync1", null);
        newUpdate.withValue("sync2", null);
        newUpdate.withValue("sync3", null);
        newUpdate.withValue("sync4", null);
        batchOperation.add(newUpdate.build());
    }

    /**
     * Queues two updates on the same batch: one for the raw contact row, and one for every photo
     * data row of that raw contact, selected by raw_contact_id and mimetype. Both run when the
     * batch is next executed.
     */
    public static void clearRawContactSyncInfo(BatchOperation batchOperation, long rawContactId) {
        Builder newUpdate = ContentProviderOperation.newUpdate(ContentUris.appendId(ContactDataUtils.addCallerIsSyncAdapterParameter(uriNoSyncOrigin(RawContacts.CONTENT_URI)).buildUpon(), rawContactId).build());
        newUpdate.withValue("sourceid", null);
        newUpdate.withValue("dirty", Integer.valueOf(1));
        newUpdate.withValue("sync1", null);
        newUpdate.withValue("sync2", null);
        newUpdate.withValue("sync3", null);
        newUpdate.withValue("sync4", null);
        batchOperation.add(newUpdate.build());
        Builder newUpdate2 = ContentProviderOperation.newUpdate(ContactDataUtils.addCallerIsSyncAdapterParameter(uriNoSyncOrigin(Data.CONTENT_URI)));
        // The data-row update is addressed by selection rather than by id, so it touches every
        // photo row of the contact; a contact with no photo row is updated zero times.
        newUpdate2.withSelection("raw_contact_id =? AND mimetype =? ", new String[]{String.valueOf(rawContactId), "vnd.android.cursor.item/photo"});
        newUpdate2.withValue("data_sync1", null);
        newUpdate2.withValue("data_sync2", null);
        newUpdate2.withValue("data_sync3", null);
        newUpdate2.withValue("data_sync4", null);
        batchOperation.add(newUpdate2.build());
    }

    /**
     * Appends caller_is_syncback=false to the URI's query parameters and keeps the rest of the URI
     * unchanged. The result can be wrapped again by addCallerIsSyncAdapterParameter, as the
     * callers here do.
     */
    public static Uri uriNoSyncOrigin(Uri uri) {
        return uri.buildUpon().appendQueryParameter("caller_is_syncback", "false").build();
    }

    // The data rows in this model's types (ContactDataUtils maps them for RawContact).

    private static TypeData newTypeData(ContentValues values, String mimeType, String typeColumn) {
        // A row whose data1 is null or empty yields null, and the add methods skip that null
        // through addIfNotNull. The type label is read from the given column through
        // ContactDataUtils.getTypeLabel.
        String value = values.getAsString("data1");
        return TextUtils.isEmpty(value) ? null
                : new TypeData(ContactDataUtils.getRowId(values), ContactDataUtils.getTypeLabel(values, mimeType, typeColumn), value);
    }

    /**
     * Rows with an empty data1 are skipped. is_primary counts as primary only when it is present
     * and non-zero: 1 gives true, while 0 or a missing value gives false.
     */
    private static void addContactValue(ArrayList<ContactValue> list, ContentValues values, String mimeType) {
        String value = values.getAsString("data1");
        if (!TextUtils.isEmpty(value)) {
            Integer primary = values.getAsInteger("is_primary");
            list.add(new ContactValue(ContactDataUtils.getRowId(values), ContactDataUtils.getTypeLabel(values, mimeType, "data2"), value,
                    primary != null && primary != 0));
        }
    }

    /**
     * Adds nothing when the value is null or empty, and otherwise keys the item by the row id.
     */
    private static void addUnTyped(ArrayList<UnTypeData> list, ContentValues values, String value) {
        if (!TextUtils.isEmpty(value)) {
            list.add(new UnTypeData(ContactDataUtils.getRowId(values), value));
        }
    }

    private static void addPhones(ArrayList<ContactValue> list, ContentValues values) {
        addContactValue(list, values, "vnd.android.cursor.item/phone_v2");
    }

    private static void addEmails(ArrayList<ContactValue> list, ContentValues values) {
        addContactValue(list, values, "vnd.android.cursor.item/email_v2");
    }

    private static void addWebsites(ArrayList<TypeData> list, ContentValues values) {
        ContactDataUtils.addIfNotNull(list, newTypeData(values, "vnd.android.cursor.item/website", "data2"));
    }

    /**
     * IM rows take their type label from data5 rather than data2, which is the column the other
     * typed kinds use.
     */
    private static void addIms(ArrayList<TypeData> list, ContentValues values) {
        ContactDataUtils.addIfNotNull(list, newTypeData(values, "vnd.android.cursor.item/im", "data5"));
    }

    private static void addEvents(ArrayList<TypeData> list, ContentValues values) {
        ContactDataUtils.addIfNotNull(list, newTypeData(values, "vnd.android.cursor.item/contact_event", "data2"));
    }

    private static void addRelations(ArrayList<TypeData> list, ContentValues values) {
        ContactDataUtils.addIfNotNull(list, newTypeData(values, "vnd.android.cursor.item/relation", "data2"));
    }

    private static void addSchools(ArrayList<TypeData> list, ContentValues values) {
        ContactDataUtils.addIfNotNull(list, newTypeData(values, "vnd.com.miui.cursor.item/schools", "data2"));
    }

    private static void addSipAddresses(ArrayList<UnTypeData> list, ContentValues values) {
        addUnTyped(list, values, values.getAsString("data1"));
    }

    private static void addXiaomiIds(ArrayList<UnTypeData> list, ContentValues values) {
        addUnTyped(list, values, values.getAsString("data1"));
    }

    /** As addGroupMembership: the group's source id, else its row id. */
    private static void addGroups(ArrayList<UnTypeData> list, ContentValues values) {
        // An empty or missing group_sourceid falls back to data1; for example, a group_sourceid of
        // "" with data1 "7" stores "7".
        String sourceId = values.getAsString("group_sourceid");
        addUnTyped(list, values, TextUtils.isEmpty(sourceId) ? values.getAsString("data1") : sourceId);
    }
}
