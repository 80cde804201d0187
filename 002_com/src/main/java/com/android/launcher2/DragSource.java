package com.android.launcher2;

import android.view.View;

/**
 * Implemented by containers that items are dragged out of; the drag controller set here reports
 * each drop through onDragCompleted, or onDropBack when the item returns to its place.
 */
public interface DragSource {
    /**
     * Set the drag controller that this DragSource will send drag events to.
     */
    void setDragController(DragController dragController);

    /**
     * Remove view from container.
     */
    void removeView(View v);

    /**
     * This method is called on your DragSource when an item you've dragged
     * is dropped.  You can use it to clean up, rearrange objects, etc.
     *
     * @param target the target the item was dropped on
     * @param dragObject the info that's being dragged
     */
    void onDragCompleted(DropTarget target, 
            DragObject dragObject);

    long getContainerId();
    
    /**
     * This method is called when the dragged item is dropped back at its previous place.
     */
    void onDropBack(DragObject dragObject);
}
