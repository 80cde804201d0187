/*
 * Moves contact and group rows between the device contacts provider and the cloud sync flow. Reads
 * go through entity iterators, and parseContact and parseGroup turn their rows into RawContact and
 * Group objects. getLocalDirtyContacts and getDirtyGroups collect local changes,
 * applyServerChanges writes server JSON into the provider, and the push methods write given
 * contacts and groups back locally and return their tags. Contact writes are gathered in a
 * BatchOperationQueue and flushed once more than 100 operations wait, while group writes go
 * through GroupOperations and the content resolver at once. The synchronized methods share the
 * class lock, so no two of them run at the same time.
 */
package com.miui.cloudservice.contacts;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Entity;
import android.content.EntityIterator;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import miui.provider.DataContract;
import miui.provider.GroupsContract;
import miui.provider.BatchOperationQueue;
import miui.provider.RawContactsContract;
import miui.provider.RawContactEntities;

import org.json.JSONArray;
import org.json.JSONException;

public class ContactSyncHelper {
    /**
     * Returns every raw-contact entity matched by the caller's selection and args, parsed one by
     * one. The account is only checked for null and plays no part in the query, so the selection
     * must do any account filtering. Returns null for a null account or a null cursor, and an
     * empty list when nothing matches; the URI carries the caller-is-sync-adapter parameter.
     */
    public static synchronized ArrayList<RawContact> getLocalDirtyContacts(Context context, Account account, String selection, String[] selectionArgs) {
        ContactsCloudSyncAdapter.logDebug("Looking for local dirty contacts");
        ArrayList<RawContact> contacts = null;
        if (account == null) {
            ContactsCloudSyncAdapter.logDebug("account should not be null");
            return null;
        } else {
            Cursor query = context.getContentResolver().query(ContactDataUtils.addCallerIsSyncAdapterParameter(RawContactEntities.CONTENT_URI), null, selection, selectionArgs, null);
            if (query == null) {
                return null;
            }
            // The iterator wraps the cursor, and closing it in finally releases the cursor even
            // when parseContact throws partway through.
            EntityIterator newEntityIterator = RawContactsContract.newEntityIterator(query);
            contacts = new ArrayList<>();
            try {
                while (newEntityIterator.hasNext()) {
                    contacts.add(parseContact(newEntityIterator.next()));
                }
                return contacts;
            } finally {
                newEntityIterator.close();
            }
        }
    }

    /**
     * Loads one raw contact with its data rows by row id. An id of zero or below, a null cursor
     * and no match all give null, and only the first entity is parsed.
     */
    private static RawContact getContactById(Context context, long rawContactId) {
        if (rawContactId > 0) {
            Cursor query = context.getContentResolver().query(RawContactEntities.CONTENT_URI, null, "_id=?", new String[]{Long.toString(rawContactId)}, null);
            if (query == null) {
                return null;
            }
            EntityIterator newEntityIterator = RawContactsContract.newEntityIterator(query);
            try {
                if (newEntityIterator.hasNext()) {
                    return parseContact(newEntityIterator.next());
                }
            } finally {
                newEntityIterator.close();
            }
        }
        return null;
    }

    /**
     * Same lookup keyed by the server source id; a null or empty id returns null without a query.
     * If several rows share the id, only the first one the provider returns is used.
     */
    private static RawContact getContactBySourceId(Context context, String sourceId) {
        if (!TextUtils.isEmpty(sourceId)) {
            Cursor query = context.getContentResolver().query(RawContactEntities.CONTENT_URI, null, "sourceid=?", new String[]{sourceId}, null);
            if (query == null) {
                return null;
            }
            EntityIterator newEntityIterator = RawContactsContract.newEntityIterator(query);
            try {
                if (newEntityIterator.hasNext()) {
                    return parseContact(newEntityIterator.next());
                }
            } finally {
                newEntityIterator.close();
            }
        }
        return null;
    }

