package com.android.launcher2;

import android.view.View;

class FolderClingHideTask implements Runnable {
    final FolderCling cling;

    FolderClingHideTask(FolderCling folderCling) {
        this.cling = folderCling;
    }

    @Override
    public void run() {
        // The cling is hidden before it is closed.
        this.cling.setVisibility(View.GONE);
        this.cling.close(false);
    }
}
