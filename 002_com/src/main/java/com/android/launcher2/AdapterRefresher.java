package com.android.launcher2;

/**
 * Notifies screenAdapter's observers that its data changed.
 */
class AdapterRefresher implements Runnable
{
    final Workspace workspace;

    AdapterRefresher(Workspace workspace) {
        this.workspace = workspace;
    }

    public void run() {
        this.workspace.screenAdapter.notifyDataSetChanged();
    }
}