    /**
     * Builds a RawContact from one raw-contact entity: the entity's own values give id, source id,
     * the sync1 tag, version and flags, and each data sub-row is routed by its mimetype into a
     * list or a single field. The entity must carry _id, version and starred, since unboxing a
     * missing one throws NullPointerException; deleted and dirty count as true only when their
     * value reads as "1".
     */
    public static RawContact parseContact(Entity entity) {
        ContentValues entityValues = entity.getEntityValues();
        long rawContactId = entityValues.getAsLong("_id").longValue();
        String sourceId = entityValues.getAsString("sourceid");
        String tag = entityValues.getAsString("sync1");
        long version = entityValues.getAsLong("version").longValue();
        boolean deleted = TextUtils.equals(entityValues.getAsString("deleted"), "1");
        boolean dirty = TextUtils.equals(entityValues.getAsString("dirty"), "1");
        boolean starred = entityValues.getAsBoolean("starred").booleanValue();
        String ringtone = entityValues.getAsString("custom_ringtone");
        ArrayList photos = new ArrayList();
        ArrayList phones = new ArrayList();
        ArrayList emails = new ArrayList();
        ArrayList organizations = new ArrayList();
        // Single-valued fields such as the name, note and nickname keep only the last matching
        // row, and a later row whose value is empty sets the field back to null, because
        // createIdItem returns null for it.
        StructuredName structuredName = null;
        ArrayList addresses = new ArrayList();
        ArrayList websites = new ArrayList();
        ArrayList ims = new ArrayList();
        ArrayList events = new ArrayList();
        ArrayList sipAddresses = new ArrayList();
        ArrayList relations = new ArrayList();
        ArrayList groups = new ArrayList();
        ArrayList xiaomiIds = new ArrayList();
        UntypedData note = null;
        UntypedData nickname = null;
        UntypedData gender = null;
        UntypedData bloodType = null;
        UntypedData constellation = null;
        UntypedData animalSign = null;
        UntypedData emotionStatus = null;
        UntypedData interest = null;
        UntypedData hobby = null;
        UntypedData degree = null;
        UntypedData lunarBirthday = null;
        ArrayList schools = new ArrayList();
        UntypedData characteristic = null;
        // Mimetypes are compared with TextUtils.equals, so a row with no mimetype matches none of
        // the branches and falls through to the last one.
        for (Entity.NamedContentValues next : entity.getSubValues()) {
            ContentValues contentValues = next.values;
            String mimeType = contentValues.getAsString("mimetype");
            if (TextUtils.equals(mimeType, "vnd.android.cursor.item/phone_v2")) {
                ContactDataUtils.addPhone(phones, contentValues);
            } else if (TextUtils.equals(mimeType, "vnd.android.cursor.item/email_v2")) {
                ContactDataUtils.addEmail(emails, contentValues);
            } else if (TextUtils.equals(mimeType, "vnd.android.cursor.item/name")) {
                structuredName = ContactDataUtils.parseStructuredName(contentValues);
            } else if (TextUtils.equals(mimeType, "vnd.android.cursor.item/organization")) {
                ContactDataUtils.addOrganization(organizations, contentValues);
            } else if (TextUtils.equals(mimeType, "vnd.android.cursor.item/postal-address_v2")) {
                ContactDataUtils.addPostalAddress(addresses, contentValues);
            } else if (TextUtils.equals(mimeType, "vnd.android.cursor.item/website")) {
                ContactDataUtils.addWebsite(websites, contentValues);
            } else if (TextUtils.equals(mimeType, "vnd.android.cursor.item/im")) {
                ContactDataUtils.addIm(ims, contentValues);
            } else if (TextUtils.equals(mimeType, "vnd.android.cursor.item/contact_event")) {
                ContactDataUtils.addEvent(events, contentValues);
            } else if (TextUtils.equals(mimeType, "vnd.android.cursor.item/sip_address")) {
                ContactDataUtils.addSipAddress(sipAddresses, contentValues);
            } else if (TextUtils.equals(mimeType, "vnd.android.cursor.item/relation")) {
                ContactDataUtils.addRelation(relations, contentValues);
            } else if (TextUtils.equals(mimeType, "vnd.android.cursor.item/group_membership")) {
                ContactDataUtils.addGroupMembership(groups, contentValues);
            } else if (TextUtils.equals(mimeType, "vnd.android.cursor.item/note")) {
                note = createStringItem(contentValues, "data1");
            } else if (TextUtils.equals(mimeType, "vnd.android.cursor.item/nickname")) {
                nickname = createStringItem(contentValues, "data1");
            } else {
                if (TextUtils.equals(mimeType, "vnd.android.cursor.item/photo")) {
                    // One photo row can yield two entries with the same data row id: a
                    // RawContactPhoto for the full image and a ContactPhoto for the thumbnail
                    // bytes.
                    String photoVersion = contentValues.getAsString("data_sync3");
                    String photoFileId = contentValues.getAsString("data14");
                    String photoDataHash = contentValues.getAsString("data_sync4");
                    // A photo that has a remote reference but was not yet downloaded is still tracked
                    boolean pendingDownload = !TextUtils.isEmpty(photoVersion) && TextUtils.isEmpty(photoDataHash);
                    long dataId = contentValues.getAsLong("_id").longValue();
                    // Example: version "3" with no hash and no file id counts as pending and is
                    // kept; version "3" with hash "h" and no file id is not pending and, lacking a
                    // file id, is dropped.
                    if (!TextUtils.isEmpty(photoFileId) || pendingDownload) {
                        photos.add(new RawContactPhoto(dataId, rawContactId, "photo", photoVersion, photoDataHash));
                    }
                    String thumbnailValue = contentValues.getAsString("data_sync1");
                    byte[] thumbnailBytes = contentValues.getAsByteArray("data15");
                    // The thumbnail is kept whenever data15 holds bytes, regardless of the check
                    // above, with its sync values read from data_sync1 and data_sync2.
                    if (thumbnailBytes != null) {
                        photos.add(new ContactPhoto(dataId, "thumbnail", thumbnailValue, thumbnailBytes, contentValues.getAsString("data_sync2")));
                    }
                } else {
                    if (TextUtils.equals(mimeType, "vnd.com.miui.cursor.item/gender")) {
                        // Gender through interest are first passed through ContactDataUtils
                        // parsers and kept only if the result is non-empty; hobby, degree,
                        // characteristic and lunar birthday keep data1 unchanged.
                        gender = createIdItem(contentValues, ContactDataUtils.parseGender(contentValues));
                    } else if (TextUtils.equals(mimeType, "vnd.com.miui.cursor.item/bloodType")) {
                        bloodType = createIdItem(contentValues, ContactDataUtils.parseBloodType(contentValues));
                    } else if (TextUtils.equals(mimeType, "vnd.com.miui.cursor.item/constellation")) {
                        constellation = createIdItem(contentValues, ContactDataUtils.parseConstellation(contentValues));
                    } else if (TextUtils.equals(mimeType, "vnd.com.miui.cursor.item/animalSign")) {
                        animalSign = createIdItem(contentValues, ContactDataUtils.parseAnimalSign(contentValues));
                    } else if (TextUtils.equals(mimeType, "vnd.com.miui.cursor.item/emotionStatus")) {
                        emotionStatus = createIdItem(contentValues, ContactDataUtils.parseEmotionStatus(contentValues));
                    } else if (TextUtils.equals(mimeType, "vnd.com.miui.cursor.item/interest")) {
                        interest = createIdItem(contentValues, ContactDataUtils.parseInterest(contentValues));
                    } else if (TextUtils.equals(mimeType, "vnd.com.miui.cursor.item/hobby")) {
                        hobby = createStringItem(contentValues, "data1");
                    } else if (TextUtils.equals(mimeType, "vnd.com.miui.cursor.item/degree")) {
                        degree = createStringItem(contentValues, "data1");
                    } else if (TextUtils.equals(mimeType, "vnd.com.miui.cursor.item/schools")) {
                        ContactDataUtils.addSchool(schools, contentValues);
                    } else if (TextUtils.equals(mimeType, "vnd.com.miui.cursor.item/characteristic")) {
                        characteristic = createStringItem(contentValues, "data1");
                    } else if (TextUtils.equals(mimeType, "vnd.com.miui.cursor.item/xiaomiId")) {
                        ContactDataUtils.addXiaomiId(xiaomiIds, contentValues);
                    } else if (TextUtils.equals(mimeType, "vnd.com.miui.cursor.item/lunarBirthday")) {
                        lunarBirthday = createStringItem(contentValues, "data1");
                    } else {
                        if (("unknown mimeType is " + mimeType) == null) {
                            mimeType = "null";
                        }
                        // Rows of any other mimetype are only logged by their mimetype and do not
                        // reach the RawContact.
                        ContactsCloudSyncAdapter.logDebug(mimeType);
                    }
                }
            }
        }
        // The display name is the structured name's formatted value, or null when the entity had
        // no name row.
        return RawContact.create(sourceId, rawContactId, tag, version, photos, structuredName != null ? structuredName.getFormatted() : null, structuredName, deleted, dirty, starred, xiaomiIds, phones, emails, organizations, addresses, websites, ims, events, sipAddresses, relations, note, nickname, groups, gender, ringtone, bloodType, constellation, animalSign, emotionStatus, interest, hobby, degree, schools, characteristic, lunarBirthday);
    }

