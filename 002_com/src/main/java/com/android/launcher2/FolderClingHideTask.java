package com.android.launcher2;

class FolderClingHideTask implements Runnable {
    final FolderCling cling;

    FolderClingHideTask(FolderCling folderCling) {
        this.cling = folderCling;
    }

    @Override
    public void run() {
        // 8 is View.GONE, so the cling is hidden before it is closed.
        this.cling.setVisibility(8);
        this.cling.close(false);
    }
}
