/*
 * Searches installed resources for an OnlineResourceListAdapter: loadData asks the local
 * controller for matches of the adapter's listKey and returns them as an array.
 */
package miui.mihome.resourcebrowser.activity;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.widget.LoadDataTask;

public class LocalResourceSearchTask extends LoadDataTask {
    final OnlineResourceListAdapter owner;

    protected LocalResourceSearchTask(OnlineResourceListAdapter param) {
        super(param);
        this.owner = param;
    }

    @Override
    protected int getMode() {
        return 0;
    }

    @Override
    protected Resource[] loadData() {
        return this.owner.mResController.getLocalController().findResources(this.owner.listKey).toArray(new Resource[0]);
    }
}
