/*
 * Download callback that has the update-all item post a new layout when a download starts,
 * finishes or fails for a package in either of its update id collections; events for any other
 * package are ignored.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.data.DownloadCallback;

class UpdateListChangeListener implements DownloadCallback {

    final UpdateAllAppItem item;

    UpdateListChangeListener(UpdateAllAppItem owner) {
        item = owner;
    }

    @Override
    public void onDownloadStarted(String packageName) {
        // Both collections are checked because a package may be tracked in either one; all three
        // events use this same test.
        if (item.localUpdateIds.contains(packageName) || item.localUpdateIdsExtra.contains(packageName)) {
            item.postLayout();
        }
    }

    @Override
    public void onDownloadFinished(String packageName) {
        if (item.localUpdateIds.contains(packageName) || item.localUpdateIdsExtra.contains(packageName)) {
            item.postLayout();
        }
    }

    @Override
    public void onDownloadError(String packageName, int installType) {
        if (item.localUpdateIds.contains(packageName) || item.localUpdateIdsExtra.contains(packageName)) {
            item.postLayout();
        }
    }
}
