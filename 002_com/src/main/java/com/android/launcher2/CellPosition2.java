/*
 * Holds a cell position in a CellLayout as a two-element cell coordinate, a rectangle and a span
 * count, with -1 for each coordinate and rectangle edge and a span of 4 meaning unset.
 */
package com.android.launcher2;

import android.graphics.Rect;

class CellPosition2
{
    int[] cell;
    final CellLayout layout;
    Rect rect;
    int spanCount;
    
    public CellPosition2(final CellLayout layout) {
        this.layout = layout;
        this.cell = new int[2];
        this.rect = new Rect();
        this.spanCount = 4;
        this.reset();
    }
    
    void reset() {
        this.cell[0] = (this.cell[1] = -1);
        this.rect.set(-1, -1, -1, -1);
        this.spanCount = 4;
    }
    
    /**
     * Copies values into this object's own array and rectangle, so later changes to the source do
     * not show up here.
     */
    void copyFrom(final CellPosition2 cellPosition2) {
        this.cell[0] = cellPosition2.cell[0];
        this.cell[1] = cellPosition2.cell[1];
        this.rect.set(cellPosition2.rect);
        this.spanCount = cellPosition2.spanCount;
    }
    
    /**
     * The layout is not compared, so positions from two different layouts can be equal.
     */
    boolean equalsPosition(final CellPosition2 cellPosition2) {
        return this.cell[0] == cellPosition2.cell[0] && this.cell[1] == cellPosition2.cell[1] && this.rect.equals(cellPosition2.rect) && this.spanCount == cellPosition2.spanCount;
    }
}
