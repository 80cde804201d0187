/*
 * Keeps a local contacts store and the system contacts provider in step in both directions, with
 * the work done on one background handler thread owned by a singleton. Tasks posted to that thread
 * import the system contacts once, load a cache of system raw contact versions, and diff the
 * system store into the local one when the observer fires. Local edits go the other way through
 * insert, update and delete tasks that write the system provider and link rows through the local
 * origin_id column. The static originVersions map (system raw contact id to version) is the shared
 * state. It tells the diff which system rows are new, changed or gone, and it gates which local
 * edits are pushed, while SIM-account contacts are skipped in both directions.
 */
package com.miui.sync.contacts;

import android.account.AccountsObserver;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.Entity;
import android.content.EntityIterator;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;

import com.android.contacts.list.ProviderStatusWatcher;
import com.android.contacts.simcontacts.SimCommUtils;
import com.android.providers.contacts.t9.T9Helper;
import com.miui.cloudservice.contacts.ContactSyncHelper;
import com.miui.cloudservice.contacts.RawContact;
import com.miui.cloudservice.util.CloudServicePreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import miui.account.extra.ExtraAccountManager;
import miui.provider.BatchOperationQueue;
import miui.provider.DefaultAccount;
import miui.provider.RawContactEntities;
import miui.provider.RawContactsContract;
import normerio.miui.provider.BatchOperation;

/**
 * 同步通讯录助手类，实现通讯录同步，提供同步通讯录的类。
 */
public class ContactsSyncHelper implements AccountsObserver {
    /**
     * 日志调试
     */
    public static String TAG = ContactsSyncHelper.class.getSimpleName();

    /** What a queued write to the system contacts does (see OriginOperation). */
    enum OriginOperationType {
        INSERT, DELETE, UPDATE, DELETEALL
    }
    /**
     * Created on the first getInstance call and kept for the process; later calls ignore their
     * context argument.
     */
    private static ContactsSyncHelper sInstance = null;

    Context mContext = null;
    private Account account;

    /**
     * Started by the first getHandler call; every task this class posts runs on it one at a time,
     * in the order posted.
     */
    private HandlerThread observerThread = new HandlerThread("contact-data-observer");
    private Handler handler = null;

    // 联系人数据状态变化监听者
    ContactDataObserver contentObserver = null;
    // The system raw contacts' and groups' observers that RegisterObserversRunnable registers
    ContactDataContentObserver rawContactObserver = null;
    ContactGroupObserver dataObserver = null;
    /** What init() loads; ContactGroupObserver posts it again when the system groups change. */
    final Runnable initTask = new LoadCacheTask(this);
    /**
     * Origin writes waiting to be applied together, by key (OriginOperationsRunnable); while any
     * wait, the observers leave the diff sync to it.
     */
    static final Map<String, CopyOnWriteArrayList<OriginOperation>> pendingOriginOperations =
            new ConcurrentHashMap<String, CopyOnWriteArrayList<OriginOperation>>();
    /** The system contacts' writes that OriginOperationsRunnable applies in batches. */
    final BatchOperation batchOperation;
    /**
     * Makes init post the cache load only once per instance.
     */
    private boolean initialized = false;
    /**
     * ContactDataObserver ignores change notifications while this is true, so no diff sync is
     * scheduled while ImportContactsTask copies the system contacts.
     */
    final AtomicBoolean importing = new AtomicBoolean();
    /**
     * 原始联系人id,原始联系人版本map
     */
    static HashMap<Long, Long> originVersions = new HashMap<Long, Long>();

    private ContactsSyncHelper(Context context) {
        // The application context is kept because the instance is static and lives as long as the
        // process; a caller's own context would otherwise be retained with it.
        mContext = context.getApplicationContext();
        batchOperation = new BatchOperation(mContext.getContentResolver(), ContactsContract.AUTHORITY);
        // Account updates reach onAccountsUpdated, which refreshes the cached current account.
        ExtraAccountManager.get(context).addOnAccountsUpdatedListener(this, null, false);
        // The cache load is posted here first, so any import or diff sync posted later finds
        // originVersions filled when it runs.
        init();
    }

    @Override
    public void onAccountChanging(Account account, int type, Bundle extras) {
    }

