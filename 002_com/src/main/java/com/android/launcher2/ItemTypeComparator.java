/*
 * Comparator that sorts items by itemType in descending order, so a higher type comes first and
 * equal types compare as equal.
 */
package com.android.launcher2;

import java.util.Comparator;

class ItemTypeComparator implements Comparator<ItemInfo>
{
    final IntelligentCategoryManager model;
    
    ItemTypeComparator(final IntelligentCategoryManager model) {
        this.model = model;
    }
    
    @Override
    public int compare(final ItemInfo lhs, final ItemInfo rhs) {
        return (lhs.itemType == rhs.itemType) ? 0 : ((lhs.itemType > rhs.itemType) ? -1 : 1);
    }
}
