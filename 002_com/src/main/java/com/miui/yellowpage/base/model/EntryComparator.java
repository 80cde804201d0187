/*
 * Orders search results by the ordinal of their type, then by creation sequence within the same
 * type. For example, ordinals 0 and 2 give -2, so the first entry sorts ahead.
 */
package com.miui.yellowpage.base.model;

import android.util.Log;

import java.util.Comparator;

public class EntryComparator implements Comparator<SearchResultDataEntry> {
    @Override
    public int compare(SearchResultDataEntry lhs, SearchResultDataEntry rhs) {
        // lower type value comes first
        if (lhs.getType() != rhs.getType()) {
            Log.d("SearchResultComparator", "lhs.getType():" + lhs.getType() + ", rhs.getType():" + rhs.getType());
            return lhs.getType().ordinal() - rhs.getType().ordinal();
        }

        // earlier sequence comes first
        return (int)(lhs.getSequence() - rhs.getSequence());
    }
}
