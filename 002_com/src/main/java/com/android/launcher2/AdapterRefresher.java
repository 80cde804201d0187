package com.android.launcher2;

/**
 * Notifies the observers of the screen thumbnails' adapter that its data changed.
 */
class AdapterRefresher implements Runnable
{
    final Workspace workspace;

    AdapterRefresher(Workspace workspace) {
        this.workspace = workspace;
    }

    public void run() {
        this.workspace.mThumbnailView.adapter.notifyDataSetChanged();
    }
}
