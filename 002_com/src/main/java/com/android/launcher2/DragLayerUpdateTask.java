/*
 * Runnable that requests a new layout pass on the stored DragLayer so the request can be posted to
 * run later.
 */
package com.android.launcher2;

class DragLayerUpdateTask implements Runnable
{
    final DragLayer dragLayer;
    
    DragLayerUpdateTask(final DragLayer dragLayer) {
        this.dragLayer = dragLayer;
    }
    
    @Override
    public void run() {
        this.dragLayer.requestLayout();
    }
}
