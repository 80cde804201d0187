/*
 * Loads pages for an online resource list. Each load pairs the owning adapter's list URL with the
 * cursor from the load parameters and sends that query through the online controller.
 */
package miui.mihome.resourcebrowser.activity;

import java.util.List;

import miui.mihome.resourcebrowser.model.ListParams;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.widget.LoadMoreTask;
import miui.mihome.resourcebrowser.widget.LoadParams;

public class RemoteDataLoader extends LoadMoreTask {
    final OnlineResourceAdapter owner;

    protected RemoteDataLoader(OnlineResourceAdapter owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    protected List<Resource> loadMoreData(LoadParams loadParams) {
        ListParams params = new ListParams(this.owner.mListUrl, loadParams.cursor);
        // Whatever list the controller returns is the result of this page load.
        return this.owner.mResController.getOnlineController().queryResources(params);
    }
}
