package com.android.launcher2;

/**
 * Told by DragController when a drag that is not silent starts and when it ends.
 */
public interface DragController$DragListener {
    void onDragStart(DragSource source, DragObject dragObject);

    void onDragEnd();
}
