/*
 * List loader for an online list page that returns the resources the page's local controller finds
 * for the page's bid value.
 */
package miui.mihome.resourcebrowser.activity;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.widget.ListLoadTask;

public class CategoryResourcesLoader extends ListLoadTask {
    final OnlineResourceListPage host;

    protected CategoryResourcesLoader(final OnlineResourceListPage adapter) {
        super(adapter);
        host = adapter;
    }
    
    @Override
    protected int getMode() {
        return 0;
    }
    
    @Override
    protected Resource[] loadSingle() {
        // The found list is copied into a new array of its size; the empty array only gives the
        // element type.
        return host.controller.getLocalController().findResources(host.bid).toArray(new Resource[]{});
    }
    
}
