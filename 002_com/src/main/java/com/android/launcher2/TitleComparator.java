/*
 * Orders items by title with the default-locale Collator through AppUtils.CompareString; both
 * items must be ShortcutInfo, because compare casts them unchecked.
 */
package com.android.launcher2;

import java.text.Collator;
import java.util.Comparator;

class TitleComparator implements Comparator<ItemInfo> {
	private final Collator sCollator;
    TitleComparator(IntelligentCategory intelligentCategory) {
        sCollator = Collator.getInstance();
    }

    @Override
    public final int compare(ItemInfo a, ItemInfo b) {
    	return AppUtils.CompareString(sCollator, ((ShortcutInfo)a).title, ((ShortcutInfo)b).title);
    }
}
