/*
 * Group loader that fetches one page of an online list by pairing the page's listUrl with the
 * cursor from the load parameters and querying the page's online controller.
 */
package miui.mihome.resourcebrowser.activity;

import java.util.List;

import miui.mihome.resourcebrowser.model.ListParams;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.widget.GroupLoadTask;
import miui.mihome.resourcebrowser.widget.LoadParams;

public class ListQueryLoader extends GroupLoadTask {
    final OnlineResourceListPage host;

    protected ListQueryLoader(final OnlineResourceListPage adapter) {
        super(adapter);
        host = adapter;
    }
    
    @Override
    protected List<Resource> loadData(LoadParams loadParams) {
        // The cursor from loadParams selects which page is fetched; the query's list is returned
        // as it comes.
        ListParams listParams = new ListParams(host.listUrl, loadParams.cursor);
        List<Resource> data = host.controller.getOnlineController().queryResources(listParams);
        return data;
    }
    
}
