package miui.mihome.resourcebrowser.activity;

import java.util.Iterator;
import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;
import miui.mihome.resourcebrowser.util.ResourceDownloadHandler;

/**
 * Marks resources in the first list group as bought and queues their download.
 */
class MarkBoughtRunnable implements Runnable {
    final OnlineResourceListFragment host;

    MarkBoughtRunnable(OnlineResourceListFragment onlineresourcelistfragment) {
        host = onlineresourcelistfragment;
    }

    public void run() {
        // Only group 0 of the data set is scanned, so at least one group must exist.
        List list = (List) host.mAdapter.getDataSet().get(0);
        ResourceDownloadHandler resourcedownloadhandler = new ResourceDownloadHandler(host.mActivity, host.mResContext);
        Iterator iterator = list.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            Resource resource = (Resource) iterator.next();
            // Skips resources that are already local or already downloaded, so nothing is queued
            // twice.
            if (!(new ResourceStatusResolver(resource)).getStatus().isLocal() && !resourcedownloadhandler.checkDownloaded(resource.getOnlineId())) {
                resource.setProductBought(true);
                resourcedownloadhandler.queueDownload(resource);
            }
        } while (true);
    }
}
