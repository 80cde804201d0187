/*
 * Keeps an in-memory index of T9 search items, mirrored in the t9_lookup table, together with one
 * name and one number match-result list per valid T9 key. Each item is indexed by contact id, raw
 * contact id and data id, and inserting it also adds its match results for every key. The public
 * mutators build items outside the lock, change the in-memory state inside the object's monitor,
 * and then write the table afterwards. Readers fetch the per-key lists through getName and
 * getNumber. sortResults sorts every list.
 */
package com.android.providers.contacts.t9;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xiaomi.common.library.thread.ThreadPool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import normerio.miui.util.ContactPhotoUtils;

public class T9Depot{

    /**
     * Page size for load; the query's limit string "offset, count" uses SQLite's LIMIT syntax, so
     * each query skips offset rows and returns at most this many.
     */
    private static final int MAX_ROWS_ONCE = 1000;
    
    /**
     * Every indexed item sits in exactly one list here, under its contact id; insertItemInternal
     * checks this list for equal items before accepting a new one.
     */
    private HashMap<Long, ArrayList<T9Item>> mContactId2Items = new HashMap<Long, ArrayList<T9Item>>();

    /**
     * Raw contact id to items; a list emptied by a single-data removal can stay mapped, which is
     * why getContactId checks the size.
     */
    private HashMap<Long, ArrayList<T9Item>> mRawContactId2Items = new HashMap<Long, ArrayList<T9Item>>();
    
    /**
     * Data id to a single item; put replaces any earlier item with the same data id, because the
     * duplicate check only compares within the contact's list.
     */
    private HashMap<Long, T9Item> mDataId2Items = new HashMap<Long, T9Item>();
    
    /**
     * Indexed by T9Utils key index, so convertT9CharToIndex in getName picks the list filled for
     * that key.
     */
    private T9MatchResultList[] mNameMatchResults = new T9MatchResultList[T9Utils.VALID_T9_KEY_COUNT];

    private T9MatchResultList[] mNumberMatchResults = new T9MatchResultList[T9Utils.VALID_T9_KEY_COUNT];
    
    /**
     * Creates both result lists for each key index up front; clear later empties them but keeps
     * the same objects.
     */
    public T9Depot() {
        for (int i = 0; i < T9Utils.VALID_T9_KEY_COUNT; i++) {
            String t9key = String.valueOf(T9Utils.convertIndexToT9Key(i));
            mNameMatchResults[i] = T9MatchResultList.createInstance(t9key);
            mNumberMatchResults[i] = T9MatchResultList.createInstance(t9key);
        }
    }
    
    /**
     * Reads every item with what and id set to 0, plus yellow-page items, and replaces the whole
     * index under the lock. The in-memory insert runs before the table write because
     * insertItemsInternal removes rejected duplicates from the lists, so only accepted items are
     * written.
     */
    public void rebuild() {
        ArrayList<T9Item> all = T9Builder.buildItem(T9Utils.sDatabase, 0, 0);
        ArrayList<T9Item> yellowpages = T9Builder.buildYellowPageItem();
        synchronized (this) {
            clear();
            insertItemsInternal(all, false);
            insertItemsInternal(yellowpages, false);
        }
        // Empties the table first so the rewrite below doesn't double every row.
        T9Utils.sDatabase.execSQL("DELETE FROM t9_lookup");
        insertItemsIntoDatabase(all);
        insertItemsIntoDatabase(yellowpages);
        // Lists go back through T9Utils.recyle only after both the index and the table have used
        // them.
        T9Utils.recyle(all);
        T9Utils.recyle(yellowpages);
    }
    
    /**
     * Unlike insertItemsInternal, the boolean from insertItemInternal is ignored here, so the row
     * is written to the table even when the in-memory insert rejects it as equal to an existing
     * item.
     */
    public void buildYellowPageItem(long dataId, String packageName, String car, String displayName, String tag) {
        T9Item item = T9Builder.buildOneYellowPageT9Item(dataId, packageName, car, displayName, tag);
        synchronized (this) {
            insertItemInternal(item, false);
        }
        insertItemIntoDatabase(item);
    }
    
