package com.android.launcher2;

/**
 * Callbacks for a dragged item dropping on a target or being removed. It is the drag source of
 * the views that items are dragged out of: DragController's report of a finished drag reaches
 * onItemDropped, and a drop back to the item's place onItemRemoved.
 */
public interface ItemDropListener extends DragSource {
    void onItemDropped(DropTarget dropTarget, DragObject dragObject);

    void onItemRemoved(DragObject dragObject);

    @Override
    default void onDragCompleted(DropTarget target, DragObject dragObject) {
        onItemDropped(target, dragObject);
    }

    @Override
    default void onDropBack(DragObject dragObject) {
        onItemRemoved(dragObject);
    }

    /** -1: the item is held by no container of the database. */
    @Override
    default long getContainerId() {
        return -1L;
    }
}
