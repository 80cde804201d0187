package com.android.launcher2;

import android.graphics.Rect;

/**
 * Contract for views that can receive a dragged item.
 */
public interface DropTarget {
    boolean acceptDrop(DragObject dragObject);

    void onDragEnter(DragObject dragObject);
    void onDragOver(DragObject dragObject);
    void onDragExit(DragObject dragObject);

    // Returns the drop target for the given drag object
    DropTarget getDropTargetFor(DragObject d);

    boolean isDropEnabled();
    void onDropCompleted();
    boolean onDrop(DragObject dragObject);

    // Hit rectangle of this drop target
    void getHitRect(Rect outRect);
}