    /**
     * Pages through t9_lookup and replaces the in-memory index with what it read, without writing
     * back. The loop runs while a page returns exactly MAX_ROWS_ONCE rows: 2500 rows give pages of
     * 1000, 1000 and 500, then stop; exactly 2000 rows need a third query that returns 0.
     */
    public void load() {
        int total,offset;
        Cursor cursor = null;
        ArrayList<T9Item> all = T9Utils.getReusableItemList();
        total = offset = 0;
        do {
            try {
                cursor = null;
                // Column positions 0 to 11 read below must follow the order of T9Utils.COLUMNS and
                // the T9Item constructor's parameters.
                cursor = T9Utils.sDatabase.query("t9_lookup", T9Utils.COLUMNS, null , null, null, null, null, offset + ", " + MAX_ROWS_ONCE);
                total = cursor.getCount();
                while (cursor.moveToNext()) {
                    all.add(new T9Item(cursor.getLong(0),
                            cursor.getLong(1),
                            cursor.getLong(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getLong(6),
                            cursor.getLong(7),
                            cursor.getString(8),
                            cursor.getString(9),
                            cursor.getLong(10),
                            cursor.getString(11)));
                }
            } catch (RuntimeException e) {
                // Setting total to 0 ends paging; rows already added to the list are still loaded
                // below.
                T9Utils.loge("failed to load t9 search items from database", e);
                total = 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                    // Offset only advances when a query produced a cursor.
                    offset += MAX_ROWS_ONCE;
                }
            }
        } while (total == MAX_ROWS_ONCE);
        // Map and list contents are swapped as one step under the monitor, so synchronized readers
        // see either the old index or the new one.
        synchronized (this) {
            clear();
            insertItemsInternal(all, false);
        }
        T9Utils.recyle(all);
    }
    
    /**
     * Sorts each name list, then each number list.
     */
    public void sortResults() {
        for (int i = 0; i < T9Utils.VALID_T9_KEY_COUNT; i++) {
            mNameMatchResults [i] .sort();
        }

        for (int i = 0; i < T9Utils.VALID_T9_KEY_COUNT; i++) {
            mNumberMatchResults [i] .sort();
        }
    }
    
    /**
     * what selects the id kind, as in removeItemsFromDatabase: 1 contact, 2 raw contact, 3 data.
     * Passes sortLater true, unlike the bulk paths, which pass false.
     */
    public void insert(long id , int what) {
        ArrayList<T9Item> items = T9Builder.buildItem(T9Utils.sDatabase, what, id);
        synchronized(this) {
            insertItemsInternal(items, true);
        }
        insertItemsIntoDatabase(items);
        T9Utils.recyle(items);
    }

    /**
     * Removes the items from the index and their match results under the lock, then deletes the
     * matching rows with the statement chosen by what.
     */
    public void remove(long id , int what) {
        synchronized(this) {
            removeItemsInternal(id, what);
        }
        removeItemsFromDatabase(id, what);
    }

    /**
     * Removal and reinsertion share one synchronized block, so no other synchronized method runs
     * between them; the table is then changed in the same order.
     */
    public void update(long id , int what) {
        ArrayList<T9Item> items = T9Builder.buildItem(T9Utils.sDatabase, what, id);
        synchronized(this) {
            removeItemsInternal(id, what);
            insertItemsInternal(items, true);
        }
        removeItemsFromDatabase(id, what);
        insertItemsIntoDatabase(items);
        T9Utils.recyle(items);
    }
    
    /**
     * Returns the shared list itself, not a copy, so later inserts and removals show up in it.
     */
    public synchronized T9MatchResultList getName(char t9) {
        int index = T9Utils.convertT9CharToIndex(t9);
        return mNameMatchResults[index];
    }

    public synchronized T9MatchResultList getNumber(char t9) {
        int index = T9Utils.convertT9CharToIndex(t9);
        return mNumberMatchResults[index];
    }
    
    /**
     * Writes the table through the prepared statement bound as (photoId, contactId), then sets the
     * new photo id on every cached item of that contact.
     */
    public void updatePhotoId(long contactId , long photoId) {
        T9Utils.sPhotoUpdateStatement.bindLong(1, photoId);
        T9Utils.sPhotoUpdateStatement.bindLong(2, contactId);
        T9Utils.sPhotoUpdateStatement.executeUpdateDelete();
        synchronized(this) {
            ArrayList<T9Item> items = mContactId2Items.get(contactId);
            if (items != null) {
                for (T9Item item : items) {
                    item.mPhotoId = photoId;
                }
            }
        }
    }

