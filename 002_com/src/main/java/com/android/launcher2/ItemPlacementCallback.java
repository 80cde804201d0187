package com.android.launcher2;

/**
 * Callback interface told about each placed item and about the end of placement.
 */
interface ItemPlacementCallback {
    void onFinished();
    
    void onItemPlaced(final ItemDropListener p0, final DragObject p1);
}
