/*
 * Loads more items into one group of a GroupedAdapter, at the head or tail given by its
 * LoadParams. doInBackground calls the subclass's loadData and records whether that end is
 * exhausted. onPostExecute, on the UI thread, optionally clears the group, appends the results,
 * optionally drops duplicates and refreshes the adapter. The task sits in the adapter's
 * runningTasks from onPreExecute until the results are applied, and setParams and setGroupIndex
 * must be called before it runs, as GroupedAdapter.executeLoadMore does.
 */
package miui.mihome.resourcebrowser.widget;

import android.util.Log;

import java.util.List;

import miui.mihome.task.CancelableTask;

public abstract class GroupLoadTask extends CancelableTask {
    private int groupIndex;
    private LoadParams params;
    final GroupedAdapter adapter;
    private boolean clearBeforeAdd;
    private boolean removeDuplicates;

    public GroupLoadTask(GroupedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return doInBackground((Void[]) args);
    }

    @Override
    protected void onPostExecute(Object result) {
        onPostExecute((List) result);
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setParams(LoadParams params) {
        this.params = params;
    }

    public void setClearBeforeAdd(boolean clear) {
        this.clearBeforeAdd = clear;
    }

    public void setRemoveDuplicates(boolean value) {
        this.removeDuplicates = value;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.adapter.runningTasks.add(this);
    }

    @Override
    protected boolean shouldCancel() {
        return this.adapter.runningTasks.contains(this);
    }

    protected void onPostExecute(List list) {
        // A null result leaves the group untouched even when clearing was asked for, so a failed
        // load keeps the old items.
        if (this.clearBeforeAdd && list != null) {
            this.adapter.getGroup(this.groupIndex).clear();
        }
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                this.adapter.getGroup(this.groupIndex).add(list.get(i));
            }
        }
        if (this.removeDuplicates) {
            DataGroup data = this.adapter.getGroup(this.groupIndex);
            // Scans from the end and drops a later item when an equal one sits earlier, keeping
            // first occurrences; removing at i2 never shifts the indices still to be visited.
            // Example: [a, b, a] → index 2 matches index 0 and is removed, giving [a, b].
            for (int i2 = data.size() - 1; i2 > 0; i2--) {
                for (int i = i2 - 1; i >= 0; i--) {
                    if (data.get(i).equals(data.get(i2))) {
                        Log.w("Theme", "duplicate data: " + data.get(i2));
                        data.remove(i2);
                        break;
                    }
                }
            }
        }
        this.adapter.notifyDataSetChanged();
        super.onPostExecute(list);
        // Unregistered only after the data is in place, so hasRunningTasks stays true while
        // results are applied.
        this.adapter.runningTasks.remove(this);
        this.adapter.onMoreLoaded(list);
    }

    protected List doInBackground(Void... params) {
        // Without params nothing is loaded and the exhausted flags are left as they were.
        if (this.params == null) {
            return null;
        }
        boolean resultEmpty;
        List result = loadData(this.params);
        // An empty result marks that end of the data as exhausted
        if (this.params.fromHead) {
            GroupedAdapter groupedAdapter = this.adapter;
            if (result == null || result.size() == 0) {
                resultEmpty = true;
            } else {
                resultEmpty = false;
            }
            groupedAdapter.headExhausted = resultEmpty;
        } else {
            GroupedAdapter groupedAdapter2 = this.adapter;
            if (result == null || result.size() == 0) {
                resultEmpty = true;
            } else {
                resultEmpty = false;
            }
            groupedAdapter2.tailExhausted = resultEmpty;
        }
        return result;
    }

    protected abstract List loadData(LoadParams loadParams);
}
