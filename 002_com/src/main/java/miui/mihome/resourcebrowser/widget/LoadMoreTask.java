/*
 * Runs one background page load for a single group of a PagedGroupAdapter and merges the result
 * into that group when it completes. The adapter sets the group, id and LoadParams before starting
 * the task. onPreExecute registers the task in the adapter's mTaskMap, and doInBackground hands
 * the params to the subclass's loadMoreData. onPostExecute appends the rows, advances the page,
 * updates the group's top or bottom flag, refreshes the adapter and unregisters the task.
 */
package miui.mihome.resourcebrowser.widget;

import android.util.Log;

import java.util.List;

import miui.mihome.async.AsyncTaskBase;
import miui.mihome.resourcebrowser.model.PagingList;

public abstract class LoadMoreTask extends AsyncTaskBase<Void, Void, List> {
    final PagedGroupAdapter adapter;

    private int mGroup;

    private LoadParams mLoadParams;

    private boolean mUniqueData;

    private String mId;

    protected abstract List loadMoreData(LoadParams loadParams);

    public LoadMoreTask(PagedGroupAdapter pagedGroupAdapter) {
        this.adapter = pagedGroupAdapter;
    }

    /** Names the load, e.g. "loadMoreData-1" for group 1. */
    public void setId(String id) {
        this.mId = id;
    }

    public void setGroup(int i) {
        this.mGroup = i;
    }

    public void setLoadParams(LoadParams loadParams) {
        this.mLoadParams = loadParams;
    }

    public void setAutoUniqueFlag(boolean z) {
        this.mUniqueData = z;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!isCancelled()) {
            this.adapter.mTaskMap.put(this, Integer.valueOf(this.mGroup));
        }
    }

    @Override
    protected boolean hasEquivalentRunningTasks() {
        // True while this task is in the adapter's map, from onPreExecute until onPostExecute or
        // until clearDataSet cancels and removes it.
        return this.adapter.mTaskMap.containsKey(this);
    }

    @Override
    protected void onPostExecute(List list) {
        DataGroup dataGroup = this.adapter.getDataGroup(this.mGroup);
        if (list != null) {
            dataGroup.addAll(list);
            dataGroup.setPage(dataGroup.getPage() + 1);
            if (this.mUniqueData) {
                // Drop any entry that equals an earlier one
                DataGroup dataGroup2 = this.adapter.getDataGroup(this.mGroup);
                // Keeps the first occurrence and removes later equal entries across the whole
                // group, not only the new page: for [a, b, a], the pass at index 2 finds a at
                // index 0 and removes index 2, leaving [a, b].
                for (int size = dataGroup2.size() - 1; size > 0; size--) {
                    for (int i = size - 1; i >= 0; i--) {
                        if (dataGroup2.get(i).equals(dataGroup2.get(size))) {
                            Log.w("Theme-SelteRix", "duplicate data: " + dataGroup2.get(size));
                            dataGroup2.remove(size);
                            break;
                        }
                    }
                }
            }
        }
        if (this.mLoadParams != null && this.mLoadParams.fromHead) {
            // The PagingList cast is reached only for a non-null, non-empty result; a null or
            // empty page marks that end as reached.
            dataGroup.setReachTop(list == null || list.size() == 0 || ((PagingList) list).isFirst());
        } else {
            dataGroup.setReachBottom(list == null || list.size() == 0 || ((PagingList) list).isLast());
        }
        this.adapter.notifyDataSetChanged();
        super.onPostExecute(list);
        // Unregistered before postLoadMoreData, so the map no longer holds this task when that
        // callback runs.
        this.adapter.mTaskMap.remove(this);
        this.adapter.postLoadMoreData(list);
    }

    @Override
    protected List doInBackground(Void... voidArr) {
        // Without params the result is null, which onPostExecute treats as having reached the end.
        return this.mLoadParams == null ? null : loadMoreData(this.mLoadParams);
    }
}
