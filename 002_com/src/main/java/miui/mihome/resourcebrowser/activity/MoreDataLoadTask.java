/*
 * Fetches the next page of online resources for an OnlineResourceListAdapter by querying the
 * online controller with the adapter's list URL and the cursor carried in the load parameters.
 */
package miui.mihome.resourcebrowser.activity;

import java.util.List;

import miui.mihome.resourcebrowser.model.ListParams;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.widget.LoadMoreTask;
import miui.mihome.resourcebrowser.widget.LoadParams;

public class MoreDataLoadTask extends LoadMoreTask {
    final OnlineResourceListAdapter owner;

    protected MoreDataLoadTask(OnlineResourceListAdapter param) {
        super(param);
        this.owner = param;
    }

    @Override
    protected List<Resource> loadMoreData(LoadParams loadParams) {
        return this.owner.mResController.getOnlineController().queryResources(new ListParams(this.owner.mListUrl, loadParams.cursor));
    }
}
