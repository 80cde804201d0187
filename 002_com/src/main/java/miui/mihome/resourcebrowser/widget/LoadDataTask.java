package miui.mihome.resourcebrowser.widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import miui.mihome.async.AsyncTaskBase;
import miui.mihome.resourcebrowser.model.Resource;

/**
 * Loads the whole data of one group of a PagedGroupAdapter: the group is replaced by the result,
 * and the task stays in the adapter's mTaskMap from onPreExecute until the result is applied. A load
 * of the same group asked for meanwhile runs after it.
 * Mode 0 loads once (loadData); other modes are the subclass's to give in doInBackground.
 */
public abstract class LoadDataTask extends AsyncTaskBase<Void, Resource, List<Resource>> {
    final PagedGroupAdapter adapter;
    private String mId;
    private int mGroup;
    private boolean mReloadAsked;

    protected abstract int getMode();

    public LoadDataTask(PagedGroupAdapter pagedGroupAdapter) {
        this.adapter = pagedGroupAdapter;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setGroup(int group) {
        this.mGroup = group;
    }

    /** The data of the group; null when there is none to show. */
    protected Resource[] loadData() {
        return null;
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
        // Another task that loads the same group (same id) is still running: it may have read the
        // data before the change that asked for this load, so it loads the group again once it ends.
        for (Object task : this.adapter.mTaskMap.keySet()) {
            if (task instanceof LoadDataTask && task != this && ((LoadDataTask) task).mId != null && ((LoadDataTask) task).mId.equals(this.mId)) {
                ((LoadDataTask) task).mReloadAsked = true;
                return true;
            }
        }
        return false;
    }

    @Override
    protected List<Resource> doInBackground(Void... params) {
        Resource[] data = loadData();
        if (data == null) {
            return null;
        }
        List<Resource> result = new ArrayList<Resource>();
        Collections.addAll(result, data);
        // The adapter's fake items lead its data (the wallpaper list's gallery and live-wallpaper banners).
        this.adapter.getFakeResourcesIfNeed(result);
        return result;
    }

    @Override
    protected void onPostExecute(List<Resource> list) {
        DataGroup dataGroup = this.adapter.getDataGroup(this.mGroup);
        dataGroup.clear();
        if (list != null) {
            dataGroup.addAll(list);
        }
        this.adapter.notifyDataSetChanged();
        super.onPostExecute(list);
        this.adapter.mTaskMap.remove(this);
        this.adapter.postLoadData(list);
        if (this.mReloadAsked) {
            this.adapter.loadData(this.mGroup);
        }
    }
}
