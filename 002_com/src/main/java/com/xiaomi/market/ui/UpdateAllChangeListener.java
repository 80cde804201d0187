/*
 * Lays out the update-all row again when a download starts, finishes or fails for a package in
 * either of its two id lists. Downloads of other packages are ignored, and all three callbacks
 * make the same membership check.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.data.DownloadCallback;

    class UpdateAllChangeListener implements DownloadCallback {
        final UpdateAllAppItem updateItem;

        UpdateAllChangeListener(UpdateAllAppItem item) {
            updateItem = item;
        }

        @Override
        public void onDownloadStarted(String packageName) {
            if(updateItem. localUpdateIds.contains(packageName) ||
                    updateItem.localUpdateIdsExtra.contains(packageName)) {
                updateItem.postLayout();
            }
        }

        @Override
        public void onDownloadFinished(String packageName) {
            if(updateItem.localUpdateIds.contains(packageName) ||
                    updateItem. localUpdateIdsExtra.contains(packageName)) {
                updateItem.postLayout();
            }
        }

        @Override
        public void onDownloadError(String packageName, int status) {
            // The error status is unused; a failure triggers the same relayout as a start or
            // finish.
            if(updateItem.localUpdateIds.contains(packageName) ||
                    updateItem.localUpdateIdsExtra.contains(packageName))  {
                updateItem.postLayout();
            }
        }
    }
