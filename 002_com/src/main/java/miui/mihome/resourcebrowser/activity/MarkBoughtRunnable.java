/*
 * Uses one ResourceDownloadHandler for the whole pass. Each online-list resource that is neither
 * local nor already downloaded (checked by online id) gets its bought flag set and is queued for
 * download.
 */
package miui.mihome.resourcebrowser.activity;

import java.util.Iterator;
import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;
import miui.mihome.resourcebrowser.util.ResourceDownloadHandler;

/**
 * Marks the resources of the online list (group 1; group 0 is the local search) as bought and queues their download.
 */
class MarkBoughtRunnable implements Runnable {
    final OnlineResourceListFragment host;

    MarkBoughtRunnable(OnlineResourceListFragment onlineresourcelistfragment) {
        host = onlineresourcelistfragment;
    }

    public void run() {
        // Unchecked cast: group 1 must hold Resource objects, or the cast at the loop body fails.
        List list = (List) host.mAdapter.getDataGroup(1);
        ResourceDownloadHandler resourcedownloadhandler = new ResourceDownloadHandler(host.mActivity, host.mResContext);
        Iterator iterator = list.iterator();
        // The do/while(true) loop with a break is a plain walk over the iterator that ends when it
        // is exhausted.
        do {
            if (!iterator.hasNext()) {
                break;
            }
            Resource resource = (Resource) iterator.next();
            // Both checks must pass, so local or already downloaded resources are neither flagged
            // nor queued again on a later run.
            if (!(new ResourceStatusResolver(resource)).getStatus().isLocal() && !resourcedownloadhandler.checkDownloaded(resource.getOnlineId())) {
                resource.setProductBought(true);
                resourcedownloadhandler.queueDownload(resource);
            }
        } while (true);
    }
}