    /**
     * getItemsInternal with isRemove false returns a copy of the contact's items. Their match
     * results are removed while the items still hold the old count, because
     * removeMatchResultsInternal recomputes each result from the item to find it. They are then
     * re-added from the new count.
     */
    public void incTimesContacted(long contactId) {
        T9Utils.sTimesContactedUpdateStatement.bindLong(1, contactId);
        T9Utils.sTimesContactedUpdateStatement.executeUpdateDelete();
        synchronized(this) {
            ArrayList<T9Item> items = getItemsInternal(contactId, 1, false);
            if (items != null && items.size() > 0) {
                removeMatchResultsInternal(items);
                for (T9Item item : items) {
                    item.mTimesContacted += 1;// increase one
                }
                insertMatchResultsInternal(items);
            }
        }
    }

    /**
     * Looks the argument up in the raw-contact map and returns the contact id of its first item,
     * or -1 when there is no entry or the list is empty.
     */
    public long getContactId(long photoId) {
        synchronized (this) {
            ArrayList<T9Item> items = mRawContactId2Items.get(photoId);
            if (items != null && items.size() > 0) {
                return items.get(0).mContactId;
            }
            return -1;
        }
    }
    
    /**
     * Values of what other than 1, 2 and 3 leave statement null, and nothing is deleted.
     */
    private void removeItemsFromDatabase(long id , int what) {
        SQLiteStatement statement = null;
        switch (what) {
        case 1:
            statement = T9Utils.sContactDeleteStatement;
            break;
        case 2:
            statement = T9Utils.sRawContactDeleteStatement;
            break;
        case 3:
            statement = T9Utils.sDataDeleteStatement;
            break;
        }
        if (statement != null) {
            statement.bindLong(1, id);
            statement.executeUpdateDelete();
        }
    }
    
    /**
     * Display names are copied into their own list for the pool task, because callers recycle the
     * item list right after this returns while the task may still be running. Rows are inserted on
     * the calling thread.
     */
    private void insertItemsIntoDatabase(Collection<T9Item> items) {
        final List<String> names = new ArrayList<String>();
        for (T9Item item : items) {
            names.add(item.mDisplayName);
        }
        ThreadPool.runOnPool(new Runnable() {
            @Override
            public void run() {
                for (String name : names) {
                    ContactPhotoUtils.loadWordPhoto(T9Utils.sContext, null, name,
                            com.miui.internal.R.drawable.yellow_page_icon_corner,
                            T9Utils.sContext.getResources().getColor(com.miui.internal.R.color.word_photo_text_corlor),
                            com.miui.internal.R.drawable.word_photo_bg_selector,
                            com.miui.internal.R.drawable.word_photo_bg_selected,
                            com.miui.internal.R.drawable.word_photo_bg_nor,
                            -1);
                }
            }
        });
        for (T9Item item : items) {
            insertItemIntoDatabase(item);
        }
    }
    
    /**
     * Binds twelve parameters in the order the insert statement expects. Android's bindString
     * rejects null, so the six string fields must be non-null.
     */
    private void insertItemIntoDatabase(T9Item item){
        T9Utils.sInsertStatement.bindLong(1, item.mDataId);
        T9Utils.sInsertStatement.bindLong(2, item.mContactId);
        T9Utils.sInsertStatement.bindLong(3, item.mRawContactId);
        T9Utils.sInsertStatement.bindString(4, item.mData);
        T9Utils.sInsertStatement.bindString(5, item.mNormalizedData);
        T9Utils.sInsertStatement.bindString(6, item.mDisplayName);
        T9Utils.sInsertStatement.bindLong(7, item.mPhotoId);
        T9Utils.sInsertStatement.bindLong(8, item.mTimesContacted);
        T9Utils.sInsertStatement.bindString(9, item.mT9Key);
        T9Utils.sInsertStatement.bindString(10, item.mDisplayString);
        T9Utils.sInsertStatement.bindString(11, item.mDataTag);
        T9Utils.sInsertStatement.bindLong(12, item.mKeyType);
        T9Utils.sInsertStatement.executeInsert();
    }
    
