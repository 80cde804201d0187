package com.android.launcher2;

/**
 * Callbacks for a dragged item dropping on a target or being removed.
 */
public interface ItemDropListener {
    void onItemDropped(DropTarget dropTarget, DragObject dragObject);

    void onItemRemoved(DragObject dragObject);
}
