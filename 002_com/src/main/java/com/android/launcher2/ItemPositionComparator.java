/*
 * Comparator that orders items first by the workspace's index of their screen and then by cell in
 * row-major order.
 */
package com.android.launcher2;

import java.util.Comparator;

class ItemPositionComparator implements Comparator<ItemInfo>
{
    final IntelligentCategoryManager model;
    private int weight;
    
    ItemPositionComparator(final IntelligentCategoryManager model) {
        this.model = model;
        this.weight = ResConfig.getCellCountX();
    }
    
    @Override
    public int compare(final ItemInfo lhs, final ItemInfo rhs) {
        final int screenIndex = this.model.workspace.getScreenIndex(lhs.screenId);
        final int screenIndex2 = this.model.workspace.getScreenIndex(rhs.screenId);
        if (screenIndex == screenIndex2) {
            // Within one screen the key is cellX + cellY * cells per row; with 4 columns, cell
            // (1,2) gives 9 and sorts before cell (0,3) at 12.
            return Integer.compare(lhs.cellX + lhs.cellY * this.weight, rhs.cellX + rhs.cellY * this.weight);
        }
        return (screenIndex > screenIndex2) ? 1 : -1;
    }
}
