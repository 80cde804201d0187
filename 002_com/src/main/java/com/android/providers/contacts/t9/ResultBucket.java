/*
 * Holds the T9Item results for one key, either kept sorted by T9Item.sComparator on each insert or
 * appended unsorted and sorted lazily, with the sorted flag recording which. Buckets are reused
 * through a static stack of up to ten: obtain pops one or creates it, and recycle clears it and
 * pushes it back. Sentinel items are counted in flaggedCount as they are added and removed.
 * getResults hands out a view that reads the live list.
 */
package com.android.providers.contacts.t9;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResultBucket {
    private static final ResultBucket[] pool = new ResultBucket[10];
    /**
     * Index of the top filled pool slot; -1 means the pool is empty.
     */
    private static int poolIndex = -1;
    private String mName;
    private boolean sorted = true;
    ArrayList<T9Item> results = new ArrayList();
    private int flaggedCount = 0;
    private List<T9Item> resultsView = new ResultListView(this);

    /**
     * Pops the top pooled bucket when there is one; for example, with poolIndex 2 it returns
     * pool[2], nulls that slot and leaves poolIndex at 1.
     */
    public static ResultBucket obtain(String name) {
        ResultBucket bucket;
        synchronized (pool) {
            if (poolIndex == -1) {
                bucket = new ResultBucket(name);
            } else {
                ResultBucket[] resultBucketArr = pool;
                int i = poolIndex;
                poolIndex = i - 1;
                bucket = resultBucketArr[i];
                pool[poolIndex + 1] = null;
                bucket.setName(name);
            }
        }
        return bucket;
    }

    private ResultBucket(String _name) {
        clear();
        setName(_name);
    }

    public synchronized void clear() {
        // A list of exactly one item is left as it is; any other list is replaced by a single
        // placeholder item.
        if (this.results.size() != 1) {
            this.results.clear();
            results.add(T9Item.createPlaceholder());
        }
        this.flaggedCount = 0;
        this.sorted = true;
    }

    public synchronized void add(T9Item item, boolean shouldSort) {
        if (shouldSort) {
            sort();
            // binarySearch needs the sort just done; a negative result such as -3 means insertion
            // at position 2, while a hit means an equal item is already present, so nothing is
            // added and flaggedCount is unchanged.
            int index = Collections.binarySearch(this.results, item, T9Item.sComparator);
            if (index < 0) {
                this.results.add(-index - 1, item);
            } else {
                return;
            }
        } else {
            this.results.add(item);
            // The list stays unsorted until the next sort call, which remove, a sorted add or
            // getResults(true) triggers.
            this.sorted = false;
        }
        if (item.getContact().isSentinel()) {
            this.flaggedCount++;
        }
    }

    public synchronized void remove(T9Item item) {
        // Sorting first is needed because the binary search below only finds items in a sorted
        // list.
        sort();
        int index = Collections.binarySearch(this.results, item, T9Item.sComparator);
        if (index >= 0) {
            this.results.remove(index);
            if (item.getContact().isSentinel()) {
                this.flaggedCount--;
            }
        }
    }

    public List<T9Item> getResults(boolean shouldSort) {
        if (shouldSort) {
            sort();
        }
        // The returned view reads the live list, so later adds, removes and sorts show through it.
        return this.resultsView;
    }

    public int getFlaggedCount() {
        return this.flaggedCount;
    }

    public synchronized void sort() {
        if (!this.sorted) {
            long start = System.currentTimeMillis();
            Collections.sort(this.results, T9Item.sComparator);
            this.sorted = true;
            T9Helper.logDebugWithId(start, "sort results for " + this.mName);
        }
    }

    public void recycle() {
        clear();
        this.mName = null;
        synchronized (pool) {
            // When all ten slots are taken, the bucket is not pooled and is left for garbage
            // collection.
            if (poolIndex + 1 < pool.length) {
                ResultBucket[] resultBucketArr = pool;
                int i = poolIndex + 1;
                poolIndex = i;
                resultBucketArr[i] = this;
            }
        }
    }

    private void setName(String name) {
        this.mName = name;
    }
}
