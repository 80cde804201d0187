/*
 * Merges groups of duplicate raw contacts on a worker thread owned by RemoveDuplicateService. Each
 * group string names raw contact ids: the first is kept, the others' data rows that it lacks are
 * inserted under it, and the others are deleted. Operations gather in a BatchOperationQueue that
 * is flushed in chunks, and progress goes to the service's callback. valuesByMimetype and account
 * hold per-group state taken from the kept raw contact.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import miui.provider.BatchOperationQueue;
import miui.provider.RawContactsContract;

class RemoveDuplicateThread extends Thread {
    private Account account;
    final RemoveDuplicateService service;
    /**
     * Values already on the kept raw contact, keyed by mimetype. It is rebuilt for each group and
     * grows as rows are copied, so a value found on two discarded contacts is copied only once.
     */
    private HashMap<String, List<String>> valuesByMimetype;
    private final ArrayList<String> rawContactGroups;

    public RemoveDuplicateThread(RemoveDuplicateService service, ArrayList rawContactGroups) {
        this.service = service;
        this.rawContactGroups = rawContactGroups;
    }

    @Override
    public void run() {
        try {
            // The finally block turns auto-sync back on under the same flag, also after an
            // exception.
            if (service.masterSyncEnabled) {
                ContentResolver.setMasterSyncAutomatically(false);
            }
            BatchOperationQueue opQueue = new BatchOperationQueue(service.getContentResolver(),
                    "com.selterix.contacts");
            // Counts only groups handled without exception; a failed group does not advance it, so
            // onProgress gets the full size at the end.
            int i = 0;
            for (String str : rawContactGroups) {
                try {
                    // Each entry is a ";"-separated list of raw contact ids
                    String[] rawIds = str.split(";");
                    long[] ids = new long[rawIds.length];
                    for (int j = 0; j < rawIds.length; j++) {
                        // "12;15;20" gives {12, 15, 20}, and 12 is kept. A non-numeric part
                        // throws, the catch logs it, and the whole group is skipped.
                        ids[j] = Long.parseLong(rawIds[j]);
                    }
                    deleteDuplicates(opQueue, ids);
                    if (service.progressCallback != null) {
                        service.progressCallback.onProgress(++i);
                    }
                } catch (Exception e) {
                    Log.d("RemoveDuplicateService", "parse raw_contact_id error :" + str);
                }
                // The size check runs only between groups, so a batch can pass 100 by one group's
                // operations.
                if (opQueue.size() > 100) {
                    opQueue.flush();
                }
            }
            if (opQueue.size() > 0) {
                opQueue.flush();
            }
            if (service.progressCallback != null) {
                service.progressCallback.onProgress(rawContactGroups.size());
                service.progressCallback.onCompleted(false);
            }
        } finally {
            if (service.masterSyncEnabled) {
                ContentResolver.setMasterSyncAutomatically(true);
            }
            service.stopSelf();
        }
    }

    // Copies the data of the other raw contacts into the first one and deletes them
    private void deleteDuplicates(BatchOperationQueue opQueue, long[] ids) {
        // Groups with fewer than two ids have nothing to merge, and a group whose kept raw contact
        // cannot be loaded is left untouched.
        if (ids != null && ids.length >= 2) {
            long first = ids[0];
            Entity entity = loadEntity(first);
            if (entity != null) {
                valuesByMimetype = collectExistingValues(entity);
                if (valuesByMimetype != null) {
                    for (int i = 1; i < ids.length; i++) {
                        // A discarded id that fails to load copies nothing but is still queued for
                        // deletion.
                        moveDataToContact(loadEntity(ids[i]), first, opQueue);
                        Uri deleteUri = RawContactsContract.CONTENT_URI;
                        // account is null when the target row lacks a name or type. Deletes carry
                        // caller_is_syncadapter=true when no account is known or SimCommUtils.m
                        // accepts its type.
                        if (account == null || SimCommUtils.isSimAccountType(account.type)) {
                            deleteUri = RawContactsContract.CONTENT_URI.buildUpon()
                                    .appendQueryParameter("caller_is_syncadapter", "true").build();
                        }
                        // The delete is queued after that contact's inserts, so the copies come
                        // first in the queue.
                        opQueue.add(ContentProviderOperation.newDelete(deleteUri)
                                .withSelection("_id=" + ids[i], null).build());
                    }
                }
            }
        }
    }

    private void moveDataToContact(Entity entity, long targetContactId, BatchOperationQueue opQueue) {
        if (entity == null) {
            return;
        }
        for (Entity.NamedContentValues subValue : entity.getSubValues()) {
            ContentValues values = subValue.values;
            String mimeType = values.getAsString("mimetype");
            // A photo is copied only while the kept contact has none; recording it blocks later
            // photos of the group.
            if ("vnd.android.cursor.item/photo".equals(mimeType)) {
                if (!valuesByMimetype.containsKey(mimeType)) {
                    addValue(valuesByMimetype, mimeType, values.getAsString("_id"));
                    opQueue.add(buildInsertOperation(targetContactId, stripSyncFields(values, mimeType)));
                }
            } else if ("vnd.android.cursor.item/im".equals(mimeType)) {
                if (!isDuplicateValue(mimeType, values.getAsString("data1")))
                    opQueue.add(buildInsertOperation(targetContactId, stripSyncFields(values, mimeType)));
            } else if (!TextUtils.isEmpty(mimeType)) {
                if (!isDuplicateValue(mimeType, values.getAsString("data1"))) {
                    opQueue.add(buildInsertOperation(targetContactId, stripSyncFields(values, mimeType)));
                }
            }
        }
    }

    /**
     * Removes the source row's id, version, read-only flag, owner and sync columns so the insert
     * makes a fresh row. Group memberships also lose group_sourceid. The ContentValues are changed
     * in place.
     */
    private ContentValues stripSyncFields(ContentValues values, String mimeType) {
        values.remove("_id");
        values.remove("data_version");
        values.remove("is_read_only");
        values.remove("raw_contact_id");
        values.remove("data_sync1");
        values.remove("data_sync2");
        values.remove("data_sync3");
        values.remove("data_sync4");
        if ("vnd.android.cursor.item/group_membership".equals(mimeType)) {
            values.remove("group_sourceid");
        }
        return values;
    }

    private boolean isDuplicateValue(String mimetype, String value) {
        boolean isDup = false;
        List<String> list = valuesByMimetype.get(mimetype);
        // The first value of a mimetype the kept contact lacks is recorded and copied; a null
        // value is not recorded, so the next value of that kind also counts as new.
        if (list == null) {
            addValue(valuesByMimetype, mimetype, value);
            isDup = false;
        } else {
            // Single-valued kinds are never copied once the target has one
            if (!(TextUtils.equals(mimetype, "vnd.android.cursor.item/name")
                            || TextUtils.equals(mimetype, "vnd.android.cursor.item/organization")
                            || TextUtils.equals(mimetype, "vnd.android.cursor.item/note")
                            || TextUtils.equals(mimetype, "vnd.android.cursor.item/nickname"))) {
                // Other kinds compare data1 as an exact string: with kept "555" and discarded
                // "555" and "556", only "556" is copied and recorded. A null data1 is never
                // recorded and counts as new each time.
                if (!list.contains(value)) {
                    addValue(valuesByMimetype, mimetype, value);
                    isDup = false;
                } else {
                    isDup = true;
                }
            } else {
                isDup = true;
            }
        }
        return isDup;
    }

    private ContentProviderOperation buildInsertOperation(long targetContactId, ContentValues values) {
        // Points the copied row at the kept raw contact, filling the raw_contact_id that
        // stripSyncFields removed.
        values.put("raw_contact_id", Long.valueOf(targetContactId));
        return ContentProviderOperation.newInsert(miui.provider.DataContract.CONTENT_URI)
                .withValues(values).build();
    }

    private HashMap<String, List<String>> collectExistingValues(Entity entity) {
        HashMap<String, List<String>> values = new HashMap();
        ContentValues entityValues = entity.getEntityValues();
        String accountName = entityValues.getAsString("account_name");
        String accountType = entityValues.getAsString("account_type");
        // Reset for every group so the delete URI choice follows the current kept contact; it
        // stays null unless both name and type are present.
        account = null;
        if (accountName != null && accountType != null) {
            account = new Account(accountName, accountType);
        }
        for (Entity.NamedContentValues subValue : entity.getSubValues()) {
            ContentValues value = subValue.values;
            String mimeType = value.getAsString("mimetype");
            // Photos are keyed by row _id, so only their presence counts; other kinds are keyed by
            // data1.
            if ("vnd.android.cursor.item/photo".equals(mimeType)) {
                addValue(values, mimeType, value.getAsString("_id"));
            } else if ("vnd.android.cursor.item/im".equals(mimeType)) {
                addValue(values, mimeType, value.getAsString("data1"));
            } else {
                addValue(values, mimeType, value.getAsString("data1"));
            }
        }
        return values;
    }

    private void addValue(HashMap<String, List<String>> valueMap, String mimetype, String value) {
        // Null values are dropped, so a mimetype whose values are all null gets no key.
        if (value != null) {
            List<String> valueList = valueMap.get(mimetype);
            if (valueList == null) {
                valueList = new ArrayList();
                valueList.add(value);
                valueMap.put(mimetype, valueList);
            } else {
                valueList.add(value);
            }
        }
    }

    private Entity loadEntity(long rawContactId) {
        Entity entity = null;
        // Ids of zero or below return null without a query.
        if (rawContactId > 0) {
            Cursor c = service.getContentResolver().query(
                    miui.provider.RawContactEntities.CONTENT_URI, null, "_id=?", new String[]{Long.toString(rawContactId)}, null);
            if (c != null) {
                EntityIterator iterator = RawContactsContract.newEntityIterator(c);
                try {
                    // Only the first entity for the id is returned; with no rows or a null cursor
                    // the result is null.
                    if (iterator.hasNext()) {
                        return iterator.next();
                    }
                } finally {
                    iterator.close();
                }
            }
        }
        return entity;
    }
}
