/*
 * Turns one contact from the server into ContentProviderOperations that bring the device's
 * contacts provider into line with it. The static insert, update and delete entry points build a
 * ContactOperations whose mPreviousResultIndex is the queue's current size, fill it, then copy
 * each operation into the BatchOperationQueue. For insert and update, addAllRows visits every
 * field kind. The diff helpers return the server items that have no equal local item and collect
 * the ids of local rows with no server match in mDeletedDataIdSet, and those rows are deleted at
 * the very end. When there is no local raw contact its id is 0, so data inserts and raw-contact
 * updates use back-references to the result at mPreviousResultIndex instead of a fixed id.
 */
package com.miui.cloudservice.contacts;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import miui.provider.BatchOperationQueue;
import miui.provider.DataContract;
import miui.provider.RawContactsContract;

public class ContactOperations extends ArrayList<ContentProviderOperation> {
    private static final long serialVersionUID = 1L;
    /**
     * Position in the final batch of the raw-contact insert that back-references resolve to. On
     * the insert path, insertSourceId adds that operation first, at index queue.size(), and it
     * keeps that index only if the queue's operations are applied in order as one batch.
     */
    private int mPreviousResultIndex;
    private RawContact mLocalRawContact;
    private RawContact mServerRawContact;
    /**
     * Data row ids gathered while diffing. They are not deleted as they are found; addAllRows
     * appends one delete per id after every insert and update.
     */
    private List<Long> mDeletedDataIdSet;
    /**
     * Zero when no local raw contact was given. That value makes newDataInsert and
     * newContactUpdate use the back-reference instead of an explicit id.
     */
    private long mRawContactId;
    /**
     * Used only by addGroupMemberships to look up or create groups by source id.
     */
    private ContentResolver mContentResolver;

    /**
     * localRawContact may be null on the insert path, leaving mRawContactId at 0. serverRawContact
     * is read by every add* method, so only the delete path may pass null for it.
     */
    public ContactOperations(int start, RawContact localRawContact, RawContact serverRawContact, ContentResolver contentResolver) {
        mPreviousResultIndex = start;
        mLocalRawContact = localRawContact;
        mServerRawContact = serverRawContact;
        mDeletedDataIdSet = Lists.newArrayList();
        mRawContactId = 0L;
        if (mLocalRawContact != null) {
            mRawContactId = mLocalRawContact.getRawContactId();
        }
        mContentResolver = contentResolver;
    }

    /**
     * Used by the delete path, which reads neither raw contact.
     */
    private ContactOperations(int start, ContentResolver contentResolver) {
        this(start, null, null, contentResolver);
    }

