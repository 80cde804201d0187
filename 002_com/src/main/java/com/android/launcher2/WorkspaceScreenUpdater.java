/*
 * Runnable that asks each non-null cell screen to update its layout, skipped entirely while the
 * workspace is scrolling.
 */
package com.android.launcher2;

class WorkspaceScreenUpdater implements Runnable
{
    final Workspace workspace;

    WorkspaceScreenUpdater(Workspace workspace) {
        this.workspace = workspace;
    }

    public void run() {
        if (!this.workspace.isScrolling()) {
            for (int i = 0; i < this.workspace.getScreenCount(); i++) {
                CellScreen screen = this.workspace.getCellScreen(i);
                if (screen != null) {
                    screen.updateLayout();
                }
            }
        }
    }
}
