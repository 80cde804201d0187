/*
 * Pooled, synchronized list of match results that it sorts lazily by MatchResult.COMPARATOR.
 * Unordered appends set a disorder flag, and sorting runs only when an ordered insert, a remove or
 * a resorting read needs it. Callers obtain instances by name, read them through a view, and
 * recycle them into a static pool of at most ten.
 */
package miui.mihome.t9;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResultSet {
    /**
     * Used as a stack. poolIndex is the top slot, or -1 when the pool is empty.
     */
    private static final ResultSet[] pool = new ResultSet[10];
    private static int poolIndex = -1;
    private String mName;
    private List<MatchResult> mReadOnlyList;
    private boolean mInOrder = true;
    ArrayList<MatchResult> mList = new ArrayList<>();

    // Reuses a recycled instance from the pool when one is available.
    public static ResultSet obtain(String name) {
        ResultSet resultSet;
        synchronized (pool) {
            if (poolIndex == -1) {
                resultSet = new ResultSet(name);
            } else {
                resultSet = pool[poolIndex];
                // The slot is cleared as it is popped, so the pool never keeps a reference to an
                // instance that is in use.
                pool[poolIndex--] = null;
                resultSet.setName(name);
            }
        }
        return resultSet;
    }

    private ResultSet(String name) {
        this.mReadOnlyList = new ResultListView(this);
        clear();
        setName(name);
    }

    public synchronized void clear() {
        this.mList.clear();
        this.mInOrder = true;
    }

    public synchronized void add(MatchResult result, boolean keepOrder) {
        if (keepOrder) {
            sort();
            // binarySearch needs the list sorted, hence sort() first. A comparator-equal result is
            // found (index ≥ 0) and is not inserted. Otherwise an index of -3 inserts at position
            // 2.
            int index = Collections.binarySearch(this.mList, result, MatchResult.COMPARATOR);
            if (index < 0) {
                this.mList.add((-index) - 1, result);
            }
        } else {
            this.mList.add(result);
            this.mInOrder = false;
        }
    }

    public synchronized void remove(MatchResult result) {
        // Sorting first is required, because binarySearch assumes an ordered list.
        sort();
        int index = Collections.binarySearch(this.mList, result, MatchResult.COMPARATOR);
        if (index >= 0) {
            this.mList.remove(index);
        }
    }

    public synchronized void setDisorder() {
        this.mInOrder = false;
    }

    public List<MatchResult> getResults(boolean resort) {
        if (resort) {
            sort();
        }
        return this.mReadOnlyList;
    }

    public synchronized void sort() {
        if (!this.mInOrder) {
            long startTime = System.currentTimeMillis();
            Collections.sort(this.mList, MatchResult.COMPARATOR);
            this.mInOrder = true;
            T9Utils.plog(startTime, "sort results for " + this.mName);
        }
    }

    public void recycle() {
        clear();
        this.mName = null;
        synchronized (pool) {
            // When all ten slots are taken, the recycled instance is simply not kept.
            if (poolIndex + 1 < pool.length) {
                pool[++poolIndex] = this;
            }
        }
    }

    private void setName(String name) {
        this.mName = name;
    }
}
