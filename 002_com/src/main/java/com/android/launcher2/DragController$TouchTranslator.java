package com.android.launcher2;

/**
 * Maps a touch point, given as {x, y} and changed in place, into the coordinates of a view that is
 * drawn scaled or moved, so that a drag starts where the item is seen.
 */
public interface DragController$TouchTranslator {
    void translateTouch(float[] xy);
}
