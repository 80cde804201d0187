/*
 * Plain record of an item's screen, grid cell, span and id.
 */
package com.android.launcher2;

public final class CellLayoutInfo {
    public int screen;
    public int cellX;
    public int cellY;
    public int spanX;
    public int spanY;
    public long id;
}
