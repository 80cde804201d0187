/*
 * Removes the screen whose id is stored in the clicked view's tag. It then moves the preview to
 * the position where that screen was shown.
 */
package com.android.launcher2;

import android.view.View;

class RemoveItemClickListener implements View.OnClickListener {
    final WorkspaceContainer container;

    RemoveItemClickListener(WorkspaceContainer workspaceContainer) {
        this.container = workspaceContainer;
    }

    @Override
    public void onClick(View v) {
        PagedCellLayout cell = (PagedCellLayout) this.container.workspace.previewView.getCurrentScreen();
        // Clicks are ignored while the current preview page is animating.
        if (!cell.isAnimating()) {
            long id = ((Long) v.getTag()).longValue();
            // The screen id is mapped to its index. If a screenOrder exists, the position holding
            // that index is looked up, searching from the end. For example, with screenOrder {2,
            // 0, 1}, index 0 gives targetIndex 1. Without a match the index is used as it is.
            int index = ((Integer) this.container.workspace.screenIndexes.get(id)).intValue();
            int targetIndex = index;
            if (this.container.workspace.screenOrder != null) {
                for (int i = this.container.workspace.screenOrder.length - 1; i >= 0; i--) {
                    if (index == this.container.workspace.screenOrder[i]) {
                        targetIndex = i;
                        break;
                    }
                }
            }
            // targetIndex is worked out before removeScreen, which may change screenIndexes and
            // screenOrder.
            this.container.workspace.removeScreen(id);
            this.container.notifyDataSetChanged();
            this.container.workspace.previewView.snapToScreen(targetIndex);
        }
    }
}
