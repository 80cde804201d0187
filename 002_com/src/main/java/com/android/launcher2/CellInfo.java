package com.android.launcher2;

import android.view.View;

/**
 * A place on the workspace: the cell (cellX, cellY) on a screen, the cells an item spans there,
 * and the view in that cell when there is one (null for an empty cell).
 */
public final class CellInfo {
    public View cell;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public long screenId = -1;
    public int screenOrder = -1;
}
