package com.android.launcher2;

/**
 * Adds one item view to the given CellLayout through the drag layer, so binding can be posted and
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
        this.workspace.launcher.getDragLayer().addItemToLayout(this.itemInfo, this.itemDescriptor, this.layout);
    }
}
