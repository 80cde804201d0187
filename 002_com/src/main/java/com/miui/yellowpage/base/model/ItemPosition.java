/*
 * Value holder for an item's index and its primary, collapsible and first flags, all fixed at
 * construction; only the index and the first flag have getters.
 */
package com.miui.yellowpage.base.model;

public class ItemPosition {
    private int index;
    private boolean mIsPrimary;
    private boolean collapsible;
    private boolean first;

    public ItemPosition(int index, boolean isPrimary, boolean collapsible, boolean first) {
        this.index = index;
        this.mIsPrimary = isPrimary;
        this.collapsible = collapsible;
        this.first = first;
    }

    public int getIndex() {
        return index;
    }

    public boolean isFirst() {
        return first;
    }
}
