package com.xiaomi.market.widget;

/**
 * GridCell holds how many grid units a cell spans.
 *
 */
public class GridCell {
    /** the number of widths the cell spans. */
    public int widthCount;

    /** the number of heights the cell spans. */
    public int heightCount;
}
