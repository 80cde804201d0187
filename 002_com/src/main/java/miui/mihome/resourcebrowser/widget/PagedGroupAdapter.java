/*
 * Shows groups of items as list rows of mDataPerLine items each, flattening every group's rows
 * into one adapter position space. getGroupPosition maps a position to a (row, group) pair,
 * getItem collects that row's items, and getView binds them. When getView binds a row near either
 * end of a group, it starts a LoadMoreTask for that group. Running load tasks are tracked in
 * mTaskMap by group so clearDataSet can cancel them, and getDataGroup creates data groups on first
 * access.
 */
package miui.mihome.resourcebrowser.widget;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import miui.mihome.async.AsyncTaskBase;
import miui.mihome.resourcebrowser.model.FakeResource;
import miui.mihome.resourcebrowser.util.TextViewUtils;

public abstract class PagedGroupAdapter<T> extends BaseAdapter {
    public static final int BOTH = 3;

    public static final int DOWNWARDS = 2;

    public static final int NONE = 0;

    public static final int UPWARDS = 1;

    /**
     * Three fixed threads with an unbounded queue, and the DiscardPolicy silently drops any task
     * the pool refuses. The static block lets even these core threads exit after 60 idle seconds.
     */
    private static final ThreadPoolExecutor sAsyncLoadDataTaskExecutor = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS, new LinkedBlockingQueue(), new ThreadPoolExecutor.DiscardPolicy());

    private boolean mAutoLoadDownwardsMore;

    private boolean mAutoLoadUpwardsMore;

    boolean mBackgroundLoad = true;

    private List<DataGroup<T>> mDataSet = new ArrayList();

    private int mDataPerLine = 1;

    private int mPreloadOffset;

    /**
     * Maps each running load task to its group index; LoadMoreTask adds and removes itself, and
     * clearDataSet cancels and removes entries.
     */
    Map<AsyncTaskBase<?, ?, ?>, Integer> mTaskMap = new HashMap();

    static {
        sAsyncLoadDataTaskExecutor.allowCoreThreadTimeOut(true);
    }

    @Override
    public int getCount() {
        int count = 0;
        int group = 0;
        while (group < this.mDataSet.size()) {
            count += getCount(group);
            group++;
        }
        return count;
    }

    @Override
    public List<T> getItem(int i) {
        Pair<Integer, Integer> groupPosition = getGroupPosition(i);
        return getItem(groupPosition.first.intValue(), groupPosition.second.intValue());
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    protected int getCount(int i) {
        int dataCount = getDataCount(i);
        // Rounds up: 7 items at 3 per line give (6 / 3) + 1 = 3 rows, and an empty group has none.
        return dataCount == 0 ? 0 : ((dataCount - 1) / this.mDataPerLine) + 1;
    }

    protected List<T> getItem(int row, int group) {
        int start = this.mDataPerLine * row;
        // The last row can be short: row 2 of 7 items at 3 per line starts at 6 and takes min(3,
        // 1) = 1 item.
        int min = Math.min(this.mDataPerLine, getDataCount(group) - start);
        List<T> arrayList = new ArrayList();
        for (int index = 0; index < min; index++) {
            arrayList.add(getDataItem(index + start, group));
        }
        return arrayList;
    }

    public DataGroup<T> getDataGroup(int i) {
        // Missing groups up to index i are appended as empty ones; the size is checked again
        // inside the lock so two callers do not both append.
        if (this.mDataSet.size() <= i) {
            synchronized (this) {
                if (this.mDataSet.size() <= i) {
                    for (int size = this.mDataSet.size(); size <= i; size++) {
                        this.mDataSet.add(new DataGroup());
                    }
                }
            }
        }
        return (DataGroup) this.mDataSet.get(i);
    }

    /**
     * Walks the groups, subtracting their row counts: with groups of 3 and 2 rows, position 4
     * gives row 1 of group 1. Returns null for a position past the last row.
     */
    public Pair<Integer, Integer> getGroupPosition(int position) {
        int rowsBefore = 0;
        int group = 0;
        while (group < this.mDataSet.size()) {
            int count = getCount(group);
            if (position < rowsBefore + count) {
                return new Pair(Integer.valueOf(position - rowsBefore), Integer.valueOf(group));
            }
            rowsBefore += count;
            group++;
        }
        return null;
    }

    public int getDataCount(int i) {
        return getDataGroup(i).size();
    }

    public T getDataItem(int index, int group) {
        return getDataGroup(group).get(index);
    }

    public void setDataPerLine(int i) {
        this.mDataPerLine = i;
    }

    public int getDataPerLine() {
        return this.mDataPerLine;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (getCount() == 0) {
            return null;
        }
        Pair groupPosition = getGroupPosition(i);
        List<T> item = getItem(((Integer) groupPosition.first).intValue(), ((Integer) groupPosition.second).intValue());
        View bindContentView = bindContentView(view, item, i, ((Integer) groupPosition.first).intValue(), ((Integer) groupPosition.second).intValue());
        // Each FakeResource item binds the whole row as a banner; other items are bound one by one
        // with their index in the row.
        for (int i2 = 0; i2 < item.size(); i2++) {
            if (item.get(i2) instanceof FakeResource) {
                bindBannerView(bindContentView, item);
            } else {
                bindPartialContentView(bindContentView, item.get(i2), i2, ((Integer) groupPosition.second).intValue());
            }
        }
        // Start loading more once the row is mPreloadOffset rows away from either end of the group
        DataGroup dataGroup = getDataGroup(((Integer) groupPosition.second).intValue());
        // With 10 rows and offset 2, an upward load starts when row 2 is bound and a downward load
        // when row 7 is bound. The upward check comes first, so one call starts at most one load.
        if (!dataGroup.isReachTop() && ((Integer) groupPosition.first).intValue() == this.mPreloadOffset && this.mAutoLoadUpwardsMore) {
            loadMoreData(true, ((Integer) groupPosition.second).intValue());
            return bindContentView;
        } else if (dataGroup.isReachBottom() || ((Integer) groupPosition.first).intValue() != (getCount(((Integer) groupPosition.second).intValue()) - 1) - this.mPreloadOffset || !this.mAutoLoadDownwardsMore) {
            return bindContentView;
        } else {
            loadMoreData(false, ((Integer) groupPosition.second).intValue());
            return bindContentView;
        }
    }

    protected abstract View bindContentView(View view, List<T> list, int i, int i2, int i3);

    public void setDataSet(List<DataGroup<T>> list) {
        this.mDataSet = list;
        notifyDataSetInvalidated();
    }

    public List<DataGroup<T>> getDataSet() {
        return this.mDataSet;
    }

    public void clearDataSet() {
        clearDataSet(-1);
    }

    private void clearDataSet(int i) {
        TextViewUtils.reset();
        // -1 clears every group and cancels every task; any other index clears just that group and
        // cancels only the tasks registered for it.
        if (i == -1) {
            this.mDataSet.clear();
        } else {
            ((DataGroup) this.mDataSet.get(i)).clear();
        }
        Iterator it = this.mTaskMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (i == -1 || ((Integer) entry.getValue()).intValue() == i) {
                ((AsyncTaskBase) entry.getKey()).cancel(false);
                // Removing through the iterator keeps the walk over the map valid while entries
                // are dropped.
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    public void setPreloadOffset(int i) {
        this.mPreloadOffset = i;
    }

    protected void bindPartialContentView(View view, T t, int i, int i2) {
    }

    protected boolean bindBannerView(View view, List<T> list) {
        return false;
    }

    public void setBackgroundLoad(boolean doBackground) {
        this.mBackgroundLoad = doBackground;
    }

    public boolean isLoadingData() {
        // True while any task is registered, in any group.
        return !this.mTaskMap.isEmpty();
    }

    public void loadData() {
        // getLoadDataTask returns null here, so loadData does nothing unless it is overridden; the
        // list index is used as the group index.
        List loadDataTask = getLoadDataTask();
        if (loadDataTask != null) {
            for (int i = 0; i < loadDataTask.size(); i++) {
                loadData(i, (LoadDataTask) loadDataTask.get(i));
            }
        }
    }

    public void loadData(int i) {
        List loadDataTask = getLoadDataTask();
        if (loadDataTask != null && loadDataTask.size() > i) {
            loadData(i, (LoadDataTask) loadDataTask.get(i));
        }
    }

    private void loadData(int i, LoadDataTask loadDataTask) {
        if (loadDataTask != null) {
            loadDataTask.setId("loadData-" + i);
            loadDataTask.setGroup(i);
            try {
                // Initial loads run on the shared three-thread pool; an IllegalStateException from
                // starting the task is swallowed and nothing is loaded.
                loadDataTask.executeOnExecutor(sAsyncLoadDataTaskExecutor, new Void[0]);
            } catch (IllegalStateException e) {
            }
        }
    }

    protected void postLoadData(List<T> list) {
    }

    protected List getLoadDataTask() {
        return null;
    }

    public void setAutoLoadMoreStyle(int i) {
        boolean z = true;
        // Bit 1 enables upward and bit 2 downward auto-loading, so BOTH (3) sets both and NONE (0)
        // sets neither.
        this.mAutoLoadUpwardsMore = (i & 1) != 0;
        if ((i & 2) == 0) {
            z = false;
        }
        this.mAutoLoadDownwardsMore = z;
    }

    public void loadMoreData(boolean z) {
        List loadMoreDataTask = getLoadMoreDataTask();
        if (loadMoreDataTask != null) {
            for (int i = 0; i < loadMoreDataTask.size(); i++) {
                loadMoreData(z, i, (LoadMoreTask) loadMoreDataTask.get(i));
            }
        }
    }

    public void loadMoreData(boolean z, int i) {
        List loadMoreDataTask = getLoadMoreDataTask();
        if (loadMoreDataTask != null && loadMoreDataTask.size() > i) {
            loadMoreData(z, i, (LoadMoreTask) loadMoreDataTask.get(i));
        }
    }

    private void loadMoreData(boolean z, int i, LoadMoreTask loadMoreTask) {
        if (loadMoreTask != null) {
            LoadParams loadParams = new LoadParams();
            loadParams.fromHead = z;
            DataGroup dataGroup = getDataGroup(i);
            // Upward loads and a group with no loaded page start at cursor 0; otherwise the cursor
            // is the page count, so after two downward pages it is 2.
            if (z || dataGroup.getPage() == 0) {
                loadParams.cursor = 0;
            } else {
                loadParams.cursor = dataGroup.getPage();
            }
            loadMoreTask.setLoadParams(loadParams);
            loadMoreTask.setId("loadMoreData-" + i);
            loadMoreTask.setGroup(i);
            try {
                // Unlike loadData, this uses the task's plain execute rather than the shared pool.
                loadMoreTask.execute(new Void[0]);
            } catch (IllegalStateException e) {
            }
        }
    }

    protected void postLoadMoreData(List<T> list) {
    }

    protected List getLoadMoreDataTask() {
        return null;
    }

    protected void getFakeResourcesIfNeed(List<T> list) {
    }

    public void addFakeResource() {
    }
}
