/*
 * Turns a server copy of a raw contact into Android contacts-provider operations by comparing it
 * with the local copy, and holds those operations in this list. The static insert, update, delete
 * and deleteByContactId entry points create an instance, record the queue's current size as the
 * back-reference index, fill the list, then copy every operation into the shared
 * BatchOperationQueue. In addAllChanges, the per-field diff methods append insert operations
 * directly and collect the ids of stale local data rows in mDeletedDataIdSet; delete operations
 * for those ids are appended last. When the raw contact does not exist yet, data rows take its id
 * by back reference to the raw-contact insert.
 */
package com.miui.sync.contacts;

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
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.google.common.collect.Lists;
import com.miui.cloudservice.contacts.ContactDataUtils;
import com.miui.cloudservice.contacts.ContactsCloudSyncAdapter;
import com.miui.cloudservice.contacts.ContactPhoto;
import com.miui.cloudservice.contacts.Organization;
import com.miui.cloudservice.contacts.PhoneOrEmail;
import com.miui.cloudservice.contacts.RawContact;
import com.miui.cloudservice.contacts.StructuredName;
import com.miui.cloudservice.contacts.TypedData;
import com.miui.cloudservice.contacts.UntypedData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import miui.provider.GroupsContract;
import miui.provider.BatchOperationQueue;

public class OriginContactOperations extends ArrayList<ContentProviderOperation> {
    private static final long serialVersionUID = 1;
    /**
     * Local state of the contact being changed; null on the insert path. The diff methods remove
     * matched items from its lists, so an instance changes the RawContact it was given.
     */
    private RawContact mLocalRawContact;
    private ContentResolver mContentResolver;
    /**
     * Ids of local data rows the diffs found stale or replaced; turned into delete operations only
     * at the end of addAllChanges, once every field has been compared.
     */
    private List<Long> mDeletedDataIdSet;
    /**
     * Position in the combined batch where this instance's first operation lands, taken from the
     * queue size at construction; data inserts and raw-contact updates point here when
     * mRawContactId is 0.
     */
    private int mPreviousResultIndex;
    /**
     * 0 means the raw contact is not in the provider yet (insert and delete paths); otherwise the
     * local row id used directly in selections and values.
     */
    private long mRawContactId;
    private RawContact mServerRawContact;

    public OriginContactOperations(int previousResultIndex, RawContact localRawContact, RawContact serverRawContact, ContentResolver contentResolver) {
        this.mPreviousResultIndex = previousResultIndex;
        this.mLocalRawContact = localRawContact;
        this.mServerRawContact = serverRawContact;
        this.mDeletedDataIdSet = Lists.newArrayList();
        this.mRawContactId = 0;
        if (this.mLocalRawContact != null) {
            this.mRawContactId = this.mLocalRawContact.getRawContactId();
        }
        this.mContentResolver = contentResolver;
    }

    /**
     * Used by the delete paths, which need neither contact, so mRawContactId stays 0.
     */
    private OriginContactOperations(int previousResultIndex, ContentResolver contentResolver) {
        this(previousResultIndex, null, null, contentResolver);
    }

