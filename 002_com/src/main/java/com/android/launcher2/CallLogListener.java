package com.android.launcher2;

/**
 * Where a dragged item stood when the drag entered a folder's grid: DropableGridView puts it back
 * there when the drag leaves without a drop.
 */
class CallLogListener {
    final int cellX;
    final int cellY;
    final long container;

    CallLogListener(ItemInfo item) {
        this.cellX = item.cellX;
        this.cellY = item.cellY;
        this.container = item.container;
    }
}
