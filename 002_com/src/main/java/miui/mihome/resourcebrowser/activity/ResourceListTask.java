package miui.mihome.resourcebrowser.activity;

import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.widget.ListLoadTask;

class ResourceListTask extends ListLoadTask {
    final OnlineResourceAdapter host;

    ResourceListTask(final OnlineResourceAdapter adapter) {
        super(adapter);
        host = adapter;
    }

    /**
     * Runs off the main thread. Null results are dropped, so onDataLoaded only ever gets a list.
     */
    @Override
    protected List<Resource> doInBackground(Void... unused) {
        return host.controller.getLocalController().getAllResources(false);
    }
    
    @Override
    protected void onPostExecute(List result) {
        if (result != null) {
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