    /**
     * Must be the first operation added on the insert path, because mPreviousResultIndex assumes
     * the raw-contact insert sits at this instance's first position. The row is created with empty
     * account name and type query parameters and carries the server source id.
     */
    private void insertRawContact(Account account, String sourceId) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(appendAccountParams(ContactsContract.RawContacts.CONTENT_URI, "", ""));
        ContentValues cv = new ContentValues();
        cv.put("sourceid", sourceId);
        builder.withValues(cv);
        add(builder.build());
    }

    /**
     * An empty or null server ringtone emits nothing, so the local ringtone is left as it is
     * rather than cleared.
     */
    private void addCustomRingtone() {
        String customRingtone = this.mServerRawContact.getCustomRingtone();
        if (!TextUtils.isEmpty(customRingtone)) {
            ContactOperationBuilder builder = newUpdateRawContactOperation(this.mRawContactId);
            builder.withValue("custom_ringtone", customRingtone);
            add(builder.build());
        }
    }

    /**
     * Always emits an update of the starred flag, even when it has not changed, mapping true to 1
     * and false to 0.
     */
    private void addStarred() {
        boolean starred = this.mServerRawContact.isStarred();
        ContactOperationBuilder builder = newUpdateRawContactOperation(this.mRawContactId);
        builder.withValue("starred", !starred ? 0 : 1);
        add(builder.build());
    }

    // Returns the server items missing locally; local items absent on the server are queued for deletion.
    private List<UntypedData> diffSipAddresses(ArrayList<UntypedData> localItemList, ArrayList<UntypedData> serverItemList) {
        // Example: local [a, b], server [b, c] returns [c] and queues a's id for deletion; b is
        // removed from the local list as matched. A null local list returns the server list
        // itself, which may be null.
        List toBeInsertedSipAddressList = null;
        if (localItemList == null) {
            toBeInsertedSipAddressList = serverItemList;
        } else if (serverItemList == null || serverItemList.size() == 0) {
            for (UntypedData item : localItemList) {
                this.mDeletedDataIdSet.add(Long.valueOf(item.getId()));
            }
        } else {
            for (UntypedData serverItem : serverItemList) {
                if (localItemList.contains(serverItem)) {
                    localItemList.remove(serverItem);
                } else {
                    if (toBeInsertedSipAddressList == null) {
                        toBeInsertedSipAddressList = Lists.newArrayList();
                    }
                    toBeInsertedSipAddressList.add(serverItem);
                }
            }
            for (UntypedData localItem : localItemList) {
                this.mDeletedDataIdSet.add(Long.valueOf(localItem.getId()));
            }
        }
        return toBeInsertedSipAddressList;
    }

    /**
     * Returns the server item to insert, or null. Equal items need no change. A differing value is
     * replaced by deleting the local row and inserting the server one, not updated in place. A
     * null server item only deletes the local row.
     */
    private UntypedData diffSingleItem(UntypedData localItem, UntypedData serverItem) {
        if (localItem != null) {
            if (serverItem == null) {
                this.mDeletedDataIdSet.add(Long.valueOf(localItem.getId()));
            } else {
                if (serverItem.equals(localItem)) {
                    serverItem = null;
                } else {
                    this.mDeletedDataIdSet.add(Long.valueOf(localItem.getId()));
                }
            }
        }
        return serverItem;
    }

    /**
     * Matching uses TypedData.equals via contains and remove, and each remove drops one
     * occurrence, so duplicates pair one to one: with local [x] and server [x, x], the second x is
     * inserted. Returns null when there is nothing to insert. When the local list is null or
     * empty, it returns the server list object itself.
     */
    private List<TypedData> diffDataItems(ArrayList<TypedData> localItemList, ArrayList<TypedData> serverItemList) {
        List toBeInsertedDataItemList = null;
        if (localItemList == null || localItemList.size() == 0) {
            toBeInsertedDataItemList = serverItemList;
        } else if (serverItemList == null || serverItemList.size() == 0) {
            for (TypedData item : localItemList) {
                this.mDeletedDataIdSet.add(Long.valueOf(item.getId()));
            }
        } else {
            for (TypedData serverItem : serverItemList) {
                if (localItemList.contains(serverItem)) {
                    localItemList.remove(serverItem);
                } else {
                    if (toBeInsertedDataItemList == null) {
                        toBeInsertedDataItemList = Lists.newArrayList();
                    }
                    toBeInsertedDataItemList.add(serverItem);
                }
            }
            for (TypedData localItem : localItemList) {
                this.mDeletedDataIdSet.add(Long.valueOf(localItem.getId()));
            }
        }
        return toBeInsertedDataItemList;
    }

    /**
     * Same algorithm as diffDataItems, for phones and emails; PhoneOrEmail is handled as a
     * TypedData so its id can be queued for deletion.
     */
    private List<PhoneOrEmail> diffPrimaryDataItems(ArrayList<PhoneOrEmail> localItemList, ArrayList<PhoneOrEmail> serverItemList) {
        List toBeInsertedDataItemList = null;
        if (localItemList == null || localItemList.size() == 0) {
            toBeInsertedDataItemList = serverItemList;
        } else if (serverItemList == null || serverItemList.size() == 0) {
            Iterator it = localItemList.iterator();
            while (it.hasNext()) {
                this.mDeletedDataIdSet.add(Long.valueOf(((TypedData) ((PhoneOrEmail) it.next())).getId()));
            }
        } else {
            for (PhoneOrEmail item : serverItemList) {
                if (localItemList.contains(item)) {
                    localItemList.remove(item);
                } else {
                    if (toBeInsertedDataItemList == null) {
                        toBeInsertedDataItemList = Lists.newArrayList();
                    }
                    toBeInsertedDataItemList.add(item);
                }
            }
            for (PhoneOrEmail localItem : localItemList) {
                this.mDeletedDataIdSet.add(Long.valueOf(localItem.getId()));
            }
        }
        return toBeInsertedDataItemList;
    }

    /**
     * Writes the value into dataColumnName, then maps the type text to a provider type code
     * through ContactDataUtils. An IM protocol the mapping does not know (-1) is kept as custom
     * protocol text in data6. For other mime types, code 0 keeps the type text as a custom label
     * in data3.
     */
    private ContactOperationBuilder buildDataOperation(long rawId, String mimeType, String dataColumnName, String typeColumnName, TypedData item) {
        ContactOperationBuilder builder = buildValueOperation(rawId, mimeType, dataColumnName, item.getValue());
        int type = ContactDataUtils.getTypeValue(mimeType, item.getType());
        if ("vnd.android.cursor.item/im".equals(mimeType)) {
            if (-1 == type) {
                // Unknown IM protocol: store it as a custom protocol label
                builder.withValue("data6", item.getType());
                builder.withValue("data5", -1);
            } else {
                builder.withValue(typeColumnName, type);
            }
        } else if (type == 0) {
            // Custom type: store the type text as the label
            builder.withValue("data3", item.getType());
            builder.withValue("data2", 0);
        } else {
            builder.withValue(typeColumnName, type);
        }
        // Rewrites the type column with the mapped code. With the shown callers (data5 for IMs,
        // data2 otherwise), this equals what the branch above wrote, including -1 and 0.
        builder.withValue(typeColumnName, type);
        return builder;
    }

    /**
     * Adds the is_primary flag as 1 or 0 on top of the typed data row, for phones and emails.
     */
    private ContactOperationBuilder buildPrimaryDataOperation(long rawId, String mimeType, String dataColumnName, String typeColumnName, PhoneOrEmail item) {
        ContactOperationBuilder builder = buildDataOperation(rawId, mimeType, dataColumnName, typeColumnName, item);
        builder.withValue("is_primary", item.isPrimary() ? 1 : 0);
        return builder;
    }

    /**
     * Base of every single-value data insert: one mime type and one value column on a new Data
     * row.
     */
    private ContactOperationBuilder buildValueOperation(long rawContactId, String mimeType, String valueColumnName, String value) {
        ContactOperationBuilder builder = newDataOperation(rawContactId);
        builder.withValue("mimetype", mimeType);
        builder.withValue(valueColumnName, value);
        return builder;
    }

    /**
     * Every data insert built by this class starts here, so the choice between a real id and a
     * back reference for raw_contact_id is made in one place.
     */
    private ContactOperationBuilder newDataOperation(long rawContactId) {
        ContactOperationBuilder builder = new ContactOperationBuilder(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI));
        if (rawContactId == 0) {
            // New raw contact: refer to the result of its insert operation
            builder.withValueBackReference("raw_contact_id", this.mPreviousResultIndex);
        } else {
            builder.withValue("raw_contact_id", rawContactId);
        }
        return builder;
    }

    /**
     * Returns null when dataId is 0 or negative; only a positive id gets an update builder
     * selecting that Data row.
     */
    private ContactOperationBuilder newUpdateDataOperation(long dataId) {
        ContactOperationBuilder contactOperationBuilder = null;
        if (dataId > 0) {
            contactOperationBuilder = new ContactOperationBuilder(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI));
            contactOperationBuilder.withSelection("_id=?", new String[]{Long.toString(dataId)});
        }
        return contactOperationBuilder;
    }

    /**
     * For an unsaved raw contact, the selection argument array holds one empty slot, and back
     * reference 0 fills it with the id produced by the operation at mPreviousResultIndex. For
     * example, with queue size 4 the raw-contact insert is operation 4, and this update matches
     * _id equal to that new row's id.
     */
    private ContactOperationBuilder newUpdateRawContactOperation(long rawContactId) {
        ContactOperationBuilder builder = new ContactOperationBuilder(ContentProviderOperation.newUpdate(ContactsContract.RawContacts.CONTENT_URI));
        if (rawContactId > 0) {
            builder.withSelection("_id=?", new String[]{String.valueOf(rawContactId)});
        } else {
            builder.withSelection("_id=?", new String[1]);
            builder.withSelectionBackReference(0, this.mPreviousResultIndex);
        }
        return builder;
    }

    /**
     * Inserts a hidden, auto-add, read-only group row with an empty account immediately through
     * the resolver, not through this batch. Returns the new row id parsed from the returned URI,
     * or 0 when sourceId is null.
     */
    public long insertTempGroup(ContentResolver contentResolver, String sourceId) {
        if (sourceId == null) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put("account_name", "");
        values.put("account_type", "");
        values.put("sourceid", sourceId);
        values.put("group_visible", Boolean.valueOf(false));
        values.put("auto_add", Integer.valueOf(1));
        values.put("group_is_read_only", Integer.valueOf(1));
        return ContentUris.parseId(contentResolver.insert(GroupsContract.CONTENT_URI, values));
    }

    private void addContactEvents() {
        // A null local contact passes a null local list, so every server event becomes an insert.
        List<TypedData> diffedDataList = diffDataItems(this.mLocalRawContact == null ? null : this.mLocalRawContact.getEvents(), this.mServerRawContact.getEvents());
        if (diffedDataList != null) {
            for (TypedData diffedData : diffedDataList) {
                add(buildDataOperation(this.mRawContactId, "vnd.android.cursor.item/contact_event", "data1", "data2", diffedData).build());
            }
        }
    }

    /**
     * Cases: only the server has a name, so it is inserted; both exist and differ, so the local
     * row is deleted and the server name inserted; only the local name exists, so it is deleted;
     * both are equal, so nothing happens; neither exists, so nothing happens.
     */
    private void addName() {
        StructuredName localStructuredName;
        if (this.mLocalRawContact == null) {
            localStructuredName = null;
        } else {
            localStructuredName = this.mLocalRawContact.getStructuredName();
        }
        StructuredName toBeInsertedName = null;
        StructuredName serverStructuredName = this.mServerRawContact.getStructuredName();
        if (serverStructuredName != null || localStructuredName != null) {
            if (localStructuredName == null && serverStructuredName != null) {
                toBeInsertedName = serverStructuredName;
            } else if (localStructuredName == null || serverStructuredName != null) {
                if (!serverStructuredName.equals(localStructuredName)) {
                    this.mDeletedDataIdSet.add(Long.valueOf(localStructuredName.getId()));
                    toBeInsertedName = serverStructuredName;
                }
            } else {
                this.mDeletedDataIdSet.add(Long.valueOf(localStructuredName.getId()));
            }
            if (toBeInsertedName != null) {
                // Builds a fresh name row on the structured-name columns; a change is a full
                // replace, not an update of the old row.
                ContactOperationBuilder builder = newDataOperation(this.mRawContactId);
                builder.withValue("mimetype", "vnd.android.cursor.item/name");
                builder.withValue("data2", toBeInsertedName.getGivenName());
                builder.withValue("data3", toBeInsertedName.getFamilyName());
                builder.withValue("data5", toBeInsertedName.getMiddleName());
                builder.withValue("data6", toBeInsertedName.getSuffix());
                builder.withValue("data1", toBeInsertedName.getFormatted());
                builder.withValue("data4", toBeInsertedName.getPrefix());
                builder.withValue("data9", toBeInsertedName.getPhoneticFamilyName());
                builder.withValue("data8", toBeInsertedName.getPhoneticMiddleName());
                builder.withValue("data7", toBeInsertedName.getPhoneticGivenName());
                add(builder.build());
            }
        }
    }

    /**
     * Emails and phones go through the primary-aware diff, so is_primary is written on each
     * inserted row.
     */
    private void addEmails() {
        List<PhoneOrEmail> diffedDataList = diffPrimaryDataItems(this.mLocalRawContact == null ? null : this.mLocalRawContact.getEmails(), this.mServerRawContact.getEmails());
        if (diffedDataList != null) {
            for (PhoneOrEmail diffedData : diffedDataList) {
                add(buildPrimaryDataOperation(this.mRawContactId, "vnd.android.cursor.item/email_v2", "data1", "data2", diffedData).build());
            }
        }
    }

    private void addIms() {
        // For IMs the type column is data5, which triggers the protocol handling in
        // buildDataOperation.
        List<TypedData> diffedDataList = diffDataItems(this.mLocalRawContact == null ? null : this.mLocalRawContact.getIms(), this.mServerRawContact.getIms());
        if (diffedDataList != null) {
            for (TypedData diffedData : diffedDataList) {
                add(buildDataOperation(this.mRawContactId, "vnd.android.cursor.item/im", "data1", "data5", diffedData).build());
            }
        }
    }

    private void addSipAddresses() {
        // SIP addresses have no type, so only the value column is written.
        List<UntypedData> diffedDataList = diffSipAddresses(this.mLocalRawContact == null ? null : this.mLocalRawContact.getSipAddresses(), this.mServerRawContact.getSipAddresses());
        if (diffedDataList != null) {
            for (UntypedData diffedData : diffedDataList) {
                add(buildValueOperation(this.mRawContactId, "vnd.android.cursor.item/sip_address", "data1", diffedData.getValue()).build());
            }
        }
    }

    private void addPhones() {
        List<PhoneOrEmail> diffedDataList = diffPrimaryDataItems(this.mLocalRawContact == null ? null : this.mLocalRawContact.getPhones(), this.mServerRawContact.getPhones());
        if (diffedDataList != null) {
            for (PhoneOrEmail diffedData : diffedDataList) {
                add(buildPrimaryDataOperation(this.mRawContactId, "vnd.android.cursor.item/phone_v2", "data1", "data2", diffedData).build());
            }
        }
    }

    private void addWebsites() {
        List<TypedData> diffedDataList = diffDataItems(this.mLocalRawContact == null ? null : this.mLocalRawContact.getWebsites(), this.mServerRawContact.getWebsites());
        if (diffedDataList != null) {
            for (TypedData diffedData : diffedDataList) {
                add(buildDataOperation(this.mRawContactId, "vnd.android.cursor.item/website", "data1", "data2", diffedData).build());
            }
        }
    }

    private void addRelations() {
        List<TypedData> diffedDataList = diffDataItems(this.mLocalRawContact == null ? null : this.mLocalRawContact.getRelations(), this.mServerRawContact.getRelations());
        if (diffedDataList != null) {
            for (TypedData diffedData : diffedDataList) {
                add(buildDataOperation(this.mRawContactId, "vnd.android.cursor.item/relation", "data1", "data2", diffedData).build());
            }
        }
    }

    private void addNickname() {
        // A nickname is a single value per contact: unchanged means no operation, and changed
        // means delete plus insert.
        UntypedData diffedNickname = diffSingleItem(this.mLocalRawContact == null ? null : this.mLocalRawContact.getNickname(), this.mServerRawContact.getNickname());
        if (diffedNickname != null) {
            add(buildValueOperation(this.mRawContactId, "vnd.android.cursor.item/nickname", "data1", diffedNickname.getValue()).build());
        }
    }

    /**
     * Pairs organizations by equals. A server organization without a local match is inserted with
     * company in data1 and title in data4. A matched one is removed from the local list, so the
     * local entries left over are queued for deletion. A null or empty server list therefore
     * deletes every local organization.
     */
    private void addOrganizations() {
        List<Organization> serverOrganizationList = this.mServerRawContact.getOrganizations();
        List<Organization> originalOrganizationList = null;
        if (this.mLocalRawContact != null) {
            originalOrganizationList = this.mLocalRawContact.getOrganizations();
        }
        if (serverOrganizationList != null && serverOrganizationList.size() != 0) {
            for (Organization serverOrg : serverOrganizationList) {
                Organization originalOrg = null;
                if (originalOrganizationList != null) {
                    for (Organization item : originalOrganizationList) {
                        if (item.equals(serverOrg)) {
                            originalOrg = item;
                            break;
                        }
                    }
                }
                if (originalOrg == null) {
                    ContactOperationBuilder builder = newDataOperation(this.mRawContactId);
                    builder.withValue("mimetype", "vnd.android.cursor.item/organization");
                    builder.withValue("data1", serverOrg.getCompany());
                    builder.withValue("data4", serverOrg.getTitle());
                    add(builder.build());
                } else {
                    // Removing the match also means that two equal server entries need two equal
                    // local entries to both count as unchanged.
                    originalOrganizationList.remove(originalOrg);
                }
            }
        }
        if (originalOrganizationList != null && originalOrganizationList.size() > 0) {
            for (Organization org : originalOrganizationList) {
                this.mDeletedDataIdSet.add(Long.valueOf(org.getId()));
            }
        }
    }

    private void addNote() {
        // Notes follow the same single-value replace rule as nicknames.
        UntypedData diffedNote = diffSingleItem(this.mLocalRawContact == null ? null : this.mLocalRawContact.getNote(), this.mServerRawContact.getNote());
        if (diffedNote != null) {
            add(buildValueOperation(this.mRawContactId, "vnd.android.cursor.item/note", "data1", diffedNote.getValue()).build());
        }
    }

    /**
     * Appends account_name and account_type as query parameters on the insert URI.
     */
    private static Uri appendAccountParams(Uri uri, String accountName, String accountType) {
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("account_name", accountName);
        builder.appendQueryParameter("account_type", accountType);
        return builder.build();
    }

    /**
     * Applies this list as one batch under the contacts authority. Returns null when the list is
     * empty or the batch fails. Synchronized so that one instance is not applied by two threads at
     * once.
     */
    public synchronized ContentProviderResult[] execute(Context context) {
        ContentProviderResult[] results = null;
        try {
            try {
                if (!isEmpty()) {
                    ContactsCloudSyncAdapter.logDebug("Executing " + size() + " CPO's");
                    results = context.getContentResolver().applyBatch("com.android.contacts", this);
                }
            } catch (RemoteException e) {
                Log.e("ContactsSyncAdapter", "problem inserting contact during server update", e);
            } catch (OperationApplicationException e2) {
                Log.e("ContactsSyncAdapter", "problem inserting contact during server update", e2);
            }
        } catch (Throwable th) {
            // Any other failure is logged and reported as no results
            Log.e("ContactsSyncAdapter", "problem inserting contact during server update", th);
        }
        return results;
    }

    /**
     * Removes one raw contact row by id.
     */
    private void delete(long rawContactId) {
        add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId)).build());
    }

    /**
     * Removes one Data row by id, for the entries gathered in mDeletedDataIdSet.
     */
    private void deleteDataOperation(long dataId) {
        add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, dataId)).build());
    }

    /**
     * The raw-contact insert goes first so that the back references in addAllChanges point at it.
     */
    private void addInsertOperations(Account account) {
        insertRawContact(account, this.mServerRawContact.getSourceId());
        addAllChanges();
    }

    private void update() {
        addAllChanges();
    }

    /**
     * The field diffs run first and append inserts and updates; the ringtone and starred updates
     * follow. Deletes are appended last because mDeletedDataIdSet is only complete after every
     * diff has run.
     */
    private void addAllChanges() {
        addEmails();
        addContactEvents();
        addIms();
        addName();
        addNickname();
        addNote();
        addOrganizations();
        addPhones();
        addPhoto();
        addRelations();
        addSipAddresses();
        addWebsites();
        addCustomRingtone();
        addStarred();
        if (this.mDeletedDataIdSet != null && this.mDeletedDataIdSet.size() != 0) {
            for (Long dataId : this.mDeletedDataIdSet) {
                deleteDataOperation(dataId.longValue());
            }
        }
    }

    /**
     * opQueue.size() is read before anything is added, so it equals the position the raw-contact
     * insert will take in the queue. For example, with 3 operations already queued, the insert
     * becomes operation 3 and every data row back-references 3. Nothing is queued when opQueue or
     * serverRawContact is null.
     */
    public static void insert(BatchOperationQueue opQueue, RawContact serverRawContact, Account account) {
        if (opQueue != null && serverRawContact != null) {
            OriginContactOperations operations = new OriginContactOperations(opQueue.size(), null, serverRawContact, opQueue.getContentResolver());
            operations.addInsertOperations(account);
            Iterator it = operations.iterator();
            while (it.hasNext()) {
                opQueue.add((ContentProviderOperation) it.next());
            }
        }
    }

    /**
     * The local raw contact already has an id, so operations use it directly instead of back
     * references. Nothing is queued if any argument is null.
     */
    public static void update(BatchOperationQueue operationQueue, RawContact localRawContact, RawContact serverRawContact) {
        if (operationQueue != null && localRawContact != null && serverRawContact != null) {
            OriginContactOperations operations = new OriginContactOperations(operationQueue.size(), localRawContact, serverRawContact, operationQueue.getContentResolver());
            operations.update();
            Iterator it = operations.iterator();
            while (it.hasNext()) {
                operationQueue.add((ContentProviderOperation) it.next());
            }
        }
    }

    /** Refreshes the group cache (GroupCacheUpdateRunnable): this version's operations keep none. */
    static void updateAllGroupCache(ContentResolver resolver) {
    }

    /**
     * Queues a single delete of the raw contact row; nothing is queued when operationQueue is
     * null.
     */
    public static void delete(BatchOperationQueue operationQueue, long rawContactId) {
        if (operationQueue != null) {
            OriginContactOperations operations = new OriginContactOperations(operationQueue.size(), operationQueue.getContentResolver());
            operations.delete(rawContactId);
            Iterator it = operations.iterator();
            while (it.hasNext()) {
                operationQueue.add((ContentProviderOperation) it.next());
            }
        }
    }

    /**
     * Deletes through the aggregated Contacts URI by contact id, unlike delete, which targets the
     * RawContacts table.
     */
    private void deleteContactOperation(long contactRowId) {
        add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactRowId)).build());
    }

    /**
     * Same as delete but keyed by aggregated contact id; nothing is queued when operationQueue is
     * null.
     */
    public static void deleteByContactId(BatchOperationQueue operationQueue, long contactId) {
        if (operationQueue != null) {
            OriginContactOperations operations = new OriginContactOperations(operationQueue.size(), operationQueue.getContentResolver());
            operations.deleteContactOperation(contactId);
            Iterator it = operations.iterator();
            while (it.hasNext()) {
                operationQueue.add((ContentProviderOperation) it.next());
            }
        }
    }

    /**
     * Returns the bytes of the first photo whose type equals dataType. Returns null for a null
     * list or type, or when no photo matches; null elements are skipped.
     */
    private byte[] findDataByType(ArrayList<ContactPhoto> list, String dataType) {
        if (list == null || dataType == null) {
            return null;
        }
        for (ContactPhoto dataElement : list) {
            if (dataElement != null && dataType.equals(dataElement.getType())) {
                return dataElement.getData();
            }
        }
        return null;
    }

    /**
     * Without bytes, the row is inserted with only its mime type and raw contact id.
     */
    private ContactOperationBuilder newPhotoOperation(byte[] photoData) {
        ContactOperationBuilder builder = newDataOperation(this.mRawContactId);
        builder.withValue("mimetype", "vnd.android.cursor.item/photo");
        if (!(photoData == null || photoData.length <= 0)) {
            builder.withValue("data15", photoData);
        }
        return builder;
    }

    /**
     * Updates the existing photo row in place, so its data id is kept.
     */
    private ContactOperationBuilder updatePhotoOperation(long dataId, byte[] serverPhotoData) {
        ContactOperationBuilder builder = newUpdateDataOperation(dataId);
        if (serverPhotoData != null && serverPhotoData.length > 0) {
            builder.withValue("data15", serverPhotoData);
        }
        return builder;
    }

    /**
     * Only the thumbnail-typed photo is compared, and the first local photo is taken as the local
     * photo row. A missing server list deletes that row. Without a local list, a server thumbnail
     * is inserted. With both lists, a missing server thumbnail deletes the local row, an empty
     * local list gets an insert, differing bytes get an in-place update, and identical bytes get
     * nothing.
     */
    private void addPhoto() {
        ArrayList<ContactPhoto> serverPhotoList = this.mServerRawContact.getPhotos();
        ArrayList<ContactPhoto> localPhotoList = null;
        if (this.mLocalRawContact != null) {
            localPhotoList = this.mLocalRawContact.getPhotos();
        }
        if (serverPhotoList != null || localPhotoList != null) {
            if (serverPhotoList == null || localPhotoList == null) {
                byte[] photoData;
                if (serverPhotoList == null) {
                    if (!(localPhotoList == null || localPhotoList.get(0) == null)) {
                        this.mDeletedDataIdSet.add(Long.valueOf(((ContactPhoto) localPhotoList.get(0)).getId()));
                    }
                } else {
                    photoData = findDataByType(serverPhotoList, "thumbnail");
                    if (photoData != null && photoData.length > 0) {
                        add(newPhotoOperation(photoData).build());
                    } else if (!(localPhotoList == null || localPhotoList.get(0) == null)) {
                        this.mDeletedDataIdSet.add(Long.valueOf(((ContactPhoto) localPhotoList.get(0)).getId()));
                    }
                }
            } else {
                byte[] serverPhotoData = findDataByType(serverPhotoList, "thumbnail");
                byte[] localPhotoData = findDataByType(localPhotoList, "thumbnail");
                if (serverPhotoData == null || serverPhotoData.length <= 0) {
                    if (!(localPhotoList == null || localPhotoList.isEmpty() || localPhotoList.get(0) == null)) {
                        this.mDeletedDataIdSet.add(Long.valueOf(((ContactPhoto) localPhotoList.get(0)).getId()));
                    }
                } else if (localPhotoList.isEmpty()) {
                    add(newPhotoOperation(serverPhotoData).build());
                } else if (!Arrays.equals(serverPhotoData, localPhotoData)) {
                    add(updatePhotoOperation(((ContactPhoto) localPhotoList.get(0)).getId(), serverPhotoData).build());
                }
            }
        }
    }
}
