/*
 * Reloads a whole group of a GroupedAdapter: doInBackground binds gates, pages through loadPageAt
 * until null, or calls loadSingle once, publishing each batch. An empty group, or any group of a
 * non-incremental adapter, is cleared up front and fed as batches arrive. Otherwise batches are
 * buffered and swapped in at the end, so the old items stay visible meanwhile. A task asked to
 * load again while running is flagged outdated and restarts its group's loader when done.
 */
package miui.mihome.resourcebrowser.widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import miui.mihome.task.CancelableTask;

public abstract class ListLoadTask extends CancelableTask {
    private List allResults;
    private int groupIndex;
    private List<TaskGate> gates;
    private List pendingResults;
    final GroupedAdapter adapter;
    private boolean wasEmpty;
    // A load of this group was asked for while this one ran: what this one read may predate the change that asked for it
    private boolean outdated;

    /**
     * 2 waits on TaskGates, 1 loads page by page, any other value loads once.
     */
    protected abstract int getMode();

    public ListLoadTask(GroupedAdapter adapter) {
        this.adapter = adapter;
        this.wasEmpty = true;
        this.allResults = new ArrayList();
        this.pendingResults = new ArrayList();
        this.gates = new ArrayList();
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

    private boolean hasReadySource() {
        // Only mode 2 can lack a source: it needs at least one ready gate, or onPreExecute cancels
        // the task without touching the group.
        if (getMode() != 2) {
            return true;
        }
        for (int i = 0; i < this.gates.size(); i++) {
            if (((TaskGate) this.gates.get(i)).isReady()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (hasReadySource()) {
            // Taken once here, so a group that was empty when the load began keeps streaming for
            // the whole run.
            this.wasEmpty = this.adapter.getGroup(this.groupIndex).size() == 0;
            if (!this.adapter.incremental || this.wasEmpty) {
                this.adapter.getGroup(this.groupIndex).clear();
            } else {
                this.pendingResults.clear();
            }
            this.adapter.runningTasks.add(this);
            return;
        }
        cancel(false);
    }

    @Override
    protected boolean shouldCancel() {
        // Running ListLoadTasks equal to this one are marked outdated; the result is true while
        // this task is registered.
        for (Object task : this.adapter.runningTasks) {
            if (task instanceof ListLoadTask && task.equals(this)) {
                ((ListLoadTask) task).outdated = true;
            }
        }
        return this.adapter.runningTasks.contains(this);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (!this.adapter.incremental || this.wasEmpty) {
                this.adapter.getGroup(this.groupIndex).add(values[i]);
            } else {
                this.pendingResults.add(values[i]);
            }
        }
        // Buffered loads do not refresh until onPostExecute, so the list shows the old items
        // meanwhile.
        if (!this.adapter.incremental || this.wasEmpty) {
            this.adapter.notifyDataSetChanged();
        }
        super.onProgressUpdate(values);
    }

    protected void onPostExecute(List list) {
        if (this.adapter.incremental && !this.wasEmpty) {
            // onDataRefreshed sees the buffered items after the group is cleared and before they
            // are added.
            this.adapter.getGroup(this.groupIndex).clear();
            this.adapter.onDataRefreshed(this.pendingResults);
            this.adapter.getGroup(this.groupIndex).addAll(this.pendingResults);
            this.adapter.notifyDataSetChanged();
        }
        super.onPostExecute(list);
        this.adapter.runningTasks.remove(this);
        this.adapter.onDataLoaded(list);
        // The load that was dropped meanwhile runs now
        if (this.outdated) {
            this.adapter.startLoader(this.groupIndex);
        }
    }

    protected List doInBackground(Void... params) {
        Object[] results;
        int i = 0;
        int mode = getMode();
        if (mode == 2) {
            // In mode 2 this method loads nothing itself; it returns whatever allResults holds.
            for (i = 0; i < this.gates.size(); i++) {
                ((TaskGate) this.gates.get(i)).bindTask(this);
            }
        } else if (mode == 1) {
            // Keep loading pages until the source returns null
            while (true) {
                results = loadPageAt(i);
                if (results == null) {
                    break;
                }
                Collections.addAll(this.allResults, results);
                publishProgress((Object[]) results);
                // The offset advances by the batch length, e.g. batches of 20 ask for 0, 20, 40;
                // an empty array keeps the same offset for the next call.
                i += results.length;
            }
        } else {
            results = loadSingle();
            if (results != null) {
                Collections.addAll(this.allResults, results);
                publishProgress((Object[]) results);
            }
        }
        return this.allResults;
    }

    /**
     * Both defaults return null, which adds no results.
     */
    protected Object[] loadSingle() {
        return null;
    }

    protected Object[] loadPageAt(int start) {
        return null;
    }
}