    /**
     * Reads one column as a string and pairs it with the row's _id; an empty value gives null as
     * in createIdItem.
     */
    private static UntypedData createStringItem(ContentValues contentValues, String column) {
        return createIdItem(contentValues, contentValues.getAsString(column));
    }

    /**
     * Pairs a value with its data row id, or returns null for a null or empty value so the
     * caller's field reads as absent; _id must be present for a non-empty value.
     */
    private static UntypedData createIdItem(ContentValues contentValues, String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return new UntypedData(contentValues.getAsLong("_id").longValue(), value);
    }

    /**
     * Lists this account's dirty groups that have no data set, parsed from the entity values only.
     * The account must not be null, since its name and type fill the selection args; an empty list
     * means nothing is dirty.
     */
    public static synchronized ArrayList<Group> getDirtyGroups(Context context, Account account) {
        EntityIterator newEntityIterator = GroupsContract.newEntityIterator(context.getContentResolver().query(ContactDataUtils.addCallerIsSyncAdapterParameter(GroupsContract.CONTENT_URI), null, "dirty=1 AND account_name=? AND account_type=? AND data_set IS NULL ", new String[]{account.name, account.type}, null));
        ArrayList<Group> groups = new ArrayList<>();
        try {
            while (newEntityIterator.hasNext()) {
                groups.add(parseGroup(newEntityIterator.next().getEntityValues()));
            }
        } finally {
            newEntityIterator.close();
        }
        return groups;
    }

