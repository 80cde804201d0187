/*
 * Keeps an in-memory T9 search index of T9Entry records alongside the t9_lookup SQLite table.
 * Entries are kept in three maps, keyed by mRowId, by mRawContactId and by mContactId. Each entry
 * is also matched against every key character, and the resulting T9Items are stored in that key's
 * initial and full ResultBuckets. Changes update the maps and buckets while holding this object's
 * monitor, then write the table outside that lock. reload and loadFromDatabase rebuild everything.
 * refreshItems, deleteItems and replaceItems act on one key whose meaning is chosen by type 1, 2
 * or 3.
 */
package com.android.providers.contacts.t9;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class T9Index {
    /**
     * Despite its name, this map is keyed by each entry's mRowId; getItems type 1 and findItem use
     * the same key.
     */
    private HashMap<Long, ArrayList<T9Entry>> itemsByContactId = new HashMap<>();
    private HashMap<Long, ArrayList<T9Entry>> itemsByRawContactId = new HashMap<>();
    /**
     * Keyed by each entry's mContactId, with one entry per key; type 3 lookups use it.
     */
    private HashMap<Long, T9Entry> itemsById = new HashMap<>();
    /**
     * One bucket per key character, at the position T9Helper.keyIndexOf gives; initialIndexes
     * holds the matchNumber results and fullIndexes holds the fuller match results.
     */
    private ResultBucket[] fullIndexes = new ResultBucket[T9Helper.keyCharCount];
    private ResultBucket[] initialIndexes = new ResultBucket[T9Helper.keyCharCount];

    public T9Index() {
        for (int i = 0; i < T9Helper.keyCharCount; i++) {
            // Both buckets for a key are named after its character, and that name shows in the
            // sort debug log.
            String keyString = String.valueOf(T9Helper.keyCharAt(i));
            this.fullIndexes[i] = ResultBucket.obtain(keyString);
            this.initialIndexes[i] = ResultBucket.obtain(keyString);
        }
    }

    public void reload() {
        // Type 0 with position 0 is passed to queryEntries for the full rebuild; yellow-page
        // entries are loaded as well.
        ArrayList<T9Entry> tmpList = T9IndexBuilder.queryEntries(T9Helper.database, 0, 0);

        ArrayList<T9Entry> tmpList2 = T9IndexBuilder.loadYellowPageEntries();
        synchronized (this) {
            clear();
            // addItems removes duplicates from these lists, so the inserts below write only
            // entries that were actually indexed.
            addItems(tmpList, false);
            addItems(tmpList2, false);
        }
        // The table is emptied and refilled after the in-memory rebuild and outside the lock, so
        // searches can run on the new index while the rows are written.
        T9Helper.database.execSQL("DELETE FROM t9_lookup");
        insertItems(tmpList);
        insertItems(tmpList2);
        T9Helper.releaseList(tmpList);
        T9Helper.releaseList(tmpList2);
    }

    public void addItem(long rowId, String phoneNumber, String pinyin, String data, String displayName) {
        T9Entry entry = T9IndexBuilder.createEntry(rowId, phoneNumber, pinyin, data, displayName);
        synchronized (this) {
            // Added unsorted; the affected buckets are sorted later, when they are next read with
            // sorting or changed with sorting.
            addToIndexes(entry, false);
        }
        insertRow(entry);
    }

    public void loadFromDatabase() {
        Cursor cursor = null;
        ArrayList<T9Entry> tmpList = T9Helper.acquireList();

        // Paging example: 2500 rows are read as pages of 1000, 1000 and 500, and the short page
        // ends the loop; exactly 2000 rows take a third query that returns 0 rows.
        int offset = 0;
        int count = 0;
        // Read the lookup table in pages of 1000 rows until a short page is returned
        do {
            cursor = null;
            count = 0;
            try {
                cursor = T9Helper.database.query(
                        "t9_lookup",
                        T9Helper.lookupColumns,
                        null,
                        null,
                        null,
                        null,
                        null,
                        Integer.toString(offset) + ", 1000");
                // If the query throws, count stays 0, so the loop stops after logging and only the
                // rows read so far are kept.
                count = cursor.getCount();
                while (cursor.moveToNext()) {
                    // Column positions 0 to 11 follow the order of T9Helper.lookupColumns as the
                    // T9Entry constructor expects them.
                    tmpList.add(new T9Entry(
                            cursor.getLong(0), cursor.getLong(1),
                            cursor.getLong(2), cursor.getString(3),
                            cursor.getString(4), cursor.getString(5),
                            cursor.getLong(6), cursor.getLong(7),
                            cursor.getString(8), cursor.getString(9),
                            cursor.getLong(10), cursor.getString(11)));
                }
            } catch (RuntimeException e) {
                T9Helper.logError("failed to load t9 search items from database", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                    // The offset advances only when a cursor was opened, and in that case the
                    // count check decides whether another page is read.
                    offset += 1000;
                }
            }
        } while (count == 1000);
        // The in-memory index is replaced only after every page is read; the table itself is not
        // rewritten here.
        synchronized (this) {
            clear();
            addItems(tmpList, false);
        }
        T9Helper.releaseList(tmpList);
    }

    public void sortIndexes() {
        // Forces any pending lazy sort in every bucket, so later reads need no sorting.
        for (int i = 0; i < T9Helper.keyCharCount; i++) {
            this.fullIndexes[i].sort();
        }
        for (int i2 = 0; i2 < T9Helper.keyCharCount; i2++) {
            this.initialIndexes[i2].sort();
        }
    }

    public synchronized long getContactIdByRawContactId(long rawContactId) {
        ArrayList<T9Entry> list = this.itemsByRawContactId.get(rawContactId);
        // Returns the mRowId of the first entry stored for that raw contact, or -1 when none is
        // stored.
        return list != null && list.size() > 0 ? list.get(0).mRowId : -1;
    }

    public void updateFlag(long rowId, long photoStatus) {
        // The photo status is written to the table first, then copied into mTime of every
        // in-memory entry whose mRowId equals rowId; the buckets are not re-sorted.
        T9Helper.updatePhotoStatement.bindLong(1, photoStatus);
        T9Helper.updatePhotoStatement.bindLong(2, rowId);
        T9Helper.updatePhotoStatement.executeUpdateDelete();
        synchronized (this) {
            ArrayList<T9Entry> list = this.itemsByContactId.get(rowId);
            if (list != null) {
                Iterator<T9Entry> it = list.iterator();
                while (it.hasNext()) {
                    it.next().mTime = photoStatus;
                }
            }
        }
    }

    public void incrementUsage(long contactId) {
        // The stored entries are taken out of the buckets before mLastUsed changes, because the
        // comparator orders by mLastUsed and the binary search in remove would no longer find them
        // after the change. indexItems then adds them back in sorted order.
        T9Helper.updateTimesContactedStatement.bindLong(1, contactId);
        T9Helper.updateTimesContactedStatement.executeUpdateDelete();
        synchronized (this) {
            ArrayList<T9Entry> entries = getItems(contactId, 1, false);
            if (entries != null && entries.size() > 0) {
                removeFromIndexes(entries);
                Iterator<T9Entry> it = entries.iterator();
                while (it.hasNext()) {
                    it.next().mLastUsed++;
                }
                indexItems(entries);
            }
        }
    }

    public void refreshItems(long position, int itemType) {
        // The rows are queried before taking the lock, added in sorted order, and only the entries
        // accepted by addItems are inserted into the table.
        ArrayList<T9Entry> list = T9IndexBuilder.queryEntries(T9Helper.database, itemType, position);
        synchronized (this) {
            addItems(list, true);
        }
        insertItems(list);
        T9Helper.releaseList(list);
    }

    public void deleteItems(long position, int itemType) {
        // The memory copy is updated first under the lock, then matching rows are deleted from the
        // table.
        synchronized (this) {
            removeItems(position, itemType);
        }
        deleteFromTable(position, itemType);
    }

    public void replaceItems(long rowId, int type) {
        // Removal and re-adding happen inside one lock, so readers never see the key with neither
        // its old nor its new entries; the table is then updated the same way.
        ArrayList<T9Entry> list = T9IndexBuilder.queryEntries(T9Helper.database, type, rowId);
        synchronized (this) {
            removeItems(rowId, type);
            addItems(list, true);
        }
        deleteFromTable(rowId, type);
        insertItems(list);
        T9Helper.releaseList(list);
    }

    public synchronized ResultBucket getFullIndex(char keyCode) {
        int i;
        // The index from keyIndexOf is used directly as the array position.
        i = T9Helper.keyIndexOf(keyCode);
        return this.fullIndexes[i];
    }

    public synchronized ResultBucket getInitialIndex(char keyCode) {
        int i;
        i = T9Helper.keyIndexOf(keyCode);
        return this.initialIndexes[i];
    }

    /**
     * Leaves each bucket holding only its placeholder.
     */
    private synchronized void clear() {
        this.itemsByContactId.clear();
        this.itemsByRawContactId.clear();
        this.itemsById.clear();
        for (int i = 0; i < T9Helper.keyCharCount; i++) {
            this.initialIndexes[i].clear();
            this.fullIndexes[i].clear();
        }
    }

    private void deleteFromTable(long rowId, int type) {
        SQLiteStatement deleteStmt = null;
        // Type 1 deletes by contact, 2 by raw contact and 3 by data row; any other type deletes
        // nothing.
        switch (type) {
            case 1:
                deleteStmt = T9Helper.deleteByContactStatement;
                break;
            case 2:
                deleteStmt = T9Helper.deleteByRawContactStatement;
                break;
            case 3:
                deleteStmt = T9Helper.deleteByDataStatement;
                break;
        }
        if (deleteStmt != null) {
            deleteStmt.bindLong(1, rowId);
            deleteStmt.executeUpdateDelete();
        }
    }

    private void insertItems(Collection<T9Entry> items) {
        // The display names (mName) are handed to a PhotoLoadTask on the thread pool, while the
        // rows themselves are inserted on the calling thread.
        List<String> displayNames = new ArrayList<String>();
        for (T9Entry item : items) {
            displayNames.add(item.mName);
        }
        com.xiaomi.common.library.thread.ThreadPool.runOnPool(new PhotoLoadTask(this, displayNames));
        for (T9Entry item : items) {
            insertRow(item);
        }
    }

    private void insertRow(T9Entry entry) {
        // Bind positions 1 to 12 must match the column order of T9Helper.insertStatement;
        // Android's bindString rejects null, so every string field bound here must be non-null.
        T9Helper.insertStatement.bindLong(1, entry.mContactId);
        T9Helper.insertStatement.bindLong(2, entry.mRowId);
        T9Helper.insertStatement.bindLong(3, entry.mRawContactId);
        T9Helper.insertStatement.bindString(4, entry.mData);
        T9Helper.insertStatement.bindString(5, entry.mDisplayName);
        T9Helper.insertStatement.bindString(6, entry.mName);
        T9Helper.insertStatement.bindLong(7, entry.mTime);
        T9Helper.insertStatement.bindLong(8, entry.mLastUsed);
        T9Helper.insertStatement.bindString(9, entry.mPinyin);
        T9Helper.insertStatement.bindString(10, entry.mAlias);
        T9Helper.insertStatement.bindString(11, entry.mSearchKey);
        T9Helper.insertStatement.bindLong(12, entry.mFrequency);
        T9Helper.insertStatement.executeInsert();
    }

    /**
     * Entries that addToIndexes rejects as duplicates are removed from the caller's collection, so
     * later inserts skip them.
     */
    private synchronized void addItems(Collection<T9Entry> items, boolean shouldSort) {
        Iterator<T9Entry> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (!addToIndexes(iterator.next(), shouldSort)) {
                iterator.remove();
            }
        }
    }

    /**
     * Type 1 looks up by mRowId, type 2 by mRawContactId and type 3 by mContactId. In lookup mode
     * it returns a new pooled copy, or null when the key is absent. In remove mode it detaches the
     * matching entries from all three maps and returns them; any other type returns null.
     */
    private synchronized ArrayList<T9Entry> getItems(long key, int flag, boolean isRemove) {
        ArrayList<T9Entry> returnList;
        Iterator<T9Entry> iterator;
        switch (flag) {
            case 1:
                ArrayList<T9Entry> rawEntries;
                if (!isRemove) {
                    ArrayList<T9Entry> entries = this.itemsByContactId.get(key);
                    if (entries == null) {
                        returnList = null;
                    } else {
                        returnList = T9Helper.acquireList();
                        returnList.addAll(entries);
                    }
                } else {
                    // Removing a row id also drops, for each of its entries, the whole raw-contact
                    // list and the single-id mapping.
                    rawEntries = this.itemsByContactId.remove(key);
                    if (rawEntries != null && rawEntries.size() > 0) {
                        iterator = rawEntries.iterator();
                        while (iterator.hasNext()) {
                            T9Entry entry = iterator.next();
                            this.itemsByRawContactId.remove(entry.mRawContactId);
                            this.itemsById.remove(entry.mContactId);
                        }
                    }
                    returnList = rawEntries;
                }
                break;
            case 2:
                ArrayList<T9Entry> contactEntries;
                if (!isRemove) {
                    contactEntries = this.itemsByRawContactId.get(key);
                    if (contactEntries == null) {
                        returnList = null;
                    } else {
                        returnList = T9Helper.acquireList();
                        returnList.addAll(contactEntries);
                    }
                } else {
                    contactEntries = this.itemsByRawContactId.remove(key);
                    if (contactEntries != null && contactEntries.size() > 0) {
                        // When every entry under the contact came from this raw contact, the
                        // contact's list is dropped; otherwise only matching entries are filtered
                        // out. For example, with 3 entries under the contact and 2 under the raw
                        // contact, the 2 are removed and 1 remains.
                        ArrayList<T9Entry> contactItems = this.itemsByContactId.get(contactEntries.get(0).mRowId);
                        if (contactItems.size() == contactEntries.size()) {
                            this.itemsByContactId.remove(contactEntries.get(0).mRowId);
                        } else {
                            Iterator<T9Entry> iterator2 = contactItems.iterator();
                            while (iterator2.hasNext()) {
                                if (iterator2.next().mRawContactId == key) {
                                    iterator2.remove();
                                }
                            }
                        }
                        Iterator<T9Entry> iterator3 = contactEntries.iterator();
                        while (iterator3.hasNext()) {
                            this.itemsById.remove(iterator3.next().mContactId);
                        }
                    }
                    returnList = contactEntries;
                }
                break;
            case 3:
                ArrayList<T9Entry> tmpList = null;
                if (!isRemove) {
                    T9Entry entry = this.itemsById.get(key);
                    if (entry == null) {
                        returnList = null;
                    } else {
                        returnList = T9Helper.acquireList();
                        returnList.add(entry);
                    }
                } else {
                    T9Entry removedEntry = this.itemsById.remove(key);
                    if (removedEntry != null) {
                        tmpList = T9Helper.acquireList();
                        tmpList.add(removedEntry);
                        // If the entry is its contact's only one, both its contact list and its
                        // raw-contact list are dropped; otherwise entries with this mContactId are
                        // filtered from both lists.
                        ArrayList<T9Entry> contactItems = this.itemsByContactId.get(removedEntry.mRowId);
                        ArrayList<T9Entry> tmpItems2 = this.itemsByRawContactId.get(removedEntry.mRawContactId);
                        if (contactItems.size() == 1) {
                            this.itemsByContactId.remove(removedEntry.mRowId);
                            this.itemsByRawContactId.remove(removedEntry.mRawContactId);
                        } else {
                            Iterator<T9Entry> iterator4 = contactItems.iterator();
                            while (iterator4.hasNext()) {
                                if (iterator4.next().mContactId == key) {
                                    iterator4.remove();
                                }
                            }
                            if (tmpItems2 != null) {
                                iterator = tmpItems2.iterator();
                                while (iterator.hasNext()) {
                                    if (iterator.next().mContactId == key) {
                                        iterator.remove();
                                    }
                                }
                            }
                        }
                    }
                    returnList = tmpList;
                }
                break;
            default:
                returnList = null;
                break;
        }
        return returnList;
    }

    /**
     * Returns how many entries were removed, or 0 when none were, after taking them out of the
     * buckets and returning the list to the pool.
     */
    private synchronized int removeItems(long key, int flag) {
        int i = 0;
        ArrayList<T9Entry> items = getItems(key, flag, true);
        if (items != null) {
            removeFromIndexes(items);
            int returnLength = items.size();
            T9Helper.releaseList(items);
            i = returnLength;
        }
        return i;
    }

    /**
     * Mirrors indexItem exactly, so each item is removed from the same bucket it was put in. The
     * freshly computed matches are found because the comparator treats them as equal to the stored
     * ones. They are recycled afterwards.
     */
    private synchronized void removeFromIndexes(Collection<T9Entry> items) {
        for (T9Entry entry : items) {
            for (int i = 0; i < T9Helper.keyCharCount; i++) {
                char keyChar = T9Helper.keyCharAt(i);
                T9Item initialMatch = T9Matcher.matchNumber(entry, keyChar);
                if (initialMatch != null) {
                    this.initialIndexes[i].remove(initialMatch);
                }
                T9Item fullMatch = T9Matcher.match(entry, keyChar, true);
                if (fullMatch != null) {
                    this.fullIndexes[i].remove(fullMatch);
                } else if (initialMatch != null) {
                    this.fullIndexes[i].remove(initialMatch);
                }
                if (initialMatch != null) {
                    initialMatch.recycle();
                }
                if (fullMatch != null) {
                    fullMatch.recycle();
                }
            }
        }
    }

    /**
     * Rejects an entry that equals one already stored under the same mRowId and returns false
     * without changing anything else; otherwise it records the entry in all three maps and indexes
     * it.
     */
    private synchronized boolean addToIndexes(T9Entry entry, boolean isSorted) {
        boolean isAdded = false;
        ArrayList<T9Entry> itemList = this.itemsByContactId.get(entry.mRowId);
        if (itemList == null) {
            itemList = new ArrayList<>();
            this.itemsByContactId.put(Long.valueOf(entry.mRowId), itemList);
        }
        Iterator<T9Entry> iterator = itemList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(entry)) {
                return false;
            }
        }
        itemList.add(entry);
        ArrayList<T9Entry> tmpEntryList = this.itemsByRawContactId.get(entry.mRawContactId);
        if (tmpEntryList == null) {
            tmpEntryList = new ArrayList<>();
            this.itemsByRawContactId.put(Long.valueOf(entry.mRawContactId), tmpEntryList);
        }
        tmpEntryList.add(entry);
        this.itemsById.put(Long.valueOf(entry.mContactId), entry);
        isAdded = true;
        indexItem(entry, isSorted);
        return isAdded;
    }

    private synchronized void indexItems(Collection<T9Entry> items) {
        for (T9Entry entry : items) {
            indexItem(entry, true);
        }
    }

    /**
     * For each key character, a matchNumber result goes into the initial bucket. The full bucket
     * gets the full match if there is one, or otherwise the same initial-match item, so every key
     * in the initial bucket also appears in the full bucket.
     */
    private synchronized void indexItem(T9Entry entry, boolean isSorted) {
        for (int i = 0; i < T9Helper.keyCharCount; i++) {
            char keyChar = T9Helper.keyCharAt(i);
            T9Item initialMatch = T9Matcher.matchNumber(entry, keyChar);
            if (initialMatch != null) {
                this.initialIndexes[i].add(initialMatch, isSorted);
            }
            T9Item fullMatch = T9Matcher.match(entry, keyChar, true);
            if (fullMatch != null) {
                this.fullIndexes[i].add(fullMatch, isSorted);
            } else if (initialMatch != null) {
                this.fullIndexes[i].add(initialMatch, isSorted);
            }
        }
    }

    /**
     * Returns the first entry under this mRowId key whose number matches the call-log entry
     * according to T9CallLogDepot.matchesNumber, or null when none matches.
     */
    synchronized T9Entry findItem(long contactId, T9CallLogEntry t9Entry) {
        T9Entry entry = null;
        ArrayList items = this.itemsByContactId.get(Long.valueOf(contactId));
        if (!(items == null || items.size() <= 0)) {
            int count = items.size();
            for (int i = 0; i < count; i++) {
                T9Entry myEntry = (T9Entry) items.get(i);
                if (T9CallLogDepot.matchesNumber(myEntry, t9Entry)) {
                    entry = myEntry;
                    break;
                }
            }
        }
        return entry;
    }
}
