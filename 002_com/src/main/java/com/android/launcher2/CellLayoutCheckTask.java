/*
 * Switches the launcher to editing state 7 only when the layout's check is pending, nothing is
 * being dragged in the layout or the drag controller, loading has finished and the workspace is
 * unlocked; the layout's context must be a Launcher or the cast fails.
 */
package com.android.launcher2;

class CellLayoutCheckTask implements Runnable {
    final CellLayout layout;

    CellLayoutCheckTask(CellLayout cellLayout) {
        this.layout = cellLayout;
    }

    @Override // java.lang.Runnable
    public void run() {
        Launcher launcher = (Launcher) this.layout.getContext();
        if (this.layout.checkPending && !this.layout.isDragging && launcher.isLoadFinished() && !launcher.isWorkspaceLocked() && !launcher.getDragController().isDragging()) {
            launcher.setEditingState(7);
        }
    }
}