    /**
     * Looks a group up by appending its row id to the groups URI, returning null when no row comes
     * back.
     */
    public static Group getGroupById(Context context, long groupId) {
        EntityIterator newEntityIterator = GroupsContract.newEntityIterator(context.getContentResolver().query(ContentUris.appendId(GroupsContract.CONTENT_URI.buildUpon(), groupId).build(), null, null, null, null));
        try {
            if (newEntityIterator.hasNext()) {
                return parseGroup(newEntityIterator.next().getEntityValues());
            }
            return null;
        } finally {
            newEntityIterator.close();
        }
    }

    /**
     * Finds the first group whose sourceid equals the given id, or null for no match or a null
     * cursor.
     */
    public static Group getGroupBySourceId(Context context, String sourceId) {
        Cursor query = context.getContentResolver().query(GroupsContract.CONTENT_URI, null, "sourceid=?", new String[]{sourceId}, null);
        if (query == null) {
            return null;
        }
        EntityIterator newEntityIterator = GroupsContract.newEntityIterator(query);
        try {
            if (newEntityIterator.hasNext()) {
                return parseGroup(newEntityIterator.next().getEntityValues());
            }
            return null;
        } finally {
            newEntityIterator.close();
        }
    }

    /**
     * Builds a Group from one group row. _id, deleted, dirty, group_visible and version must be
     * present, since each is unboxed and a missing one throws NullPointerException. The methods
     * below pass getCkeyFirst as the row id to group lookups and writes.
     */
    public static Group parseGroup(ContentValues contentValues) {
        String sourceId = contentValues.getAsString("sourceid");
        long groupId = contentValues.getAsLong("_id").longValue();
        String tag = contentValues.getAsString("sync1");
        String title = contentValues.getAsString("title");
        String systemId = contentValues.getAsString("system_id");
        return Group.create(sourceId, tag, title, contentValues.getAsBoolean("deleted").booleanValue(), contentValues.getAsBoolean("dirty").booleanValue(), systemId, contentValues.getAsBoolean("group_visible").booleanValue(), groupId, contentValues.getAsLong("version").longValue());
    }

