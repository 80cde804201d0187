package miui.mihome.resourcebrowser.activity;

import java.util.List;

import miui.mihome.resourcebrowser.model.ListParams;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.widget.ListLoadTask;

class ResourceListTask extends ListLoadTask {
    final OnlineResourceAdapter host;
    // Set in the detail fragment's form: the task then loads the fragment's next page of its list.
    final ResourceDetailFragment detail;
    private int offset;

    ResourceListTask(final OnlineResourceAdapter adapter) {
        super(adapter);
        host = adapter;
        detail = null;
    }

    /**
     * The detail fragment's form: loads the page of mListUrl that starts after the resources the
     * fragment holds, and hands it (null on failure) to onListTaskFinish.
     */
    ResourceListTask(ResourceDetailFragment fragment, String id) {
        super(null);
        host = null;
        detail = fragment;
        offset = fragment.mGroupDataSet.size();
        setId(id);
    }

    @Override
    protected void onPreExecute() {
        if (detail == null) {
            super.onPreExecute();
        }
    }

    @Override
    protected boolean shouldCancel() {
        return detail == null && super.shouldCancel();
    }

    /**
     * Runs off the main thread. Null results are dropped, so onDataLoaded only ever gets a list.
     */
    @Override
    protected List<Resource> doInBackground(Void... unused) {
        if (detail != null) {
            return detail.mResController.getOnlineController().queryResources(new ListParams(detail.mListUrl, offset));
        }
        return host.controller.getLocalController().getAllResources(false);
    }
    
    @Override
    protected void onPostExecute(List result) {
        if (detail != null) {
            detail.onListTaskFinish(result);
        } else if (result != null) {
            super.onPostExecute(result);
        }
    }
    
    /**
     * Mode 0 is the same value the other single-pass loaders use.
     */
    @Override
    protected int getMode() {
        return 0;
    }
    
}
