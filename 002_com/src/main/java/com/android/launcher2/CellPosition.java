package com.android.launcher2;

/**
 * A cell on a workspace screen; -1 marks an unset value.
 */
public final class CellPosition {
    /**
     * Stays -1 until a caller assigns a cell, so check it before using it as an index.
     */
    public int cellX = -1;
    public int cellY = -1;
    public int screenOrder = -1;
}