    /**
     * Applies a server change list in order: each element is read as HttpPost2, and its type picks
     * contact or group handling. Contacts are matched by source id and inserted, deleted or
     * updated through the queue; groups are matched the same way but written at once through
     * GroupOperations. A local row that is still dirty keeps its edits and the server entry is
     * skipped. A malformed element throws JSONException out of the loop, and operations queued
     * since the last flush call are not passed to flush.
     */
    public static synchronized void applyServerChanges(Context context, Account account, JSONArray jSONArray, ContactsCloudSyncAdapter contactsCloudSyncAdapter) throws JSONException {
        BatchOperationQueue batchOperationQueue = new BatchOperationQueue(context.getContentResolver(), "com.selterix.contacts");
        for (int i = 0; i < jSONArray.length(); i++) {
            HttpPost2 fromJson = HttpPost2.fromJson(jSONArray.getJSONObject(i));
            String type = fromJson.getType();
            // Lookups read the provider directly, so they see only the operations that flush has
            // already been given.
            if (TextUtils.equals(type, "contact")) {
                RawContact create = RawContact.fromJson(fromJson.getContent());
                RawContact contactBySourceId = getContactBySourceId(context, create.getSourceId());
                // No local row: a server delete for an unknown contact is dropped, anything else
                // is inserted under the account.
                if (contactBySourceId == null) {
                    if (!create.isDeleted()) {
                        ContactOperations.insert(batchOperationQueue, create, account);
                        ContactsCloudSyncAdapter.logDebug("add contact sourceId is :" + create.getSourceId());
                    }
                } else if (create.isDeleted()) {
                    ContactOperations.delete(batchOperationQueue, contactBySourceId.getRawContactId());
                    ContactsCloudSyncAdapter.logDebug("delete contact contactId is :" + contactBySourceId.getRawContactId());
                } else if (contactBySourceId.getRawContactId() > 0) {
                    if (contactBySourceId.isDirty()) {
                        ContactsCloudSyncAdapter.logDebug("sync contact from server, local contact is dirty, ignore this update, raw_contact_id is " + contactBySourceId.getRawContactId());
                        // continue also skips the flush check at the end of this pass; the next
                        // element runs it.
                        continue;
                    } else {
                        // Both flags are false here, whereas pushDirtyContacts passes true for the
                        // last flag and may pass true for the first.
                        ContactOperations.update(batchOperationQueue, contactBySourceId, create, false, false, account);
                        ContactsCloudSyncAdapter.logDebug("update contact contactId is :" + contactBySourceId.getRawContactId());
                    }
                } else {
                    ContactsCloudSyncAdapter.logDebug("error raw_contact_id, raw_contact_id should be > 0");
                }
            } else if (TextUtils.equals(type, "group")) {
                // Cancellation is checked only when a group entry is reached. Returning here skips
                // the final flush, so contact operations queued since the last flush call are not
                // passed to it.
                if (contactsCloudSyncAdapter.isSyncCanceled()) {
                    return;
                }
                Group fromJson2 = Group.fromJson(fromJson.getContent());
                // The server group's getId is the value looked up as the local source id.
                Group groupBySourceId = getGroupBySourceId(context, fromJson2.getId());
                if (groupBySourceId == null) {
                    if (!fromJson2.isDeleted()) {
                        GroupOperations.insertGroup(context.getContentResolver(), fromJson2, account);
                        ContactsCloudSyncAdapter.logDebug("add groups id is " + fromJson2.getId());
                    }
                } else if (fromJson2.isDeleted()) {
                    // Group deletes and updates are applied immediately, so later lookups in this
                    // loop already see them, unlike queued contact changes.
                    GroupOperations.deleteGroup(context.getContentResolver(), groupBySourceId.getCkeyFirst());
                    ContactsCloudSyncAdapter.logDebug("delete groups id is " + groupBySourceId.getCkeyFirst());
                } else if (groupBySourceId.getCkeyFirst() > 0) {
                    if (groupBySourceId.isDirty()) {
                        ContactsCloudSyncAdapter.logDebug("sync group from server, local group is dirty, ignore this update, group id is " + groupBySourceId.getCkeyFirst());
                        continue;
                    } else {
                        GroupOperations.updateGroup(context.getContentResolver(), groupBySourceId.getCkeyFirst(), fromJson2, false, false);
                        ContactsCloudSyncAdapter.logDebug("update groups id is " + groupBySourceId.getCkeyFirst());
                    }
                } else {
                    ContactsCloudSyncAdapter.logDebug("error group id, group id should be > 0");
                }
            } else {
                ContactsCloudSyncAdapter.logDebug("error unknown entity type");
            }
            // Once more than 100 operations are queued, flush runs mid-loop so the queue stays
            // bounded. No flush call is made after cancellation.
            if (!contactsCloudSyncAdapter.isSyncCanceled() && batchOperationQueue.size() > 100) {
                batchOperationQueue.flush();
            }
        }
        // The final flush sends whatever stayed below the threshold, unless sync was canceled by
        // now.
        if (!contactsCloudSyncAdapter.isSyncCanceled()) {
            batchOperationQueue.flush();
        }
    }

