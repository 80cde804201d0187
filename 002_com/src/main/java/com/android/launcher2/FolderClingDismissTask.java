package com.android.launcher2;

class FolderClingDismissTask implements Runnable {
    final FolderCling cling;

    FolderClingDismissTask(FolderCling folderCling) {
        this.cling = folderCling;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Hints are hidden on every run, even when the folder is left as it is.
        this.cling.launcher.hideEditingTips();
        FolderInfo folderInfo = this.cling.folder.getFolderInfo();
        ShortcutInfo dragInfo = this.cling.folder.getDragInfo();
        // Only an empty folder that still has a drag item is reported, and only while the workspace
        // is not locked.
        if (dragInfo != null && folderInfo.count() == 0 && !this.cling.launcher.isWorkspaceLocked()) {
            // The listener hears of the empty folder before the item is detached.
            folderInfo.listener.onItemsChanged();
            folderInfo.removeItem(dragInfo);
        }
    }
}
