package com.android.launcher2;

/**
 * Adds one item view to the given CellLayout at the item's cells, so binding can be posted and
 * run later.
 */
class WorkspaceBindTask implements Runnable {
    final Workspace workspace;
    final ItemDescriptor itemDescriptor;
    final ItemInfo itemInfo;
    final CellLayout layout;

    WorkspaceBindTask(Workspace workspace, ItemInfo info, ItemDescriptor descriptor, CellLayout layoutParent) {
        this.workspace = workspace;
        this.itemInfo = info;
        this.itemDescriptor = descriptor;
        this.layout = layoutParent;
    }

    @Override
    public void run() {
        this.workspace.addInScreen(this.itemDescriptor, this.layout.getScreenId(), this.itemInfo.cellX,
                this.itemInfo.cellY, this.itemInfo.spanX, this.itemInfo.spanY, false);
    }
}