    /**
     * Writes the given dirty contacts back to the provider and returns the sync1 tags of those it
     * handled. Deleted contacts are removed by row id; others are re-read and updated only if the
     * stored version still equals the contact's version, so a contact changed since it was read is
     * skipped and its tag is not returned. Returns null for a null list, and a contact missing
     * locally is logged and skipped.
     */
    public static synchronized Set<String> pushDirtyContacts(Context context, Account account, ArrayList<RawContact> contacts) {
        if (contacts == null) {
            return null;
        }
        BatchOperationQueue batchOperationQueue = new BatchOperationQueue(context.getContentResolver(), "com.selterix.contacts");
        HashSet<String> tags = new HashSet<>();
        Iterator<RawContact> it = contacts.iterator();
        while (it.hasNext()) {
            RawContact next = it.next();
            if (next.isDeleted()) {
                ContactOperations.delete(batchOperationQueue, next.getRawContactId());
                tags.add(next.getTag());
            } else {
                RawContact contactById = getContactById(context, next.getRawContactId());
                if (contactById != null) {
                    long version = contactById.getVersion();
                    // overrideSourceId is true only when the stored row has no source id yet.
                    boolean overrideSourceId = contactById.getSourceId() == null;
                    if (version == next.getVersion()) {
                        ContactOperations.update(batchOperationQueue, contactById, next, overrideSourceId, true, account);
                        tags.add(next.getTag());
                    }
                } else {
                    ContactsCloudSyncAdapter.logDebug("can not find local entity, raw contact id :" + next.getRawContactId());
                }
            }
            // The threshold is checked after every contact, deleted or not, so large lists are
            // sent in several flush calls.
            if (batchOperationQueue.size() > 100) {
                batchOperationQueue.flush();
            }
        }
        // flush is called even when nothing is queued, unlike in clearNoSourceIdSyncTags.
        batchOperationQueue.flush();
        return tags;
    }

    /**
     * Applies the given groups locally through GroupOperations, without a queue, and returns the
     * tags of those written. Groups whose getCkeyFirst is zero or below are skipped entirely. A
     * deleted group is removed; any other is re-read by that id and updated only when its
     * getCkeySecond still matches the given group's, so a changed or missing row is skipped.
     * Returns null for a null list.
     */
    public static synchronized Set<String> pushDirtyGroups(Context context, ArrayList<Group> groups, Account account) {
        if (groups == null) {
            return null;
        }
        HashSet<String> tags = new HashSet<>();
        Iterator<Group> it = groups.iterator();
        while (it.hasNext()) {
            Group next = it.next();
            long ckeyFirst = next.getCkeyFirst();
            if (ckeyFirst > 0) {
                ContactsCloudSyncAdapter.logDebug("update local dirty groups");
                if (next.isDeleted()) {
                    GroupOperations.deleteGroup(context.getContentResolver(), ckeyFirst);
                    ContactsCloudSyncAdapter.logDebug("Deleting group id is " + ckeyFirst + " and title is " + next.getTitle());
                    tags.add(next.getTag());
                } else {
                    Group groupById = getGroupById(context, ckeyFirst);
                    // overrideSourceId is true only for an existing row whose getId is null, getId
                    // being the value applyServerChanges looks up as source id.
                    boolean overrideSourceId = groupById != null && groupById.getId() == null;
                    if (groupById != null && groupById.getCkeySecond() == next.getCkeySecond()) {
                        GroupOperations.updateGroup(context.getContentResolver(), ckeyFirst, next, overrideSourceId, true);
                        tags.add(next.getTag());
                    }
                }
            }
        }
        return tags;
    }

