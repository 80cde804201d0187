/*
 * Merges groups of raw contacts on a background thread. Each entry of the id list is a
 * semicolon-separated group such as "12;40;57": the first id is the base, and every later raw
 * contact has the data rows the base lacks copied onto the base, then is deleted. Inserts and
 * deletes collect in one BatchOperation that runs once it holds more than 100 operations and again
 * at the end. After that the merged ids go to OriginContactsSyncService and the listener is told
 * of the end. mSourceData and account hold the current base's state and are rebuilt per group, so
 * groups must be handled one at a time.
 */
package com.android.contacts.preference;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Entity;
import android.content.EntityIterator;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.contacts.simcontacts.SimCommUtils;
import com.miui.sync.contacts.OriginContactsSyncService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import normerio.miui.provider.BatchOperation;
import normerio.miui.provider.ContactsContract;

class MergeThread extends Thread {
    final RemoveDuplicateService service;
    private final ArrayList<String> mIds;
    
    /**
     * Values already on the base raw contact, keyed by mimetype; photos are keyed by row _id,
     * other types by data1. It grows as rows are copied, so a value taken from one duplicate is
     * not copied again from a later one.
     */
    private HashMap<String, List<String>> mSourceData;
    /**
     * Account of the base raw contact. It is set only when both name and type are present, and
     * is null otherwise.
     */
    private Account account;

    public MergeThread(RemoveDuplicateService service, ArrayList ids) {
        super();
        this.service = service;
        mIds = ids;
    }

    @Override
    public void run() {
        try {
            if (service.mAutoSync) {
                ContentResolver.setMasterSyncAutomatically(false);
            }
            BatchOperation batchOperation = new BatchOperation(service.getContentResolver(),
                    "com.selterix.contacts");
            // Counts groups merged without an exception; a group that fails to parse or merge is
            // only logged and leaves the count unchanged.
            int i = 0;
            for (String mergeIds : mIds) {
                try {
                    String[] ids = mergeIds.split(";");
                    long[] id = new long[ids.length];
                    for (int j = 0; j < ids.length; j++) {
                        id[j] = Long.parseLong(ids[j]);
                    }
                    mergeContacts(batchOperation, id);
                    if (service.mListener != null) {
                        service.mListener.onProgress(++i);
                    }
                } catch (Exception ex) {
                    Log.d("RemoveDuplicateService", "parse raw_contact_id error :" + mergeIds);
                }
                // Checked only between groups, so all of a group's inserts and deletes run in the
                // same batch, which may therefore grow past 100.
                if (batchOperation.size() > 100) {
                    batchOperation.execute();
                }
            }
            if (batchOperation.size() > 0) {
                batchOperation.execute();
            }
            if ( mIds != null && mIds.size() > 0) {
                OriginContactsSyncService.syncMergedContacts( service.mContext, mIds );
            }
            // The final progress call reports the full list size even when some groups failed.
            if (service.mListener != null) {
                service.mListener.onProgress(mIds.size());
                service.mListener.onEnd(false);
            }
        } finally {
            if (service.mAutoSync) {
                ContentResolver.setMasterSyncAutomatically(true);
            }
            service.stopSelf();
        }
    }
    /**
     * Groups with fewer than two ids, or whose base row cannot be loaded, add no operations. Every
     * other raw contact that loads is diffed against the base and then deleted; one that cannot be
     * loaded is skipped and kept.
     */
    private void mergeContacts(final BatchOperation batchOperation, final long[] ids) {
        if (ids == null || ids.length < 2) {
            return;
        }
        long base  = ids[0];
        Entity sourceEntity = this.getEntityById(base);
        if (sourceEntity == null) {
            return ;
        }
        mSourceData = getSourceRawContactsData(sourceEntity);
        if (mSourceData == null) {
            return ;
        }
        for (int i = 1; i < ids.length; i ++) {
            Entity targetEntity = this.getEntityById(ids[i]);
            if (targetEntity == null) {
                continue;
            }
            this.diffEntity(targetEntity, base, batchOperation);
            Uri u = ContactsContract.RawContacts.CONTENT_URI;
            // without an account or in the default account, delete as sync adapter
            if (account == null || SimCommUtils.isDefaultAccountType(account.type)) {
                u = u.buildUpon().appendQueryParameter(
                        "caller_is_syncadapter", "true").build();
            }
            batchOperation.add(ContentProviderOperation.newDelete(
                    u).withSelection("_id="+ids[i], null).build());
        }
    }
    /**
     * Here sourceEntity is the duplicate being merged into base. Photo rows are copied only when
     * the base has no photo, and the first copied photo blocks any later one; other rows with a
     * mimetype are copied when ensureContainData reports them new.
     */
    private void diffEntity(final Entity sourceEntity, final long base, 
            final BatchOperation batchOperation) {
        ArrayList<Entity.NamedContentValues> subValus = sourceEntity.getSubValues();
        for (Entity.NamedContentValues subValue : subValus) {
            ContentValues val = subValue.values;
            String mimeType = val.getAsString("mimetype");
            if ("vnd.android.cursor.item/photo".equals(mimeType)) {
                if (!mSourceData.containsKey(mimeType)) {
                    this.addData(mSourceData, mimeType, val.getAsString("_id"));
                    batchOperation.add(this.buildDataInsertOperation(base,
                            this.getNewContentValues(val, mimeType)));
                }
                continue;
            } else if ("vnd.android.cursor.item/im".equals(mimeType)) {
                if (!this.ensureContainData(mimeType, val.getAsString("data1"))) {
                    batchOperation.add(this.buildDataInsertOperation(base,
                            this.getNewContentValues(val, mimeType)));
                }
                continue;
            }
            
            if (!TextUtils.isEmpty(mimeType)
                    && !this.ensureContainData(mimeType, val.getAsString("data1"))) {
                batchOperation.add(this.buildDataInsertOperation(base,
                        this.getNewContentValues(val, mimeType)));
            }
        }
    }
    /**
     * Removes the fields that must not be copied when the values are inserted
     * as a new data row; group memberships also drop their source id.
     */
    private ContentValues getNewContentValues(ContentValues values, String mimeType) {
        // The values are changed in place and returned, so the duplicate's Entity loses these
        // fields too.
        values.remove("_id");
        values.remove("data_version");
        values.remove("is_read_only");
        values.remove("raw_contact_id");
        values.remove("data_sync1");
        values.remove("data_sync2");
        values.remove("data_sync3");
        values.remove("data_sync4");
        if ("vnd.android.cursor.item/group_membership".equals(mimeType)) {
            values.remove( "group_sourceid" );
        }
        return values;
    }
    
