package com.android.launcher2;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders items by title with the default-locale Collator after normalizing spaces. Items must be
 * ShortcutInfo.
 */
class TitleComparator2 implements Comparator<ItemInfo>
{
    final IntelligentCategoryManager model;
    private final Collator sCollator;
    
    TitleComparator2(final IntelligentCategoryManager model) {
        this.model = model;
        this.sCollator = Collator.getInstance();
    }
    
    @Override
    public int compare(final ItemInfo lhs, final ItemInfo rhs) {
        return this.sCollator.compare(AppUtils.normalizeSpaces(((ShortcutInfo)lhs).title.toString()), AppUtils.normalizeSpaces(((ShortcutInfo)rhs).title.toString()));
    }
}
