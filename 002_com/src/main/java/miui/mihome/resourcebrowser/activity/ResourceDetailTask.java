package miui.mihome.resourcebrowser.activity;

import android.text.TextUtils;

import miui.mihome.async.AsyncTaskBase;
import miui.mihome.resourcebrowser.model.Resource;

/**
 * A task of the detail fragment, held in its mTaskSet while it runs (onDestroy cancels what is
 * left there). A task whose id is already running in the fragment does not run again. Run as is,
 * it fetches the online detail of the resource it is given and hands it to onDetailTaskFinish with
 * the index it was started for; subclasses do their own work and get the pre/post steps.
 */
public class ResourceDetailTask<Params, Progress, Result> extends AsyncTaskBase<Params, Progress, Result> {
    protected final ResourceDetailFragment fragment;
    private final int index;
    private final String id;

    public ResourceDetailTask(ResourceDetailFragment fragment, String id) {
        this(fragment, -1, id);
    }

    public ResourceDetailTask(ResourceDetailFragment fragment, int index, String id) {
        this.fragment = fragment;
        this.index = index;
        this.id = id;
    }

    @Override
    protected boolean hasEquivalentRunningTasks() {
        for (AsyncTaskBase<?, ?, ?> task : fragment.mTaskSet) {
            if (task instanceof ResourceDetailTask && TextUtils.equals(((ResourceDetailTask) task).id, id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (!isCancelled()) {
            fragment.mTaskSet.add(this);
            onResourceTaskPreExecute();
        }
    }

    @Override
    protected Result doInBackground(Params... params) {
        Resource resource = (Resource) params[0];
        if (fragment.mResController == null || TextUtils.isEmpty(resource.getOnlineId())) {
            return null;
        }
        return (Result) fragment.mResController.getOnlineController().getResourceDetail(resource.getOnlineId(), true);
    }

    @Override
    protected final void onPostExecute(Result result) {
        super.onPostExecute(result);
        fragment.mTaskSet.remove(this);
        if (fragment.mDetailActivity != null && !fragment.mDetailActivity.isFinishing()) {
            onResourceTaskPostExecute(result);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        fragment.mTaskSet.remove(this);
    }

    protected void onResourceTaskPreExecute() {
    }

    protected void onResourceTaskPostExecute(Result result) {
        fragment.onDetailTaskFinish(index, (Resource) result);
    }
}
