package com.android.launcher2;

import android.view.ViewGroup;

/**
 * Where a child of a CellLayout sits: its first cell and how many cells it spans each way.
 */
public class CellLayoutParams extends ViewGroup.LayoutParams {
    public int cellX;
    public int cellY;
    public int cellHSpan = 1;
    public int cellVSpan = 1;

    public CellLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
        if (source instanceof CellLayoutParams) {
            CellLayoutParams cell = (CellLayoutParams) source;
            cellX = cell.cellX;
            cellY = cell.cellY;
            cellHSpan = cell.cellHSpan;
            cellVSpan = cell.cellVSpan;
        }
    }

    public CellLayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
        super(MATCH_PARENT, MATCH_PARENT);
        this.cellX = cellX;
        this.cellY = cellY;
        this.cellHSpan = cellHSpan;
        this.cellVSpan = cellVSpan;
    }
}