    @Override
    public void onAccountChanged(Account account, int type, Bundle extras) {
    }

    /**
     * 账户变化时，重新获取当前账户
     */
    @Override
    public void onAccountsUpdated(Account[] accounts) {
        // Passing true forces getAccount to re-read the current account instead of keeping the
        // cached one.
        getAccount(true);
    }


    public static ContactsSyncHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ContactsSyncHelper(context);
        }
        return sInstance;
    }

    final Handler getHandler() {
        if (handler == null) {
            // The thread is started only once, together with the handler; getLooper waits until
            // the thread's looper exists.
            observerThread.start();
            handler = new Handler(observerThread.getLooper());
        }
        return handler;
    }

    /**
     * 异步加载联系人，准备同步
     */
    private void init() {
        if (!initialized) {
            initialized = true;
            // LoadCacheTask fills originVersions with the version of every non-deleted system raw
            // contact.
            getHandler().post(new LoadCacheTask(this));
        }
    }

    /**
     * Whether the contacts provider takes work: its last known status is normal or without
     * accounts (the codes that ContactsSyncAdapter accepts). An unknown status (the watcher is not
     * started in this process) counts as available.
     */
    final boolean areContactsAvailable() {
        ProviderStatusWatcher.Status status = ProviderStatusWatcher.getInstance(mContext).getProviderStatus();
        return status == null || status.status == 0 || status.status == 4;
    }

    /** Posts a diff sync of the system contacts into the local ones (SystemContactsSyncRunnable). */
    final void scheduleDiffSync() {
        getHandler().post(new SystemContactsSyncRunnable(this));
    }

    /**
     * 尚未导入过联系人时，导入联系人
     */
    public void importContacts() {
        // The flag is set right after posting, not when the import finishes, so a repeated call
        // never posts a second import, even while the first is still queued.
        if (!CloudServicePreferences.isOriginContactCopied(mContext)) {
            getHandler().post(new ImportContactsTask(this));
            CloudServicePreferences.setOriginContactCopied(mContext);
        }
    }

    /**
     * 注册数据观察者（新增、删除、更改联系人数据变化）
     */
    public void registerContactObserver() {
        // Registration is done on the worker thread, while the observer itself gets its callbacks
        // on the main looper.
        getHandler().post(new RegisterContactObserverTask(this));
    }

    /**
     * 同步数据，使本地通讯录与系统通讯录一致
     */
    final void syncSystemContacts() {
        // Local writes are batched in one queue. It is flushed whenever it holds more than 100
        // operations (that is, at 101), and once more at the end for any remainder.
        final BatchOperationQueue liteQueue = new BatchOperationQueue(mContext.getContentResolver(), "com.selterix.contacts");
        Uri systemRawContactUri = ContactsContract.RawContactsEntity.CONTENT_URI;
        // Each entity from the iterator is one non-deleted system raw contact together with its
        // data rows.
        Cursor cursor = mContext.getContentResolver().query(systemRawContactUri, null, "deleted= 0", null, null);
        if (cursor != null) { // 获取联系人成功
            EntityIterator iterator = RawContactsContract.newEntityIterator(cursor);
            try {
                // Holds every system id seen in this pass; cache entries missing from it are the
                // system contacts deleted since the last pass.
                ArrayList<Long> systemRawContactIds = new ArrayList<Long>();
                while (iterator.hasNext()) { // 存在联系人数据
                    Entity entity = iterator.next();
                    ContentValues values = entity.getEntityValues();
                    long rawContactId = values.getAsLong(BaseColumns._ID);
                    long version = values.getAsLong(RawContacts.VERSION);
                    systemRawContactIds.add(rawContactId);
                    // Case choice, traced: with originVersions {7→3, 8→5}, system row 7 at version
                    // 3 is skipped and 7 at version 4 goes to the update branch. A row 9 that is
                    // not in the map goes to the insert branch.
                    if (originVersions.containsKey(rawContactId)
                            && originVersions.get(rawContactId) == version) {
                        // 版本未变，无需同步
                    } else if (!originVersions.containsKey(rawContactId)) { // 找不到联系人，表示要进行新增联系人操作
                        T9Helper.logd("[syncContactWithDiff] need insert, originRawContactId = " + String.valueOf(rawContactId));
                        // The version is cached before the SIM check, so a SIM contact is also
                        // recorded and is not treated as new on the next pass, although nothing is
                        // inserted for it.
                        originVersions.put(rawContactId, version);
                        RawContact rawContact = ContactSyncHelper.parseContact(entity);
                        String sourceType = values.getAsString(RawContacts.ACCOUNT_TYPE);
                        if (sourceType == null || !SimCommUtils.isSimAccountType(sourceType)) {// 非SIM联系人插入到本地联系人数据库中
                            Account account = getAccount(false);
                            SelteRixContactOperations.insert(liteQueue, rawContact, account, rawContact.getRawContactId());
                            if (liteQueue.size() > 100) {
                                liteQueue.flush();
                            }
                        }
                    } else { // 找到联系人，表示要进行更新联系人操作
                        T9Helper.logd("[syncContactWithDiff] need update, originRawContactId = " + String.valueOf(rawContactId));
                        RawContact updatedSystemRawContact = ContactSyncHelper.parseContact(entity);
                        String sourceType = values.getAsString(RawContacts.ACCOUNT_TYPE);
                        if (sourceType == null || !SimCommUtils.isSimAccountType(sourceType)) {// 非SIM联系人更新本地联系人数据库中数据
                            Account account = getAccount(false);
                            // The local counterpart is the local row whose origin_id matches this
                            // system raw contact id.
                            SelteRixContactOperations.update(liteQueue, getRawContactByOriginId(
                                    updatedSystemRawContact.getRawContactId()), updatedSystemRawContact, false, false,
                                    account);
                            if (liteQueue.size() > 100) {
                                liteQueue.flush();
                            }
                            originVersions.put(rawContactId, version);
                        }
                    }
                }

                // Deletions are gathered into a separate list first, because removing from
                // originVersions while iterating its entry set would throw
                // ConcurrentModificationException.
                ArrayList<Long> needDeletes = new ArrayList<Long>();
                for (Map.Entry<Long, Long> entry : originVersions.entrySet()) {
                    Long key = entry.getKey();
                    if (!systemRawContactIds.contains(key)) {
                        needDeletes.add(key);
                    }
                }
                for (Long contactId : needDeletes) {
                    T9Helper.logd("[syncContactWithDiff] need delete, originRawContactId = " + String.valueOf(contactId));
                    // The cache entry is dropped even when no local row links to this system id.
                    originVersions.remove(contactId);
                    RawContact deleteCandidateContact = getRawContactByOriginId(contactId);
                    if (deleteCandidateContact != null) {
                        // The account comes from the local row, so local rows under a SIM account
                        // are kept even after their system row is gone.
                        Account account = getRawContactAccount(deleteCandidateContact.getRawContactId());
                        if (account != null && SimCommUtils.isSimAccountType(account.type)) { // SIM联系人不进行删除操作
                        } else {
                            SelteRixContactOperations.delete(liteQueue, deleteCandidateContact.getRawContactId());
                            if (liteQueue.size() > 100) {
                                liteQueue.flush();
                            }
                        }
                    }
                }
                if (liteQueue.size() > 0) {
                    liteQueue.flush();
                }
            } finally {
                // Closing the iterator releases the system cursor, also when a parse or a write
                // throws.
                iterator.close();
            }
        }
    }

    /**
     * 根据原始联系人ID查询本地联系人数据库，获取RawContact对象
     * @param originRawContactId 原始联系人ID
     */
    private RawContact getRawContactByOriginId(long originRawContactId) {
        // Returns the first local raw contact whose origin_id equals the given system id. A
        // non-positive id, a null cursor or no match all fall through to the log line and return
        // null.
        RawContact localRawContact = null;
        if (originRawContactId > 0) {
            Cursor cursor = mContext.getContentResolver().query(
                    RawContactEntities.CONTENT_URI, null, "origin_id=?",
                    new String[]{Long.toString(originRawContactId)}, null);
            if (cursor != null) {
                EntityIterator iterator = RawContactsContract.newEntityIterator(cursor);
                try {
                    if (iterator.hasNext()) {
                        return ContactSyncHelper.parseContact(iterator.next());
                    }
                } finally {
                    iterator.close();
                }
            }
        }
        T9Helper.logd("[getRawContactByOriginId] can't find local rawContact, originRawContactId = " + String.valueOf(originRawContactId));
        return localRawContact;
    }

    /**
     * 账户查询，包括名字，类型
     */
    private Account findAccount(String name, String type) {
        // Returns null if either part is null. Otherwise a device account of that type whose name
        // matches ignoring case replaces the built one: name "Bob" with a device account "bob"
        // returns the device's account. With no match, a new Account of the given name and type is
        // returned, so a non-null result does not prove that the account exists on the device.
        if (name == null || type == null) {
            return null;
        } else {
            Account[] accounts = AccountManager.get(mContext).getAccountsByType(type);
            Account account = new Account(name, type);
            for (Account c : accounts) {
                if (c.name.equalsIgnoreCase(name)) {
                    account = c;
                    break;
                }
            }
            return account;
        }
    }


    /**
     * 获取当前账户，需要时重新获取
     */
    final Account getAccount(boolean nullable) {
        // A true argument always re-reads the current account; false re-reads only when nothing is
        // cached yet. When there is no current account the default one is stored, so the result is
        // never null.
        if (nullable || (this.account == null)) {
            this.account = ExtraAccountManager.getCurrentAccount(mContext);
            if (this.account == null) {
                this.account = new Account(DefaultAccount.NAME, DefaultAccount.TYPE);
            }
        }
        return this.account;
    }

    /**
     * Whether the cloud syncs the contacts of the Xiaomi account: while it does, the cloud sync
     * adapter keeps the system contacts, and the origin writes are not queued.
     */
    public static boolean isContactsSyncEnabled(Context context) {
        Account account = ExtraAccountManager.getXiaomiAccount(context);
        // False when there is no such account, without checking the sync setting.
        return account != null && android.content.ContentResolver.getSyncAutomatically(account, ContactsContract.AUTHORITY);
    }

    /** Checks on the worker thread that the cloud runs in this process (PidCheckRunnable). */
    public void postStatusCheck(int miCloudPid) {
        getHandler().post(new PidCheckRunnable(this, miCloudPid));
    }

    /** Deletes the system groups with this title. */
    public void queueRawContactSync(String title) {
        getHandler().post(new DeleteGroupsByTitleRunnable(this, title));
    }

    /** Renames the system groups titled oldTitle to title. */
    public void queueDataUpdate(String oldTitle, String title) {
        getHandler().post(new UpdateGroupsByTitleRunnable(this, title, oldTitle));
    }

    /** Deletes the system counterparts of every local raw contact. */
    public void requestDeleteAll() {
        // The local ids are read and mapped to system ids on the calling thread; only the cache
        // removal and the system deletes run on the worker.
        ArrayList<Long> ids = new ArrayList<Long>();
        Cursor cursor = mContext.getContentResolver().query(RawContactsContract.CONTENT_URI,
                new String[]{BaseColumns._ID}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        deleteOriginContacts(ids);
    }

    public void insertOriginContact(long localRawContactId) {
        // Posts only when the local row has no positive origin_id yet, so a row that is already
        // linked is not inserted a second time by this call.
        if (getOriginRawContactId(localRawContactId) <= 0) {
            getHandler().post(new InsertOriginContactTask(this, localRawContactId));
        }
    }

    public void deleteOriginContact(Long localRawContactIds, long originRawContactId) {
        // The caller's origin id holds once the local row is gone; without one it is looked up.
        long localOriginRawContactId = originRawContactId > 0 ? originRawContactId : getOriginRawContactId(localRawContactIds);
        // Nothing is posted for a system id missing from originVersions, so a system row the cache
        // has never seen is not deleted.
        if (localOriginRawContactId > 0 && originVersions.containsKey(localOriginRawContactId)) {
            getHandler().post(new DeleteOriginContactTask(this, localRawContactIds, localOriginRawContactId));
        }
    }

    public void deleteOriginContacts(List<Long> localRawContactIds) {
        ArrayList<Long> needDeleteOriginContactIds = new ArrayList<>();
        final ArrayList<Long> removedOriginIds = new ArrayList<>();
        // For each local id, this skips unless the row links to a cached system id, then reads
        // that system raw contact's aggregate contact id and account type. The contact id is
        // collected unless the account is a SIM one.
        for (Long id : localRawContactIds) {
            Cursor originRawContactIdCursor = null;
            try {
                long localOriginRawContactId = getOriginRawContactId(id);
                if (localOriginRawContactId <= 0) {
                    continue;
                }
                if (!originVersions.containsKey(localOriginRawContactId)) {
                    continue;
                }
                originRawContactIdCursor = mContext.getContentResolver().query(RawContacts.CONTENT_URI,
                        new String[]{RawContacts.CONTACT_ID, RawContacts.ACCOUNT_TYPE}, RawContacts._ID + "=" +
                                localOriginRawContactId, null, null);
                if (originRawContactIdCursor != null && originRawContactIdCursor.moveToFirst()) {
                    long originContatcId = originRawContactIdCursor.getLong(0);
                    String accountType = originRawContactIdCursor.getString(1);

                    // A SIM contact also skips the cache-removal step below, so its cache entry
                    // stays.
                    if (accountType != null && SimCommUtils.isSimAccountType(accountType)) {
                        continue;
                    }
                    needDeleteOriginContactIds.add(originContatcId);
                    T9Helper.logd("[originDeleteContact] needDeleteOriginContactIds originContactID = " + String.valueOf(originContatcId));
                } else {
                    T9Helper.logd("[originDeleteContact] originRawContactIdCursor is null ");
                }
                // Reached also when the system row was not found, so a link to a vanished system
                // row is dropped from the cache without any delete.
                removedOriginIds.add(localOriginRawContactId);
            } finally {
                if (originRawContactIdCursor != null) {
                    originRawContactIdCursor.close();
                }
            }
        }
        // The cache entries are dropped on the worker thread, which owns originVersions.
        if (!removedOriginIds.isEmpty()) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (Long originId : removedOriginIds) {
                        originVersions.remove(originId);
                    }
                }
            });
        }
        // The delete task is not posted when no contact ids were collected.
        if (needDeleteOriginContactIds.size() <= 0) {
            T9Helper.logd("[originDeleteContact] needDeleteOriginContactIds size = 0 !");
        } else { // 批量删除
            T9Helper.logd("[originDeleteContact] start delete ... needDeleteOriginContactIds size = " + String.valueOf(needDeleteOriginContactIds.size()));
            getHandler().post(new BatchDeleteOriginContactsTask(this, needDeleteOriginContactIds));
        }
    }

    public void updateOriginContact(long localRawContactId) {
        // Posts only when the system row has not moved past its cached version. Cached 3 with
        // system version 3 is pushed, but with system version 4 the local edit is not posted. A
        // missing system row gives -1, which passes the check; the task then finds no system
        // contact and stops.
        long originRawContactId = getOriginRawContactId(localRawContactId);
        if (originRawContactId > 0 && originVersions.containsKey(originRawContactId)) {
            long version = getRawContactVersion(originRawContactId); // 获取系统联系人版本
            if (originVersions.get(originRawContactId) >= version) {
                getHandler().post(new UpdateOriginContactTask(this, localRawContactId, originRawContactId));
            }
        }
    }

    /**
     * Empties both lists of a batch. In this version each write of the helper posts its own task,
     * which links the rows it makes (InsertOriginContactTask), so a batch holds nothing to link.
     */
    final void updateMiuiRawContacts(LinkedList<OriginOperation> operations, LinkedList<Integer> counts,
            ContentProviderResult[] results) {
        operations.clear();
        counts.clear();
    }

    /**
     * 根据原始联系人id获取系统联系人的版本，找不到时返回-1
     */
    public long getRawContactVersion(long id) {
        // Reads the raw contact's own URI (the id appended to RawContacts.CONTENT_URI) and takes
        // its version column. The result stays -1 when the row is absent or the cursor is null.
        Uri originUri = Uri.withAppendedPath(RawContacts.CONTENT_URI, String.valueOf(id));
        T9Helper.logd("[originUpdateContact] originUri = " + originUri.toString());
        long version = -1;
        Cursor cs = null;
        try {
            cs = mContext.getContentResolver().query(originUri, null, null, null, null);
            if (cs != null && cs.moveToFirst()) {
                version = cs.getLong(cs.getColumnIndex("version"));
            }
        } finally {
            if (cs != null) {
                cs.close();
            }
        }
        return version;
    }

    /**
     * 获取原始联系人id
     * @param localRawContactId 本地联系人id
     */
    private long getOriginRawContactId(long localRawContactId) {
        Cursor rawContactIdCursor = null;
        // 0 means no link; it is returned for a missing row, a null cursor or a stored origin_id
        // of 0 or less.
        long originRawContactID = 0;
        try {
            rawContactIdCursor = mContext.getContentResolver().query(RawContactsContract.CONTENT_URI,
                    new String[]{"origin_id"},
                    "_id=" + localRawContactId, null, null);
            if (rawContactIdCursor != null && rawContactIdCursor.moveToFirst()) {
                long tmpOriginRawContactID = rawContactIdCursor.getLong(0);
                if (tmpOriginRawContactID > 0) {
                    originRawContactID = tmpOriginRawContactID;
                } else {
                    T9Helper.logd("[getOriginRawContactId] tmpOriginRawContactID <= 0 ");
                }
            } else {
                T9Helper.logd("[getOriginRawContactId] rawContactIdCursor is null ");
            }
        } finally {
            if (rawContactIdCursor != null) {
                rawContactIdCursor.close();
            }
        }
        if (originRawContactID <= 0) {
            T9Helper.logd("[getOriginRawContactId] originRawContactID <= 0 ");
        }
        return originRawContactID;
    }

    /**
     * 根据本地联系人id获取其账户
     */
    final Account getRawContactAccount(long originRawContactId) {
        Cursor originRawContactIdCursor = null;
        try {
            // The id is matched against the local provider's _id, and the callers shown pass local
            // raw contact ids. The result is null when no row is found or when either account
            // column is null.
            originRawContactIdCursor = mContext.getContentResolver().query(RawContactsContract.CONTENT_URI, new String[]{"account_name", "account_type"}, "_id=" + originRawContactId, null, null);
            if (originRawContactIdCursor == null) {
                return null;
            }
            if (originRawContactIdCursor.moveToFirst()) {
                return findAccount(originRawContactIdCursor.getString(0), originRawContactIdCursor.getString(1));
            }
            return null;
        } finally {
            if (originRawContactIdCursor != null) {
                originRawContactIdCursor.close();
            }
        }
    }

    /**
     * 根据原始联系人ID获取原始联系人
     * @param originRawContactId 原始联系人id
     */
    final RawContact getOriginRawContact(long originRawContactId) {
        RawContact localRawContact = null;
        if (originRawContactId > 0) {
            // Unlike the local lookups, this one reads the system RawContactsEntity by its own
            // _id. It returns null when the id is not positive or no row matches.
            Cursor cursor = mContext.getContentResolver().query(
                    ContactsContract.RawContactsEntity.CONTENT_URI, null, "_id=?",
                    new String[]{Long.toString(originRawContactId)}, null);
            if (cursor != null) {
                EntityIterator iterator = RawContactsContract.newEntityIterator(cursor);
                try {
                    if (iterator.hasNext()) {
                        return ContactSyncHelper.parseContact(iterator.next());
                    }
                } finally {
                    iterator.close();
                }
            }
        }
        T9Helper.logd("[getOriginRawContact] can't find local rawContact, originRawContactId = " + String.valueOf(originRawContactId));
        return localRawContact;
    }

    /**
     * 根据本地联系人id，获取本地联系人
     * @param localRawContactId 本地联系人id
     */
    final RawContact getLocalRawContact(long localRawContactId) {
        RawContact localRawContact = null;
        if (localRawContactId > 0) {
            // Reads the local provider's entities by local _id; it returns null for a non-positive
            // id, a null cursor or no row.
            Cursor cursor = mContext.getContentResolver().query(
                    RawContactEntities.CONTENT_URI, null, RawContacts._ID + "=?",
                    new String[]{Long.toString(localRawContactId)}, null);
            if (cursor != null) {
                EntityIterator iterator = RawContactsContract.newEntityIterator(cursor);
                try {
                    if (iterator.hasNext()) {
                        return ContactSyncHelper.parseContact(iterator.next());
                    }
                } finally {
                    iterator.close();
                }
            }
        }
        T9Helper.logd("[getRawContactByLocalId] can't find local rawContact, localRawContactId = " + String.valueOf(localRawContactId));
        return localRawContact;
    }
}