    /**
     * Inserts a raw contact row that holds only its source id. The URI carries the account name
     * and type and caller_is_syncadapter=true, so the row is created under that account.
     */
    private void insertSourceId(String sourceId, Account account) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(buildSyncUri(RawContactsContract.CONTENT_URI, account.name, account.type));
        ContentValues values = new ContentValues();
        values.put("sourceid", sourceId);
        builder.withValues(values);
        add(builder.build());
    }

    /**
     * A null or empty tag adds no operation, so the stored sync1 value is left as it is. A
     * non-empty tag updates the raw contact through newContactUpdate.
     */
    private void addSyncTag() {
        String syncTag = mServerRawContact.getTag();
        if (!TextUtils.isEmpty(syncTag)) {
            ContactOperationBuilder builder = newContactUpdate(mRawContactId);
            builder.addValue("sync1", syncTag);
            add(builder.build());
        }
    }

    /**
     * Same rule as addSyncTag: an empty ringtone leaves the stored custom_ringtone untouched
     * instead of clearing it.
     */
    private void addCustomRingtone() {
        String customRingtone = mServerRawContact.getCustomRingtone();
        if (!TextUtils.isEmpty(customRingtone)) {
            ContactOperationBuilder builder = newContactUpdate(mRawContactId);
            builder.addValue("custom_ringtone", customRingtone);
            add(builder.build());
        }
    }

    /**
     * Writes the dirty column on the raw contact. addAllRows only ever calls it with false, and
     * only when notDirty is set.
     */
    private void addDirtyFlag(boolean dirtyFlag) {
        ContactOperationBuilder builder = newContactUpdate(mRawContactId);
        builder.addValue("dirty", dirtyFlag);
        add(builder.build());
    }

    /**
     * Written on every insert and update, so a false value from the server clears a local star.
     */
    private void addStarred() {
        boolean starred = mServerRawContact.isStarred();
        ContactOperationBuilder builder = newContactUpdate(mRawContactId);
        builder.addValue("starred", starred);
        add(builder.build());
    }

    /**
     * Written unconditionally, so whatever getSourceId returns, null included, replaces the stored
     * sourceid.
     */
    private void addSourceIdUpdate() {
        String sourceId = mServerRawContact.getSourceId();
        ContactOperationBuilder builder = newContactUpdate(mRawContactId);
        builder.addValue("sourceid", sourceId);
        add(builder.build());
    }

    // Returns the server items missing locally; local items absent on the server are queued for deletion.
    private List<UntypedData> diffValueItems(ArrayList<UntypedData> localDataList, ArrayList<UntypedData> serverDataList) {
        List<UntypedData> result = null;
        // A null local list returns the server list object itself, which may be null, and deletes
        // nothing. A non-null but empty local list goes to the later branches instead.
        if (localDataList == null) {
            result = serverDataList;
        } else if (serverDataList == null || serverDataList.size() == 0) {
            for (UntypedData localData : localDataList) {
                mDeletedDataIdSet.add(Long.valueOf(localData.getId()));
            }
        } else {
            for (UntypedData serverData : serverDataList) {
                // Matching uses UntypedData.equals. A matched local item is removed from the list
                // passed in so it is not deleted. A second equal server item then finds no match
                // and is inserted. Example: local [A, B] and server [B, C] give the result [C] and
                // queue A's id for deletion.
                if (localDataList.contains(serverData)) {
                    localDataList.remove(serverData);
                } else {
                    if (result == null) {
                        result = Lists.newArrayList();
                    }
                    result.add(serverData);
                }
            }

            for (UntypedData localData : localDataList) {
                mDeletedDataIdSet.add(Long.valueOf(localData.getId()));
            }
        }
        return result;
    }

    /**
     * Returns the server value to insert, or null when nothing should be inserted. With no local
     * value the server value is returned as it is, possibly null. A missing server value deletes
     * the local row. A changed value deletes the old row and inserts the new one rather than
     * updating it.
     */
    private UntypedData diffSingleItem(UntypedData localData, UntypedData serverData) {
        if (localData != null) {
            if (serverData == null) {
                mDeletedDataIdSet.add(Long.valueOf(localData.getId()));
                serverData = null;
            } else if (serverData.equals(localData)) {
                serverData = null;
            } else {
                mDeletedDataIdSet.add(Long.valueOf(localData.getId()));
            }
        }
        return serverData;
    }

    /**
     * Same diff as diffValueItems, except that an empty local list is treated like null. In that
     * case the server list object itself is returned. Matched local items are removed from the
     * list passed in, and the ones left over are queued for deletion.
     */
    private List<TypedData> diffTypedItems(ArrayList<TypedData> localDataList, ArrayList<TypedData> serverDataList) {
        List<TypedData> result = null;
        if (localDataList == null || localDataList.size() == 0) {
            result = serverDataList;
        } else if (serverDataList == null || serverDataList.size() == 0) {
            for (TypedData localData : localDataList) {
                mDeletedDataIdSet.add(Long.valueOf(localData.getId()));
            }
        } else {
            for (TypedData serverData : serverDataList) {
                if (localDataList.contains(serverData)) {
                    localDataList.remove(serverData);
                } else {
                    if (result == null) {
                        result = Lists.newArrayList();
                    }
                    result.add(serverData);
                }
            }

            for (TypedData localData : localDataList) {
                mDeletedDataIdSet.add(Long.valueOf(localData.getId()));
            }
        }
        return result;
    }

    /**
     * Same diff as diffTypedItems for phone and email items. Whether a change in the primary flag
     * counts as a difference depends on PhoneOrEmail.equals.
     */
    private List<PhoneOrEmail> diffPrimaryItems(ArrayList<PhoneOrEmail> localDataList, ArrayList<PhoneOrEmail> serverDataList) {
        List<PhoneOrEmail> result = null;
        if (localDataList == null || localDataList.size() == 0) {
            result = serverDataList;
        } else if (serverDataList == null || serverDataList.size() == 0) {
            for (TypedData localData : localDataList) {
                mDeletedDataIdSet.add(Long.valueOf(localData.getId()));
            }
        } else {
            for (PhoneOrEmail serverData : serverDataList) {
                if (localDataList.contains(serverData)) {
                    localDataList.remove(serverData);
                } else {
                    if (result == null) {
                        result = Lists.newArrayList();
                    }
                    result.add(serverData);
                }
            }

            for (PhoneOrEmail localData : localDataList) {
                mDeletedDataIdSet.add(Long.valueOf(localData.getId()));
            }
        }
        return result;
    }

    /**
     * Maps the item's type string to the provider's type code through
     * ContactDataUtils.getTypeValue. For IM, -1 marks an unrecognised protocol. For every other
     * kind, 0 marks an unrecognised type, which is kept as text in a label column.
     */
    private ContactOperationBuilder buildTypedRow(long rawContactId, String mimeType, String type, String valueColumnName, TypedData typedData) {
        ContactOperationBuilder builder = buildDataRow(rawContactId, mimeType, type, typedData.getValue());

        int typeId = ContactDataUtils.getTypeValue(mimeType, typedData.getType());
        if ("vnd.android.cursor.item/im".equals(mimeType)) {
            if (-1 == typeId) {
                // unknown protocol: store it as a custom protocol
                builder.addValue("data6", typedData.getType());
                builder.addValue("data5", -1);
            } else {
                builder.addValue(valueColumnName, typeId);
            }
        } else {
            if (typeId == 0) {
                // unknown type: store it as a custom label
                builder.addValue("data3", typedData.getType());
                builder.addValue("data2", 0);
            } else {
                builder.addValue(valueColumnName, typeId);
            }
        }
        // For every caller here, valueColumnName is the column the custom branch sets: data5 for
        // IM and data2 for all others. So this writes the same code again. Example: an email of
        // type "work-ish" with code 0 gets data3 "work-ish" and data2 0.
        builder.addValue(valueColumnName, typeId);
        return builder;
    }

    /**
     * Adds is_primary as 1 or 0 on top of the typed row built for phones and emails.
     */
    private ContactOperationBuilder buildPrimaryRow(long rawContactId, String mimeType, String type, String valueColumnName, PhoneOrEmail phoneOrEmail) {
        ContactOperationBuilder builder = buildTypedRow(rawContactId, mimeType, type, valueColumnName, phoneOrEmail);
        builder.addValue("is_primary", phoneOrEmail.isPrimary() ? 1 : 0);
        return builder;
    }

    /**
     * The type argument is used as the column name that receives the value. Every caller here
     * passes "data1".
     */
    private ContactOperationBuilder buildDataRow(long rawContactId, String mimeType, String type, String value) {
        ContactOperationBuilder builder = newDataInsert(rawContactId);
        builder.addValue("mimetype", mimeType);
        builder.addValue(type, value);
        return builder;
    }

    /**
     * Builds the photo row for a contact with no local photos. The thumbnail goes to data_sync1
     * and the photo to data_sync3, and each companion column is set to null. An empty value leaves
     * its pair of columns out.
     */
    private ContactOperationBuilder buildPhotoRow(String thumbnail, String photo) {
        ContactOperationBuilder builder = newDataInsert(mRawContactId);
        builder.addValue("mimetype", "vnd.android.cursor.item/photo");
        if (!TextUtils.isEmpty(thumbnail)) {
            builder.addValue("data_sync1", thumbnail);
            builder.addValue("data_sync2", null);
        }

        if (!TextUtils.isEmpty(photo)) {
            builder.addValue("data_sync3", photo);
            builder.addValue("data_sync4", null);
        }
        return builder;
    }

    /**
     * Updates an existing photo row. addPhotos passes the server photo as thumbnail and the server
     * thumbnail as photo. So data_sync1 receives the server thumbnail and data_sync3 the server
     * photo, which are the same columns buildPhotoRow uses. Empty values are skipped and leave
     * their stored columns alone.
     */
    private ContactOperationBuilder buildSyncRow(long dataId, String thumbnail, String photo) {
        ContactOperationBuilder builder = newDataUpdate(dataId);
        if (!TextUtils.isEmpty(photo)) {
            builder.addValue("data_sync1", photo);
            builder.addValue("data_sync2", null);
        }

        if (!TextUtils.isEmpty(thumbnail)) {
            builder.addValue("data_sync3", thumbnail);
            builder.addValue("data_sync4", null);
        }
        return builder;
    }

    /**
     * Nulls only data_sync3 and data_sync4, the photo pair; the thumbnail columns stay.
     */
    private ContactOperationBuilder buildClearPhotoRow(long dataId) {
        ContactOperationBuilder builder = newDataUpdate(dataId);
        builder.addValue("data_sync3", null);
        builder.addValue("data_sync4", null);
        return builder;
    }

    /**
     * Every data insert goes to the data URI passed through
     * ContactDataUtils.addCallerIsSyncAdapterParameter.
     */
    private ContactOperationBuilder newDataInsert(long rawContactId) {
        ContactOperationBuilder builder = new ContactOperationBuilder(ContentProviderOperation.newInsert(ContactDataUtils.addCallerIsSyncAdapterParameter(DataContract.CONTENT_URI)));
        if (rawContactId == 0L) {
            // the raw contact is inserted earlier in the same batch
            builder.addValueBackReference("raw_contact_id", mPreviousResultIndex);
        } else {
            builder.addValue("raw_contact_id", rawContactId);
        }
        return builder;
    }

    /**
     * Returns null for an id of zero or less. Callers here call build() on the result without
     * checking, so they must pass a positive id.
     */
    private ContactOperationBuilder newDataUpdate(long dataId) {
        ContactOperationBuilder builder = null;
        if (dataId > 0) {
            builder = new ContactOperationBuilder(ContentProviderOperation.newUpdate(ContactDataUtils.addCallerIsSyncAdapterParameter(DataContract.CONTENT_URI)));
            builder.addSelection("_id=?", new String[]{Long.toString(dataId)});
        }
        return builder;
    }

    /**
     * Every raw-contact update selects one row by _id.
     */
    private ContactOperationBuilder newContactUpdate(long rawContactId) {
        ContactOperationBuilder builder = new ContactOperationBuilder(ContentProviderOperation.newUpdate(ContactDataUtils.addCallerIsSyncAdapterParameter(RawContactsContract.CONTENT_URI)));

        if (rawContactId > 0L) {
            builder.addSelection("_id=?", new String[]{String.valueOf(rawContactId)});
        } else {
            // The one-element selection array is a placeholder. withSelectionBackReference fills
            // argument 0 at apply time with the id of the row inserted by the operation at
            // mPreviousResultIndex.
            builder.addSelection("_id=?", new String[1]);
            builder.addSelectionBackReference(0, mPreviousResultIndex);
        }
        return builder;
    }

    /**
     * The value holds a group source id. An id of 0 means the group must be resolved before the
     * membership row can be written.
     */
    private void addGroupMemberships(Account account) {
        ArrayList<UntypedData> localDataList = mLocalRawContact == null ? null : mLocalRawContact.getGroupMemberships();
        ArrayList<UntypedData> serverDataList = mServerRawContact.getGroupMemberships();
        List<UntypedData> toAddList = diffValueItems(localDataList, serverDataList);
        if (toAddList != null) {
            for (UntypedData serverData : toAddList) {
                long groupId = serverData.getId();
                if (groupId == 0L) {
                    // A source id that is not found on the device gets a group created through
                    // GroupOperations. The returned id is written straight into data1 of the
                    // membership row.
                    groupId = ContactDataUtils.getGroupIdBySourceId(mContentResolver, serverData.getValue());
                    if (groupId == 0L) {
                        ContactsCloudSyncAdapter.logDebug("group sourceId " + serverData.getValue() + " not exist, create temp group");
                        groupId = GroupOperations.insertGroupBySourceId(mContentResolver, serverData.getValue(), account);
                    }
                }
                add(buildDataRow(mRawContactId, "vnd.android.cursor.item/group_membership",
                        "data1", String.valueOf(groupId)).build());
            }
        }
    }

    /**
     * Event type codes are stored in data2, and unrecognised types become labels, through
     * buildTypedRow.
     */
    private void addContactEvents() {
        ArrayList<TypedData> localDataList = mLocalRawContact == null ? null : mLocalRawContact.getEvents();
        List<TypedData> toAddList = diffTypedItems(localDataList, mServerRawContact.getEvents());
        if (toAddList != null) {
            for (TypedData serverData : toAddList) {
                add(buildTypedRow(mRawContactId, "vnd.android.cursor.item/contact_event", "data1",
                        "data2", serverData).build());
            }
        }
    }

    /**
     * Only one name per contact. A change is handled as deleting the local name row and inserting
     * a new one. Equal names, or two missing names, produce no operation.
     */
    private void addStructuredName() {
        StructuredName serverStructuredName = null;
        StructuredName localStructuredName = mLocalRawContact == null ? null : mLocalRawContact.getStructuredName();
        StructuredName toAddStructuredName = mServerRawContact.getStructuredName();
        if (toAddStructuredName == null && localStructuredName == null) {
            return;
        }
        if (localStructuredName == null && toAddStructuredName != null) {
            serverStructuredName = toAddStructuredName;
        } else if (localStructuredName != null && toAddStructuredName == null) {
            mDeletedDataIdSet.add(Long.valueOf(localStructuredName.getId()));
        } else if (!toAddStructuredName.equals(localStructuredName)) {
            mDeletedDataIdSet.add(Long.valueOf(localStructuredName.getId()));
            serverStructuredName = toAddStructuredName;
        }

        if (serverStructuredName != null) {
            ContactOperationBuilder builder = newDataInsert(mRawContactId);
            builder.addValue("mimetype", "vnd.android.cursor.item/name");
            builder.addValue("data2", serverStructuredName.getGivenName());
            builder.addValue("data3", serverStructuredName.getFamilyName());
            builder.addValue("data5", serverStructuredName.getMiddleName());
            builder.addValue("data6", serverStructuredName.getSuffix());
            builder.addValue("data1", serverStructuredName.getFormatted());
            builder.addValue("data4", serverStructuredName.getPrefix());
            builder.addValue("data9", serverStructuredName.getPhoneticFamilyName());
            builder.addValue("data8", serverStructuredName.getPhoneticMiddleName());
            builder.addValue("data7",
                    serverStructuredName.getPhoneticGivenName());
            add(builder.build());
        }
    }

    /**
     * Emails go through diffPrimaryItems, so each new row also carries is_primary.
     */
    private void addEmails() {
        ArrayList<PhoneOrEmail> localDataList = mLocalRawContact == null ? null : mLocalRawContact.getEmails();
        List<PhoneOrEmail> toAddList = diffPrimaryItems(localDataList, mServerRawContact.getEmails());
        if (toAddList != null) {
            for (PhoneOrEmail serverData : toAddList) {
                add(buildPrimaryRow(mRawContactId, "vnd.android.cursor.item/email_v2", "data1",
                        "data2", serverData).build());
            }
        }
    }

    /**
     * Untyped values stored in data1 under a custom mimetype. A value absent on the server removes
     * the local row.
     */
    private void addXiaomiIds() {
        ArrayList<UntypedData> localDataList = mLocalRawContact == null ? null : mLocalRawContact.getXiaomiIds();
        List<UntypedData> toAddList = diffValueItems(localDataList, mServerRawContact.getXiaomiIds());
        if (toAddList != null) {
            for (UntypedData serverData : toAddList) {
                add(buildDataRow(mRawContactId, "vnd.com.miui.cursor.item/xiaomiId",
                        "data1", serverData.getValue()).build());
            }
        }
    }

    /**
     * IM rows keep the protocol code in data5 rather than data2. An unrecognised protocol is kept
     * as text in data6, as handled in buildTypedRow.
     */
    private void addIms() {
        ArrayList<TypedData> local = mLocalRawContact == null ? null : mLocalRawContact.getIms();
        List<TypedData> toAdd = diffTypedItems(local, mServerRawContact.getIms());
        if (toAdd != null) {
            for (TypedData imData : toAdd) {
                add(buildTypedRow(mRawContactId, "vnd.android.cursor.item/im", "data1",
                        "data5", imData).build());
            }
        }
    }

    /**
     * SIP addresses are untyped, so only the value in data1 is compared and written.
     */
    private void addSipAddresses() {
        ArrayList<UntypedData> local = mLocalRawContact == null ? null : mLocalRawContact.getSipAddresses();
        List<UntypedData> toAdd = diffValueItems(local, mServerRawContact.getSipAddresses());
        if (toAdd != null) {
            for (UntypedData sipData : toAdd) {
                add(buildDataRow(mRawContactId, "vnd.android.cursor.item/sip_address",
                        "data1", sipData.getValue()).build());
            }
        }
    }

    /**
     * Schools are typed items, so the type code goes to data2 and unrecognised types are kept as a
     * label.
     */
    private void addSchools() {
        ArrayList<TypedData> local = mLocalRawContact == null ? null : mLocalRawContact.getSchools();
        List<TypedData> toAdd = diffTypedItems(local, mServerRawContact.getSchools());
        if (toAdd != null) {
            for (TypedData schoolData : toAdd) {
                add(buildTypedRow(mRawContactId, "vnd.com.miui.cursor.item/schools", "data1",
                        "data2", schoolData).build());
            }
        }
    }

    /**
     * Single-value field: diffSingleItem decides between nothing, a delete of the local row, an
     * insert, or a delete plus an insert. The same pattern is used for the other single-value
     * fields below.
     */
    private void addCharacteristic() {
        UntypedData server = mServerRawContact.getCharacteristic();
        UntypedData local = mLocalRawContact == null ? null : mLocalRawContact.getCharacteristic();
        UntypedData toAdd = diffSingleItem(local, server);
        if (toAdd != null) {
            add(buildDataRow(mRawContactId, "vnd.com.miui.cursor.item/characteristic", "data1",
                    toAdd.getValue()).build());
        }
    }

    private void addDegrees() {
        UntypedData server = mServerRawContact.getDegree();
        UntypedData local = mLocalRawContact == null ? null : mLocalRawContact.getDegree();
        UntypedData toAdd = diffSingleItem(local, server);
        if (toAdd != null) {
            add(buildDataRow(mRawContactId, "vnd.com.miui.cursor.item/degree", "data1",
                    toAdd.getValue()).build());
        }
    }

    private void addHobbies() {
        UntypedData server = mServerRawContact.getHobby();
        UntypedData local = mLocalRawContact == null ? null : mLocalRawContact.getHobby();
        UntypedData toAdd = diffSingleItem(local, server);
        if (toAdd != null) {
            add(buildDataRow(mRawContactId, "vnd.com.miui.cursor.item/hobby", "data1",
                    toAdd.getValue()).build());
        }
    }

    private void addInterests() {
        UntypedData server = mServerRawContact.getInterest();
        UntypedData local = mLocalRawContact == null ? null : mLocalRawContact.getInterest();
        UntypedData toAdd = diffSingleItem(local, server);
        if (toAdd != null) {
            add(buildDataRow(mRawContactId, "vnd.com.miui.cursor.item/interest", "data1",
                    toAdd.getValue()).build());
        }
    }

    /**
     * Like the other single-value fields, a changed value is removed and re-added and never
     * updated in place.
     */
    private void addEmotionStatus() {
        UntypedData server = mServerRawContact.getEmotionStatus();
        UntypedData local = mLocalRawContact == null ? null : mLocalRawContact.getEmotionStatus();
        UntypedData toAdd = diffSingleItem(local, server);
        if (toAdd != null) {
            add(buildDataRow(mRawContactId, "vnd.com.miui.cursor.item/emotionStatus",
                    "data1", toAdd.getValue()).build());
        }
    }

    private void addAnimalSigns() {
        UntypedData server = mServerRawContact.getAnimalSign();
        UntypedData local = mLocalRawContact == null ? null : mLocalRawContact.getAnimalSign();
        UntypedData toAdd = diffSingleItem(local, server);
        if (toAdd != null) {
            add(buildDataRow(mRawContactId, "vnd.com.miui.cursor.item/animalSign", "data1",
                    toAdd.getValue()).build());
        }
    }

    private void addConstellations() {
        UntypedData server = mServerRawContact.getConstellation();
        UntypedData local = mLocalRawContact == null ? null : mLocalRawContact.getConstellation();
        UntypedData toAdd = diffSingleItem(local, server);
        if (toAdd != null) {
            add(buildDataRow(mRawContactId, "vnd.com.miui.cursor.item/constellation",
                    "data1", toAdd.getValue()).build());
        }
    }

    private void addBloodTypes() {
        UntypedData server = mServerRawContact.getBloodType();
        UntypedData local = mLocalRawContact == null ? null : mLocalRawContact.getBloodType();
        UntypedData toAdd = diffSingleItem(local, server);
        if (toAdd != null) {
            add(buildDataRow(mRawContactId, "vnd.com.miui.cursor.item/bloodType",
                    "data1", toAdd.getValue()).build());
        }
    }

    private void addGenders() {
        UntypedData server = mServerRawContact.getGender();
        UntypedData local = mLocalRawContact == null ? null : mLocalRawContact.getGender();
        UntypedData toAdd = diffSingleItem(local, server);
        if (toAdd != null) {
            add(buildDataRow(mRawContactId, "vnd.com.miui.cursor.item/gender", "data1",
                    toAdd.getValue()).build());
        }
    }

    /**
     * Photos are compared as one row per contact, keyed by the "photo" and "thumbnail" entries.
     * Only the first local entry's id is used for deletes and updates.
     */
    private void addPhotos() {
        ArrayList<ContactPhoto> serverList = mServerRawContact.getPhotos();

        ArrayList<ContactPhoto> localList = null;
        if (mLocalRawContact != null) {
            localList = mLocalRawContact.getPhotos();
        }
        if (serverList == null && localList == null) {
            return;
        }

        // Exactly one list is null here. Server photos absent means the first local photo row is
        // deleted. Local photos absent means a new row is inserted.
        if ((serverList == null) || (localList == null)) {
            if (serverList == null) {
                // get(0) requires a non-empty local list whenever it is non-null.
                mDeletedDataIdSet.add(Long.valueOf(((ContactPhoto) localList.get(0)).getId()));
            } else {
                String photoToAdd = findPhotoValue(serverList, "photo");
                String thumbnailToAdd = findPhotoValue(serverList, "thumbnail");
                add(buildPhotoRow(thumbnailToAdd, photoToAdd).build());
            }
        } else {
            String serverPhoto = findPhotoValue(serverList, "photo");
            String serverThumbnail = findPhotoValue(serverList, "thumbnail");

            String localPhoto = findPhotoValue(localList, "photo");
            String localThumbnail = findPhotoValue(localList, "thumbnail");

            // An empty server photo clears the local photo columns. The update below may still
            // touch the same row.
            if (TextUtils.isEmpty(serverPhoto)) {
                add(buildClearPhotoRow(localList.get(0).getId()).build());
            }

            // Example: local photo "p1" and thumbnail "t1", server photo "p2" and thumbnail "t1".
            // The values differ, so one update writes "t1" to data_sync1 and "p2" to data_sync3.
            if ((!TextUtils.equals(serverPhoto, localPhoto)) || (!TextUtils.equals(serverThumbnail, localThumbnail))) {
                add(buildSyncRow(localList.get(0).getId(), serverPhoto, serverThumbnail).build());
            }
        }
    }


    /**
     * Returns the value of the first element whose type equals key. Returns null when there is no
     * such element or either argument is null.
     */
    private String findPhotoValue(ArrayList<ContactPhoto> list, String key) {
        if ((list == null) || (key == null)) {
            return null;
        }
        Iterator<ContactPhoto> iterator = list.iterator();
        while (iterator.hasNext()) {
            ContactPhoto dataElement = (ContactPhoto) iterator.next();
            if ((key.equals(dataElement.getType())) && (dataElement != null)) {
                return dataElement.getValue();
            }
        }
        return null;
    }

    /**
     * Phones use the same primary-aware diff as emails, so each new row also carries is_primary.
     */
    private void addPhones() {
        ArrayList<PhoneOrEmail> localDataList = mLocalRawContact == null ? null : mLocalRawContact.getPhones();
        List<PhoneOrEmail> toAddList = diffPrimaryItems(localDataList, mServerRawContact.getPhones());
        if (toAddList != null) {
            for (PhoneOrEmail serverData : toAddList) {
                add(buildPrimaryRow(mRawContactId, "vnd.android.cursor.item/phone_v2", "data1",
                        "data2", serverData).build());
            }
        }
    }

    /**
     * Websites are typed items stored with their type code in data2.
     */
    private void addWebsites() {
        ArrayList<TypedData> localDataList = mLocalRawContact == null ? null : mLocalRawContact.getWebsites();
        List<TypedData> toAddList = diffTypedItems(localDataList, mServerRawContact.getWebsites());
        if (toAddList != null) {
            for (TypedData serverData : toAddList) {
                add(buildTypedRow(mRawContactId, "vnd.android.cursor.item/website", "data1",
                        "data2", serverData).build());
            }
        }
    }

    /**
     * Relations are typed items stored with their type code in data2.
     */
    private void addRelations() {
        ArrayList<TypedData> localDataList = mLocalRawContact == null ? null : mLocalRawContact.getRelations();
        List<TypedData> toAddList = diffTypedItems(localDataList, mServerRawContact.getRelations());
        if (toAddList != null) {
            for (TypedData serverData : toAddList) {
                add(buildTypedRow(mRawContactId, "vnd.android.cursor.item/relation", "data1",
                        "data2", serverData).build());
            }
        }
    }

    /**
     * Only one nickname is compared, so a changed nickname replaces the old row.
     */
    private void addNicknames() {
        UntypedData server = mServerRawContact.getNickname();
        UntypedData local = mLocalRawContact == null ? null : mLocalRawContact.getNickname();
        UntypedData toAdd = diffSingleItem(local, server);
        if (toAdd != null) {
            add(buildDataRow(mRawContactId, "vnd.android.cursor.item/nickname", "data1",
                    toAdd.getValue()).build());
        }
    }

    /**
     * Diffs addresses inline rather than through a helper. An equal local address is kept by
     * removing it from localList, an unmatched server address is inserted, and whatever is left in
     * localList is deleted.
     */
    private void addPostalAddresses() {
        List<PostalAddress> serverList = mServerRawContact.getPostalAddresses();
        List<PostalAddress> localList = null;
        if (mLocalRawContact != null) {
            localList = mLocalRawContact.getPostalAddresses();
        }

        if (serverList != null && serverList.size() != 0) {
            for (PostalAddress toAddAddress : serverList) {
                PostalAddress old = null;
                if (localList != null) {
                    for (PostalAddress localAddress : localList) {
                        // Matching uses PostalAddress.equals. The removal happens only after this
                        // inner loop has stopped, so it does not disturb the iteration.
                        if (toAddAddress.equals(localAddress)) {
                            old = localAddress;
                            break;
                        }
                    }
                }

                if (old == null) {
                    int type = ContactDataUtils.getTypeValue(
                            "vnd.android.cursor.item/postal-address_v2", toAddAddress.getType());
                    ContactOperationBuilder builder = newDataInsert(mRawContactId);

                    builder.addValue("mimetype",
                            "vnd.android.cursor.item/postal-address_v2");
                    // Same rule as buildTypedRow: a code of 0 means the type string is
                    // unrecognised, so it is stored as a custom label in data3.
                    if (type == 0) {
                        builder.addValue("data3", toAddAddress.getType());
                        builder.addValue("data2", 0);
                    } else {
                        builder.addValue("data2", type);
                    }
                    builder.addValue("data7", toAddAddress.getLocality());
                    builder.addValue("data4", toAddAddress.getStreetAddress());
                    builder.addValue("data10", toAddAddress.getCountry());
                    builder.addValue("data9", toAddAddress.getPostalCode());
                    builder.addValue("data8", toAddAddress.getRegion());
                    builder.addValue("data1", toAddAddress.getFormatted());
                    add(builder.build());
                } else {
                    localList.remove(old);
                }
            }

        }

        // A null or empty server list skips the loop above, so every local address lands here and
        // is deleted.
        if ((localList != null) && (localList.size() > 0)) {
            for (PostalAddress localAddress : localList) {
                mDeletedDataIdSet.add(localAddress.getId());
            }
        }
    }

    /**
     * Same inline diff as addPostalAddresses, matched through Organization.equals. Only company
     * and title are written on insert.
     */
    private void addOrganizations() {
        List<Organization> serverList = mServerRawContact.getOrganizations();
        List<Organization> localList = null;
        if (mLocalRawContact != null) {
            localList = mLocalRawContact.getOrganizations();
        }

        if (serverList != null && serverList.size() != 0) {
            for (Organization toAddOrganization : serverList) {
                Organization old = null;
                if (localList != null) {
                    for (Organization localOrganization : localList) {
                        if (localOrganization.equals(toAddOrganization)) {
                            old = localOrganization;
                            break;
                        }
                    }
                }

                if (old == null) {
                    ContactOperationBuilder builder = newDataInsert(mRawContactId);
                    builder.addValue("mimetype", "vnd.android.cursor.item/organization");
                    builder.addValue("data1", toAddOrganization.getCompany());
                    builder.addValue("data4", toAddOrganization.getTitle());
                    add(builder.build());
                } else {
                    localList.remove(old);
                }
            }
        }

        // Local organizations with no equal server entry, or all of them when the server has none,
        // are queued for deletion.
        if ((localList != null) && (localList.size() > 0)) {
            for (Organization localOrganization : localList) {
                mDeletedDataIdSet.add(localOrganization.getId());
            }
        }
    }

    /**
     * A changed note is deleted and re-inserted through diffSingleItem.
     */
    private void addNotes() {
        UntypedData server = mServerRawContact.getNote();
        UntypedData local = mLocalRawContact == null ? null : mLocalRawContact.getNote();
        UntypedData toAdd = diffSingleItem(local, server);
        if (toAdd != null) {
            add(buildDataRow(mRawContactId, "vnd.android.cursor.item/note", "data1",
                    toAdd.getValue()).build());
        }
    }

    /**
     * Stored as a plain value under a custom mimetype, following the single-value pattern.
     */
    private void addLunarBirthday() {
        UntypedData server = mServerRawContact.getLunarBirthday();
        UntypedData local = mLocalRawContact == null ? null : mLocalRawContact.getLunarBirthday();
        UntypedData toAdd = diffSingleItem(local, server);
        if (toAdd != null) {
            add(buildDataRow(mRawContactId, "vnd.com.miui.cursor.item/lunarBirthday", "data1",
                    toAdd.getValue()).build());
        }
    }

    /**
     * Adds account name, account type and caller_is_syncadapter=true to the given URI.
     */
    private static Uri buildSyncUri(Uri uri, String account, String accountType) {
        return uri.buildUpon().appendQueryParameter("account_name", account)
                .appendQueryParameter("account_type", accountType)
                .appendQueryParameter("caller_is_syncadapter", "true")
                .build();
    }

    /**
     * Applies every operation in this list as one applyBatch call. An empty list makes no call and
     * returns null. Back-references resolve against this list's positions, so mPreviousResultIndex
     * must index into it when the list is applied this way.
     */
    public synchronized ContentProviderResult[] execute(Context context) {
        ContentProviderResult[] result = null;
        try {
            try {
                // A null result therefore means either nothing to apply or a failure that was
                // logged; callers cannot tell the two apart.
                if (!isEmpty()) {
                    ContactsCloudSyncAdapter.logDebug("Executing " + size() + " CPO's");
                    result = context.getContentResolver().applyBatch(
                            "com.selterix.contacts", this);
                }
            } catch (RemoteException re) {
                Log.e("ContactsSyncAdapter",
                        "problem inserting contact during server update", re);
            } catch (OperationApplicationException e) {
                Log.e("ContactsSyncAdapter",
                        "problem inserting contact during server update", e);
            }
        } catch (Throwable t) {
            // any other failure leaves the result null
            Log.e("ContactsSyncAdapter",
                    "problem inserting contact during server update", t);
        }
        return result;
    }

    /**
     * Deletes the raw contact by appending its id to the raw contacts URI. The id is not checked.
     */
    private void delete(long rawContactId) {
        add(ContentProviderOperation
                .newDelete(ContactDataUtils.addCallerIsSyncAdapterParameter(ContentUris.withAppendedId(RawContactsContract.CONTENT_URI, rawContactId))).build());
    }

    /**
     * Deletes one data row by id. addAllRows uses it for every id in mDeletedDataIdSet.
     */
    private void deleteDataRow(long dataId) {
        add(ContentProviderOperation
                .newDelete(ContactDataUtils.addCallerIsSyncAdapterParameter(ContentUris.withAppendedId(DataContract.CONTENT_URI, dataId))).build());
    }

    /**
     * The source-id insert must be added first, at index mPreviousResultIndex, before any row that
     * back-references it. addAllRows then also writes sourceid by update, and leaves dirty alone
     * because notDirty is false.
     */
    private void insertAll(Account account) {
        String sourceId = mServerRawContact.getSourceId();
        insertSourceId(sourceId, account);
        addAllRows(true, false, account);
    }

    private void updateAll(boolean updateSourceId, boolean notDirty, Account account) {
        addAllRows(updateSourceId, notDirty, account);
    }

    /**
     * Data rows come first, then the raw-contact columns: ringtone, tag, source id, dirty and
     * starred. The queued deletes go last, after every diff has run, since each add* method may
     * add ids.
     */
    private void addAllRows(boolean updateSourceId, boolean notDirty, Account account) {
        addAnimalSigns();
        addBloodTypes();
        addCharacteristic();
        addConstellations();
        addDegrees();
        addEmails();
        addEmotionStatus();
        addContactEvents();
        addGenders();
        addGroupMemberships(account);
        addHobbies();
        addIms();
        addInterests();
        addStructuredName();
        addNicknames();
        addNotes();
        addOrganizations();
        addPhones();
        addPhotos();
        addPostalAddresses();
        addRelations();
        addSchools();
        addSipAddresses();
        addWebsites();
        addXiaomiIds();
        addLunarBirthday();
        addCustomRingtone();
        addSyncTag();
        if (updateSourceId) {
            addSourceIdUpdate();
        }
        if (notDirty) {
            addDirtyFlag(false);
        }
        addStarred();
        // mDeletedDataIdSet is always set by the constructor; an empty set appends no deletes.
        if (mDeletedDataIdSet != null && mDeletedDataIdSet.size() != 0) {
            for (Long dataId : mDeletedDataIdSet) {
                deleteDataRow(dataId);
            }
        }
    }

    /**
     * Any null argument queues nothing. Passing queue.size() lets back-references point at the
     * raw-contact insert once the queue is applied in order.
     */
    public static void insert(BatchOperationQueue queue, RawContact serverRawContact, Account account) {
        if ((queue == null) || (serverRawContact == null) || (account == null)) {
            return;
        }
        ContactOperations cops = new ContactOperations(queue.size(), null, serverRawContact, queue.getContentResolver());
        cops.insertAll(account);
        for (ContentProviderOperation op : cops) {
            queue.add(op);
        }
    }

    public static void update(BatchOperationQueue queue, RawContact localRawContact,
            RawContact serverRawContact, boolean updateSourceId,
            boolean notDirty, Account account) {
        // account is not checked here. It is passed on to group creation in addGroupMemberships.
        if ((queue == null) || (localRawContact == null) || (serverRawContact == null)) {
            return;
        }
        // The local raw contact's id becomes mRawContactId, so rows target it directly. If that id
        // is 0, they fall back to the back-reference.
        ContactOperations cops = new ContactOperations(queue.size(), localRawContact, serverRawContact, queue.getContentResolver());
        cops.updateAll(updateSourceId, notDirty, account);
        for (ContentProviderOperation op : cops) {
            queue.add(op);
        }
    }

    public static void delete(BatchOperationQueue queue, long rawContactId) {
        if (queue == null) {
            return;
        }
        // Only one operation is queued, the raw-contact delete; the start index is not used on
        // this path.
        ContactOperations cops = new ContactOperations(queue.size(), queue.getContentResolver());
        cops.delete(rawContactId);
        for (ContentProviderOperation op : cops) {
            queue.add(op);
        }
    }
}
