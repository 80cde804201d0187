/*
 * Formats a value from the items PinyinIndex holds for it, falling back to TextFormatter's
 * unchanged output when there are none.
 */
package com.xiaomi.market.cache;

import java.util.ArrayList;

/**
 * Joins the indexed items of a value; items of type 2 show the first character
 * of their summary, the rest of the summary, then their title.
 */
class PinyinFormatter extends TextFormatter {

    PinyinFormatter(StringConverter source) {
        super(source);
    }

    @Override
    public String format(String value) {
        String formatted = null;
        ArrayList<ItemInfo> items = PinyinIndex.getInstance().get(value);
        if (items != null && items.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (ItemInfo item : items) {
                // Example: summary abc with title T gives "a   bc T", and items are separated by
                // one space. The summary must not be empty, since charAt(0) reads its first
                // character.
                if (2 == item.type) {
                    if (sb.length() > 0) {
                        sb.append(' ');
                    }
                    sb.append(item.summary.charAt(0));
                    sb.append("   ");
                    if (item.summary.length() > 1) {
                        sb.append(item.summary.substring(1));
                    }
                    sb.append(' ');
                    sb.append(item.title);
                } else {
                    if (sb.length() > 0) {
                        sb.append(' ');
                    }
                    sb.append(item.title);
                }
            }
            formatted = sb.toString();
        } else {
            // With no index entry, the superclass returns value as is.
            formatted = super.format(value);
        }

        return formatted;
    }
}
