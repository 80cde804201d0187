/*
 * Loads one page of online resources for an OnlineResourceAdapter. loadData queries the adapter's
 * online controller with a ListParams built from the adapter's listUrl and the cursor carried in
 * the load parameters.
 */
package miui.mihome.resourcebrowser.activity;

import java.util.List;

import miui.mihome.resourcebrowser.model.ListParams;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.widget.GroupLoadTask;
import miui.mihome.resourcebrowser.widget.LoadParams;

public class ResourceListLoader extends GroupLoadTask {
    final OnlineResourceAdapter owner3;
    protected ResourceListLoader(OnlineResourceAdapter onlineResourceAdapter) {
        super(onlineResourceAdapter);
        owner3 = onlineResourceAdapter;
    }

    @Override
    protected List<Resource> loadData(LoadParams mLoadParams) {
        return owner3.controller.getOnlineController().queryResources(new ListParams(owner3.listUrl, mLoadParams.cursor));
    }
}
