package com.android.launcher2;

class CellLayoutCheckTask implements Runnable {
    final CellLayout layout;

    CellLayoutCheckTask(CellLayout cellLayout) {
        this.layout = cellLayout;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The drag state changes only when a check is pending and nothing else holds the launcher.
        if (this.layout.checkPending && !this.layout.isDragging && this.layout.launcher.isReady() && !this.layout.launcher.isInteracting() && !this.layout.launcher.isDragInProgress()) {
            this.layout.launcher.setDragState(7);
        }
    }
}