    /**
     * Removes rejected items from the caller's own collection through the iterator, so later
     * database writes of that collection skip them.
     */
    private synchronized void insertItemsInternal(Collection<T9Item> items , boolean sortLater) {
        Iterator<T9Item> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (!insertItemInternal(iterator.next(), sortLater)) {
                iterator.remove();
            }
        }
    }

    
    /**
     * statusOfID uses the same 1, 2, 3 codes as what. With isRemove true, it detaches the items
     * from all three maps and returns the removed items. With false, it returns a copy in a
     * reusable list. Match lists are left alone, and other codes return null.
     */
    private synchronized ArrayList<T9Item> getItemsInternal(long id , int statusOfID , boolean isRemove) {
        ArrayList<T9Item> items = null;// stays null when no item is found
        switch (statusOfID) {
        case 1:
            if (isRemove) {
                items = mContactId2Items.remove(id);
                if (items != null && items.size() > 0) {
                    for (T9Item item : items) {
                        // Removing the contact drops each of its raw-contact lists whole, along
                        // with each data entry.
                        mRawContactId2Items.remove(item.mRawContactId);
                        mDataId2Items.remove(item.mDataId);
                    }
                }
            } else {
                ArrayList<T9Item> oldItems = mContactId2Items.get(id);//copy;
                if (oldItems != null) {
                    items = T9Utils.getReusableItemList();
                    items.addAll(oldItems);
                }
            }
            break;
        case 2:
            if (isRemove) {
                items = mRawContactId2Items.remove(id);
                if (items != null && items.size() > 0) {
                    ArrayList<T9Item> allItems = mContactId2Items.get(items.get(0).mContactId);
                    // Equal sizes mean this raw contact holds all of the contact's items, so the
                    // contact entry goes; otherwise only items with this raw contact id are
                    // filtered out. The contact's list is expected to exist.
                    if (allItems.size() == items.size()) {
                        mContactId2Items.remove(items.get(0).mContactId);
                    } else {
                        Iterator<T9Item> iterator = allItems.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().mRawContactId == id) {
                                iterator.remove();
                            }
                        }
                    }
                    for (T9Item item : items) {
                        mDataId2Items.remove(item.mDataId);
                    }
                }
            } else {
                ArrayList<T9Item> oldItems = mRawContactId2Items.get(id);
                if (oldItems != null) {
                    items = T9Utils.getReusableItemList();
                    items.addAll(oldItems);
                }
            }
            break;
        case 3:
            if (isRemove) {
                T9Item item = mDataId2Items.remove(id);
                if (item != null) {
                    items = T9Utils.getReusableItemList();
                    items.add(item);
                        ArrayList<T9Item> contactItems = mContactId2Items.get(item.mContactId);
                        ArrayList<T9Item> rawContactItems = mRawContactId2Items.get(item.mRawContactId);
                        // A contact with a single item loses both its contact and raw-contact
                        // entries. Otherwise the item is filtered by data id from both lists. For
                        // example, a contact with three items, two under raw contact 10, keeps two
                        // items, and raw contact 10 keeps one.
                        if (contactItems.size() == 1) {
                            mContactId2Items.remove(item.mContactId);
                            mRawContactId2Items.remove(item.mRawContactId);
                        } else {
                            Iterator<T9Item> iterator = contactItems.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().mDataId == id) {
                                    iterator.remove();
                                }
                            }
                            if (rawContactItems != null) {
                                iterator = rawContactItems.iterator();
                                while (iterator.hasNext()) {
                                    if (iterator.next().mDataId == id) {
                                        iterator.remove();
                                    }
                                }
                            }
                        }
                    
                }
            } else {
                T9Item item = mDataId2Items.get(id);
                if (item != null) {
                    items = T9Utils.getReusableItemList();
                    items.add(item);
                }
            }
            break;
        }
        return items;
    }

    /**
     * Returns how many items were detached, or 0 when the id is not indexed. The returned list is
     * recycled after its match results are removed.
     */
    private synchronized int removeItemsInternal(long id , int what) {
        ArrayList<T9Item> items = getItemsInternal(id, what, true);
        if (items != null) {
            removeMatchResultsInternal(items);
            int count = items.size();
            T9Utils.recyle(items);
            return count;
        }
        return 0;
    }

    /**
     * Mirrors insertMatchResultInternal: it recomputes each item's number and name results for
     * every key and removes them, including the number result that stood in for a missing name
     * result. The recomputed results are then recycled.
     */
    private synchronized void removeMatchResultsInternal(Collection<T9Item> items) {
        T9MatchResult numberResult ;
        T9MatchResult nameResult;
        for (T9Item item : items) {
            for (int i = 0; i < T9Utils.VALID_T9_KEY_COUNT; i++) {
                char t9 = T9Utils.convertIndexToT9Key(i);
                numberResult = T9Matcher.matchNumber(item, t9);
                if (numberResult != null) {
                    mNumberMatchResults[i].remove(numberResult);
                }
                nameResult = T9Matcher.match(item, t9, true);
                if (nameResult != null) {
                    mNameMatchResults[i].remove(nameResult);
                } else if (numberResult != null) {
                    mNameMatchResults[i].remove(numberResult);
                }
                if (numberResult != null) {
                    numberResult.recycle();
                }
                if (nameResult != null) {
                    nameResult.recycle();
                }
            }
        }
    }

    /**
     * Returns false and indexes nothing when the contact already holds an equal item. Otherwise,
     * the item is added to all three maps and its match results are added to the per-key lists.
     */
    private synchronized boolean insertItemInternal(T9Item item , boolean sortLater) {
        ArrayList<T9Item> items = mContactId2Items.get(item.mContactId);
        if (items == null) {
            items = new ArrayList<T9Item>();
            mContactId2Items.put(item.mContactId, items);
        }
        for (T9Item oldItem : items) {
            if (oldItem.equals(item)) {
                return false;
            }
        }
        items.add(item);
        ArrayList<T9Item> rawContactItems = mRawContactId2Items.get(item.mRawContactId);
        if (rawContactItems == null) {
            rawContactItems = new ArrayList<T9Item>();
            mRawContactId2Items.put(item.mRawContactId, rawContactItems);
        }
        rawContactItems.add(item);
        mDataId2Items.put(item.mDataId, item);
        insertMatchResultInternal(item, sortLater);
        return true;
    }
    
    private synchronized void insertMatchResultsInternal(Collection<T9Item> items) {
        for (T9Item item : items) {
            insertMatchResultInternal(item, true);
        }
    }
    
    /**
     * For each key, a number match goes to the number list, and the name list gets the name match,
     * or else that same number-result object.
     */
    private synchronized void insertMatchResultInternal(T9Item item, boolean sortLater) {
        T9MatchResult numberResult ;
        T9MatchResult nameResult;
        for (int i = 0; i < T9Utils.VALID_T9_KEY_COUNT; i++) {
            char t9 = T9Utils.convertIndexToT9Key(i);
            numberResult = T9Matcher.matchNumber(item, t9);
            if (numberResult != null) {
                mNumberMatchResults[i].add(numberResult, sortLater);
            }
            nameResult = T9Matcher.match(item, t9,true);
            if (nameResult != null) {
                mNameMatchResults[i].add(nameResult, sortLater);
            } else if (numberResult != null) {
                mNameMatchResults[i].add(numberResult, sortLater);
            }
        }
    }
    
    /**
     * Empties the maps and the lists but keeps the list objects, so lists already returned by
     * getName or getNumber stay valid and simply become empty.
     */
    private synchronized void clear() {
        mContactId2Items.clear();
        mRawContactId2Items.clear();
        mDataId2Items.clear();
        for (int i = 0; i < T9Utils.VALID_T9_KEY_COUNT; i++) {
            mNumberMatchResults[i].clear();
            mNameMatchResults[i].clear();
        }
    }
    
    /**
     * Returns the first of the contact's items that T9CallLogDepot.matchItem accepts for the
     * call-log item, or null when none does.
     */
    synchronized T9Item getItem(long contactId, T9CallLogItem logItem) {
        ArrayList<T9Item> items = mContactId2Items.get(contactId);
        if (items != null && items.size() > 0) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if(T9CallLogDepot.matchItem(items.get(i), logItem)) {
                    return items.get(i);
                }
            }
        }
        return null;
    }
}