    /**
     * Returns whether the base already has this value, and records it when it does not, so a later
     * identical row counts as present. For example, with phone values ["123"], a row "123" returns
     * true while "456" is added and returns false. Name, organization, note and nickname count as
     * present once the base has any row of that type. A null data1 for a new mimetype returns
     * false without being recorded, because addData skips null values.
     */
    private boolean ensureContainData(String mimeType, String data) {
        boolean contained = true;
        List<String> ids = mSourceData.get(mimeType);
        if (ids == null) {
            contained = false;
            addData(mSourceData, mimeType, data);
        } else if (TextUtils.equals(mimeType, "vnd.android.cursor.item/name")
                    || TextUtils.equals(mimeType, "vnd.android.cursor.item/organization")
                    || TextUtils.equals(mimeType, "vnd.android.cursor.item/note")
                    || TextUtils.equals(mimeType, "vnd.android.cursor.item/nickname")) {
            contained = true;
        } else {
            if (!ids.contains(data)) {
                addData(mSourceData, mimeType, data);
                contained = false;
            }
        }
            
        return contained;
    }

    private ContentProviderOperation buildDataInsertOperation( 
            final long rawContactId, final ContentValues values) {
            // Points the copied row at the base raw contact in place of the removed
            // raw_contact_id.
            values.put("raw_contact_id", rawContactId);
            return ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI).withValues(values)
                    .build();
    }
    /**
     * Collects the data values of the source raw contact by mimetype and
     * remembers its account.
     */
    private HashMap<String, List<String>> getSourceRawContactsData(final Entity sourceEntity) {
        HashMap<String, List<String>> data = new HashMap<String, List<String>>();
        ContentValues values = sourceEntity.getEntityValues();
        String accountName = values.getAsString("account_name");
        String accountType = values.getAsString("account_type");
        // Reset for every base so a previous group's account never carries over.
        account = null;
        if (accountName != null && accountType != null) {
            account = new Account(accountName, accountType);
        }
        ArrayList<Entity.NamedContentValues> subValus = sourceEntity.getSubValues();
        //get all data
        for (Entity.NamedContentValues subValue : subValus) {
            ContentValues val = subValue.values;
            String mimeType = val.getAsString("mimetype");
            // Photos are keyed by _id because diffEntity only asks whether any photo exists; IM
            // and other types are keyed by data1 so values can be compared.
            if ("vnd.android.cursor.item/photo".equals(mimeType)) {
                this.addData(data, mimeType, val.getAsString("_id"));
                continue;
            } else if ("vnd.android.cursor.item/im".equals(mimeType)) {
                this.addData(data, mimeType, val.getAsString("data1"));
                continue;
            }
            this.addData(data, mimeType, val.getAsString("data1"));
        }
        return data;
    }
    /**
     * Null values are dropped, so a mimetype whose values are all null gets no key.
     */
    private void addData(HashMap<String, List<String>> data, String mimeType, String value) {
        if (value != null) {
            List<String> mimeTypeValues = data.get(mimeType);
            if (mimeTypeValues == null) {
                mimeTypeValues = new ArrayList<String>();
                mimeTypeValues.add(value);
                data.put(mimeType, mimeTypeValues);
            } else {
                mimeTypeValues.add(value);
            }
        }
    }
    private Entity getEntityById(final long id ) {
        Entity rawContact = null;
        // Ids of zero or below return null without a query; otherwise the first entity of the
        // RawContactsEntity query for that _id is returned, or null when the cursor is null or
        // empty.
        if (id > 0) {
            Cursor c = service.getContentResolver().query(ContactsContract.RawContactsEntity.CONTENT_URI, 
                    null, "_id=?", 
                    new String[] {Long.toString(id)}, null);
            if (c != null) {
                EntityIterator iterator = ContactsContract.RawContacts.newEntityIterator(c);
                try {
                    if (iterator.hasNext()) {
                        rawContact = iterator.next();
                    }
                } finally {
                    iterator.close();
                }
            }
        }
        return rawContact;
    }
}
