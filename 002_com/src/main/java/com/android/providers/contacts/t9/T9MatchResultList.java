/*
 * Holds one search's results in a list that clear resets to contain only the SP divider, and keeps
 * a small shared pool of reusable lists. Results are either appended unsorted, which marks the
 * list out of order, or inserted at their sorted place by binary search, which forces a sort
 * first. remove and getResults(true) sort lazily in the same way. mSpCount tracks how many SP-item
 * results were added. createInstance takes a list from the pool, and recycle returns it after a
 * clear.
 */
package com.android.providers.contacts.t9;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class T9MatchResultList {

    public synchronized void clear() {
        final int size = mList.size();
        // A single remaining element is taken to be the divider and kept, so no new divider is
        // created; the divider is never counted in mSpCount.
        if (size != 1) {
            mList.clear();
            mList.add(T9MatchResult.createContactSPDivider());
        }
        mSpCount = 0;
        mInOrder = true;
    }

    public synchronized void add(T9MatchResult result, boolean inOrder) {
        if (!inOrder) {
            mList.add(result);
            mInOrder = false;
        } else {
            sort();
            // A hit means a result that compares equal is already present, so the new one is
            // neither inserted nor counted.
            int index = Collections.binarySearch(mList, result, T9MatchResult.COMPARATOR);
            if (index < 0) {
                mList.add(-index - 1, result);
            } else {
                return;
            }
        }

        if (result.getItem().isSPItem()) {
            mSpCount++;
        }
    }

    public synchronized void remove(T9MatchResult result) {
        // Binary search needs sorted order, so any pending unsorted adds are sorted first.
        sort();
        int index = Collections.binarySearch(mList, result, T9MatchResult.COMPARATOR);
        if (index >= 0) {
            mList.remove(index);
            if (result.getItem().isSPItem()) {
                mSpCount--;
            }
        }
    }

    public synchronized void setDisorder() {
        mInOrder = false;
    }

    public List<T9MatchResult> getResults(boolean inOrder) {
        if (inOrder) {
            sort();
        }
        // The view reads mList live, so later adds show up in it, and as an AbstractList it
        // rejects changes.
        return mReadOnlyList;
    }

    public int getSpCount() {
        return mSpCount;
    }

    public synchronized void sort() {
        if (!mInOrder) {
            long time = System.currentTimeMillis();
            Collections.sort(mList, T9MatchResult.COMPARATOR);
            mInOrder = true;
            T9Utils.plog(time, "sort results for " + mName);
        }
    }

    public void recycle() {
        clear();
        mName = null;
        synchronized (sPool) {
            // Keeps at most POOL_SIZE lists, and a list is simply not kept when the pool is full.
            // sPoolIndex is -1 when the pool is empty, so after three recycles it is 2.
            if (sPoolIndex + 1 < sPool.length) {
                sPool[++sPoolIndex] = this;
            }
        }
    }

    public static T9MatchResultList createInstance(String name) {
        synchronized (sPool) {
            T9MatchResultList result = null;
            if (sPoolIndex == -1) {
                result = new T9MatchResultList(name);
            } else {
                result = sPool[sPoolIndex];
                sPool[sPoolIndex--] = null;
                result.setName(name);
            }
            return result;
        }
    }

    private T9MatchResultList(String name) {
        clear();
        setName(name);
    }

    private void setName(String name) {
        mName = name;
    }

    private String mName;
    private boolean mInOrder = true;
    List<T9MatchResult> mList = Collections.synchronizedList(new ArrayList<T9MatchResult>());
    private int mSpCount = 0;

    private List<T9MatchResult> mReadOnlyList = new AbstractList<T9MatchResult>() {

        @Override
        public T9MatchResult get(int index) {
            return mList.get(index);
        }

        @Override
        public int size() {
            return mList.size();
        }

    };

    private static final int POOL_SIZE = 10;
    private static final T9MatchResultList[] sPool = new T9MatchResultList[POOL_SIZE];
    private static int sPoolIndex = -1;
}
