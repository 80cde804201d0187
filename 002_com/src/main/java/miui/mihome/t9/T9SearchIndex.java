/*
 * Keeps an in-memory T9 search index and mirrors it in the SQLite table t9_lookup. Each search
 * item is matched against every valid T9 key, and each resulting match goes into that key's
 * bucket. mDataId2Items maps an id to its item so later updates can find what to remove. Items
 * come from T9Indexer (rebuild, addContact, updateContact) or from the table (load). Memory
 * changes run while holding this object's lock, and database writes run after it is released.
 * Callers read a key's matches through getBucket and can reorder them with sortResults.
 */
package miui.mihome.t9;

import static miui.mihome.t9.T9Utils.COLUMNS;
import static miui.mihome.t9.T9Utils.VALID_T9_KEY_COUNT;
import static miui.mihome.t9.T9Utils.convertIndexToT9Key;
import static miui.mihome.t9.T9Utils.convertT9CharToIndex;
import static miui.mihome.t9.T9Utils.deleteStatement;
import static miui.mihome.t9.T9Utils.getReusableItemList;
import static miui.mihome.t9.T9Utils.loge;
import static miui.mihome.t9.T9Utils.recyle;
import static miui.mihome.t9.T9Utils.sDatabase;
import static miui.mihome.t9.T9Utils.sInsertStatement;
import static miui.mihome.t9.T9Utils.updateTimesContactedStatement;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class T9SearchIndex {
    /**
     * One result set per valid T9 key, indexed by the key's position as given by
     * convertIndexToT9Key.
     */
    private ResultSet[] buckets = new ResultSet[VALID_T9_KEY_COUNT];
    private Context mContext;
    /**
     * Holds one item per id; putting a second item with the same id replaces the first.
     */
    private HashMap<Long, SearchItem> mDataId2Items = new HashMap<Long, SearchItem>();

    public T9SearchIndex(Context context) {
        this.mContext = context;
        for(int i = 0; i < VALID_T9_KEY_COUNT; ++i) { // get buckets
            this.buckets[i] = ResultSet.obtain(String.valueOf(convertIndexToT9Key(i)));
        }
    }

    public void rebuild() {
        // Loading runs before the lock is taken, so other synchronized calls are held up only
        // while the contents are swapped.
        ArrayList<SearchItem> loaded = T9Indexer.loadFavorites(this.mContext, 0);
        synchronized(this) {
            clear();
            insertItemsInternal(loaded, false);

        }
        // The table is emptied and refilled from the same list, so memory and database end up
        // holding the same items.
        sDatabase.execSQL("DELETE FROM t9_lookup");
        insertItemsIntoDatabase(loaded);
        // The list is handed to recyle only after both the memory index and the table are done
        // with it.
        recyle(loaded);
    }

    public void load() {
        Cursor cursor = null;
        ArrayList<SearchItem> toAdd = getReusableItemList();
        int offset = 0;
        int count = 0;
        // read the table in pages of 1000 rows until a page comes back short
        do {
            try {
                // The limit string has the form "offset, 1000", so the first page asks for "0,
                // 1000", the second for "1000, 1000", and so on.
                cursor = sDatabase.query("t9_lookup", COLUMNS, null, null, null, null, null, offset + ", " + 1000);
                count = cursor.getCount();
                while(cursor.moveToNext()) {
                    toAdd.add(
                        new SearchItem(
                            cursor.getLong(0), 
                            cursor.getString(1), 
                            cursor.getInt(2), 
                            cursor.getString(8), 
                            cursor.getString(9), 
                            cursor.getLong(7), 
                            cursor.getLong(10)));
                }
            } catch(RuntimeException e) {
                // Forcing count to 0 ends the paging loop and keeps whatever rows were read before
                // the failure.
                count = 0;
                loge("failed to load t9 search items from database", e);
            }finally {
                if(cursor != null) {
                    offset += 1000;
                    cursor.close();
                }
            }
        } while(count == 1000);
        // Everything read replaces the whole in-memory index in one locked step, passing false for
        // the add-if-absent flag into buckets that were just emptied.
        synchronized(this) {
            clear();
            insertItemsInternal(toAdd, false);
        }
        recyle(toAdd);
    }
    
    /**
     * Increments the stored count in the table first, then updates the in-memory item. The item's
     * match results are removed before its count changes and re-added after, so the buckets hold
     * results built from the current item, whose timesContacted the comparator uses for ordering.
     */
    public void incTimesContacted(long id) {
        updateTimesContactedStatement.bindLong(1, id);
        updateTimesContactedStatement.execute();
        synchronized(this) {
            ArrayList<SearchItem> updated = getItemsById(id, false);
            // getItemsById returns null for an id not in the map, so memory is left unchanged in
            // that case.
            if(updated != null && updated.size() > 0) {
                removeMatchResultsInternal(updated);
                Iterator<SearchItem> iterator = updated.iterator();
                while(iterator.hasNext()) {
                    SearchItem item = iterator.next();
                    ++item.timesContacted;
                }
                insertMatchResultsInternal(updated);
            }
        }

    }

    /**
     * Sorts every bucket in place; this method does not take this object's lock.
     */
    public void sortResults() {
        for(int j = 0; j < VALID_T9_KEY_COUNT; ++j) {
            buckets[j].sort();
        }
    }

    /**
     * Loads only the items for the given id, adds them to memory with the add-if-absent flag set,
     * then writes them to the table.
     */
    public void addContact(long id) {
        ArrayList<SearchItem> added = T9Indexer.loadFavorites(mContext, id);
        synchronized(this) {
            insertItemsInternal(added, true);
        }
        insertItemsIntoDatabase(added);
        recyle(added);
    }

    /**
     * The in-memory entry is dropped under the lock; the table delete follows outside it.
     */
    public void remove(long id) {
        synchronized(this) {
            removeById(id);
        }
        deleteFromDatabase(id);
    }

    /**
     * Old match results are removed and the newly loaded items inserted within one locked block,
     * so no synchronized reader sees the id half-updated. The table rows for the id are then
     * deleted and rewritten.
     */
    public void updateContact(long id) {
        ArrayList<SearchItem> loadedItems = T9Indexer.loadFavorites(mContext, id);
        synchronized(this) {
            removeById(id);
            insertItemsInternal(loadedItems, true);
        }
        deleteFromDatabase(id);
        insertItemsIntoDatabase(loadedItems);
        recyle(loadedItems);
    }
    
    /**
     * Returns the shared live bucket, not a copy, so later index changes show through it.
     */
    public synchronized ResultSet getBucket(char t9Key) {
        int index = convertT9CharToIndex(t9Key);
        return this.buckets[index];
    }
    

    /**
     * Called from inside synchronized blocks; the lock is reentrant, so the nested acquire
     * succeeds.
     */
    private synchronized void clear() {
       mDataId2Items.clear();
       for(int i = 0; i < VALID_T9_KEY_COUNT; ++i) {
           buckets[i].clear();
       }
    }
 
    private void deleteFromDatabase(long id) {
        // No delete is issued when the shared statement is null.
        SQLiteStatement statement = deleteStatement;
        if(statement != null) {
            statement.bindLong(1, id);
            statement.execute();
        }
    }

    private void insertItemsIntoDatabase(Collection<SearchItem> items) {
        Iterator<SearchItem> iterator = items.iterator();
        while(iterator.hasNext()) {
            writeItemToDatabase(iterator.next());
        }
    }

    private void writeItemToDatabase(SearchItem item) {
        // Bindings are cleared first because pinyin and pinyinAbbr are bound only when non-null.
        // Without this, a null value would keep the previous item's binding instead of being
        // written as NULL.
        sInsertStatement.clearBindings();
        sInsertStatement.bindLong(1, item.id);
        sInsertStatement.bindString(2, item.mDisplayName);
        sInsertStatement.bindLong(3, item.type);
        if(item.pinyin != null) {
            sInsertStatement.bindString(4, item.pinyin);
        }
        if(item.pinyinAbbr != null) {
            sInsertStatement.bindString(5, item.pinyinAbbr);
        }
        sInsertStatement.bindLong(6, item.createdTime);
        sInsertStatement.bindLong(7, item.modifiedTime);
        sInsertStatement.bindLong(8, item.timesContacted);
        sInsertStatement.bindString(9, item.mT9Key);
        sInsertStatement.bindString(10, item.mDisplayString);
        sInsertStatement.bindLong(11, item.mKeyType);
        sInsertStatement.executeInsert();
    }

    /**
     * Calls insertItem for each item and drops any item it rejects from the collection. Because
     * insertItem returns true every time, the collection is left as it was.
     */
    private synchronized void insertItemsInternal(Collection<SearchItem> items, boolean batch) {
        Iterator<SearchItem> iterator = items.iterator();
        while(iterator.hasNext()) {
            SearchItem item = iterator.next();
            if(!insertItem(item, batch)) {
                iterator.remove();
            }
        }
    }

    /**
     * Returns a one-element list holding the item for the id, or null when none is stored. With
     * delete true, the item is also taken out of the id map.
     */
    private synchronized ArrayList<SearchItem> getItemsById(long roleId, boolean delete) {
        ArrayList<SearchItem> list;
        if(delete) {
            SearchItem item = mDataId2Items.remove(roleId);
            if(item == null) {
                return null;
            }
            list = getReusableItemList();
            list.add(item);

        } else {
            SearchItem item = mDataId2Items.get(roleId);
            if(item == null) {
                return null;
            }
            list = getReusableItemList();
            list.add(item);
        }
        return list;
    }

    /**
     * Returns how many items were removed for the id, which is 0 or 1 because the map holds one
     * item per id.
     */
    private synchronized int removeById(long roleId) {
        ArrayList<SearchItem> removedItems = getItemsById(roleId, true);
        if(removedItems != null) {
            removeMatchResultsInternal(removedItems);
            int cnt = removedItems.size();
            recyle(removedItems);
            return cnt;
        }
        return 0;
    }

    /**
     * Matches are recomputed key by key from the item's current fields and passed to each bucket's
     * remove. Each recomputed match is then recycled, since it is not stored.
     */
    private synchronized void removeMatchResultsInternal(Collection<SearchItem> items) {
        Iterator<SearchItem> iterator = items.iterator();
        while(iterator.hasNext()) {
            SearchItem item = iterator.next();
            for(int t9KeyIndex = 0; t9KeyIndex < VALID_T9_KEY_COUNT; ++t9KeyIndex) {
                MatchResult match = ResultMatcher.match(item, convertIndexToT9Key(t9KeyIndex));
                if(match != null) {
                    buckets[t9KeyIndex].remove(match);
                }
                if(match != null) {
                    match.recycle();
                }
            }
        }
    }

    /**
     * An id already present is overwritten in the map. Any earlier item's match results stay in
     * the buckets unless removed first, as updateContact does.
     */
    private synchronized boolean insertItem(SearchItem item, boolean addIfAbsent) {
        mDataId2Items.put(item.id, item);
        addItemToBuckets(item, addIfAbsent);
        return true;
    }

    /**
     * Adds matches without touching the id map; the items are expected to be registered already.
     */
    private synchronized void insertMatchResultsInternal(Collection<SearchItem> items) {
        Iterator<SearchItem> iterator = items.iterator();
        while(iterator.hasNext()) {
            addItemToBuckets(iterator.next(), true);
        }
    }

    /**
     * An item gets a match in a bucket only for keys where ResultMatcher returns non-null.
     */
    private synchronized void addItemToBuckets(SearchItem item, boolean addIfAbsent) {
        for(int t9KeyIndex = 0; t9KeyIndex < VALID_T9_KEY_COUNT; ++t9KeyIndex) {
            MatchResult match = ResultMatcher.match(item, convertIndexToT9Key(t9KeyIndex));
            if(match != null) {
                buckets[t9KeyIndex].add(match, addIfAbsent);
            }
        }
    }
}