    /**
     * Resets sync state for this account's raw contacts and groups that have no source id and no
     * data set: each gets sourceid and sync1 to sync4 cleared and is marked dirty. Contacts are
     * handled first, then groups, through one shared queue. A null account is logged and the
     * method returns without querying.
     */
    public static synchronized void clearNoSourceIdSyncTags(Context context, Account account) {
        ContactsCloudSyncAdapter.logDebug("start clear no sourceId rawcontacts syncTag");
        if (account == null) {
            ContactsCloudSyncAdapter.logDebug("account should not be null");
            return;
        }
        String[] strArr = {account.name, account.type};
        Cursor query = context.getContentResolver().query(ContactDataUtils.addCallerIsSyncAdapterParameter(RawContactsContract.CONTENT_URI), new String[]{"_id"}, "sourceid IS NULL AND account_name=? AND account_type=? AND data_set IS NULL ", strArr, null);
        BatchOperationQueue batchOperationQueue = new BatchOperationQueue(context.getContentResolver(), "com.selterix.contacts");
        if (query != null) {
            try {
                while (query.moveToNext()) {
                    // clearContactSyncTag adds two operations per contact, so with an empty queue
                    // the size first passes 100 at the 51st contact, with 102 operations.
                    clearContactSyncTag(batchOperationQueue, query.getLong(0));
                    if (batchOperationQueue.size() > 100) {
                        batchOperationQueue.flush();
                    }
                }
                // This call is made only when something is queued, so an account with no such rows
                // makes no flush call here.
                if (batchOperationQueue.size() > 0) {
                    batchOperationQueue.flush();
                }
            } finally {
                query.close();
            }
        }
        Cursor query2 = context.getContentResolver().query(ContactDataUtils.addCallerIsSyncAdapterParameter(GroupsContract.CONTENT_URI), new String[]{"_id"}, "sourceid IS NULL AND account_name=? AND account_type=? AND data_set IS NULL ", strArr, null);
        if (query2 != null) {
            try {
                while (query2.moveToNext()) {
                    // clearGroupSyncTag adds one operation per group, half the rate of the contact
                    // loop above.
                    clearGroupSyncTag(batchOperationQueue, query2.getLong(0));
                    if (batchOperationQueue.size() > 100) {
                        batchOperationQueue.flush();
                    }
                }
                if (batchOperationQueue.size() > 0) {
                    batchOperationQueue.flush();
                }
            } finally {
                query2.close();
            }
        }
        ContactsCloudSyncAdapter.logDebug("end clear sync tag");
    }

    /**
     * Queues an update of one group row, addressed by id in a sync-adapter URI, that clears its
     * source id and sync1 to sync4 and sets dirty to 1; nothing is written until the queue is
     * flushed.
     */
    public static void clearGroupSyncTag(BatchOperationQueue batchOperationQueue, long groupId) {
        ContentProviderOperation.Builder newUpdate = ContentProviderOperation.newUpdate(ContentUris.appendId(ContactDataUtils.addCallerIsSyncAdapterParameter(GroupsContract.CONTENT_URI).buildUpon(), groupId).build());
        newUpdate.withValue("sourceid", null);
        newUpdate.withValue("dirty", Integer.valueOf(1));
        newUpdate.withValue("sync1", null);
        newUpdate.withValue("sync2", null);
        newUpdate.withValue("sync3", null);
        newUpdate.withValue("sync4", null);
        batchOperationQueue.add(newUpdate.build());
    }

    /**
     * Queues the same reset for one raw contact, followed by a second update for its photo data
     * rows; both take effect only when the queue is flushed.
     */
    public static void clearContactSyncTag(BatchOperationQueue batchOperationQueue, long rawContactId) {
        ContentProviderOperation.Builder newUpdate = ContentProviderOperation.newUpdate(ContentUris.appendId(ContactDataUtils.addCallerIsSyncAdapterParameter(RawContactsContract.CONTENT_URI).buildUpon(), rawContactId).build());
        newUpdate.withValue("sourceid", null);
        newUpdate.withValue("dirty", Integer.valueOf(1));
        newUpdate.withValue("sync1", null);
        newUpdate.withValue("sync2", null);
        newUpdate.withValue("sync3", null);
        newUpdate.withValue("sync4", null);
        batchOperationQueue.add(newUpdate.build());
        // Also drop the photo's sync state so it is uploaded again
        ContentProviderOperation.Builder newUpdate2 = ContentProviderOperation.newUpdate(ContactDataUtils.addCallerIsSyncAdapterParameter(DataContract.CONTENT_URI));
        // This update is chosen by selection rather than by id, so it matches zero or more photo
        // rows of the contact and clears data_sync1 to data_sync4 on each.
        newUpdate2.withSelection("raw_contact_id =? AND mimetype =? ", new String[]{String.valueOf(rawContactId), "vnd.android.cursor.item/photo"});
        newUpdate2.withValue("data_sync1", null);
        newUpdate2.withValue("data_sync2", null);
        newUpdate2.withValue("data_sync3", null);
        newUpdate2.withValue("data_sync4", null);
        batchOperationQueue.add(newUpdate2.build());
    }
}
