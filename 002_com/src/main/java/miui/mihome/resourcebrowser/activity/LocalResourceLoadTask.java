/*
 * Reloads installed resources for an OnlineResourceAdapter: doInBackground reads every resource
 * from the local controller, and onPostExecute passes the list to the adapter's postLoadData on
 * the UI thread.
 */
package miui.mihome.resourcebrowser.activity;

import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.widget.LoadDataTask;

class LocalResourceLoadTask extends LoadDataTask {
    final OnlineResourceAdapter owner;

    LocalResourceLoadTask(OnlineResourceAdapter onlineResourceAdapter) {
        super(onlineResourceAdapter);
        this.owner = onlineResourceAdapter;
    }

    @Override
    protected int getMode() {
        return 0;
    }

    @Override
    protected List<Resource> doInBackground(Void... voidArr) {
        return this.owner.mResController.getLocalController().getResources();
    }

    @Override
    protected void onPostExecute(List<Resource> list) {
        // When the controller returns null, postLoadData is skipped.
        if (list != null) {
            this.owner.postLoadData(list);
        }
    }
}
